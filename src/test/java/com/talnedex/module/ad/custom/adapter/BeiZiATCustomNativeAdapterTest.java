/*
 * Calls BeiZiATCustomNativeAdapter directly, as TopOn would, against the BeiZi ads in
 * AdFixture.INVENTORY; setUp points AdInventory at that inventory through a system property. bid
 * starts a bidding request and runs the main looper for 500 ms, so its callback has fired before
 * the assertions. The callback appends the ATBiddingResult and then the ad, so each bid adds
 * exactly two entries in that order. Plain loads report through an ATCustomLoadListener into the
 * same list, which is read by index.
 */
package com.talnedex.module.ad.custom.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.BaseAd;
import com.talnedex.module.ad.AdFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.AdInventory;

/** The BeiZi custom adapter TopOn builds: bidding and plain loads against the BeiZi stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BeiZiATCustomNativeAdapterTest {
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        System.setProperty(AdInventory.PROPERTY, AdFixture.write("inventory.json", AdFixture.INVENTORY).getPath());
    }

    /**
     * The adapter reads the app and unit ids from these two keys; the unit id picks which
     * inventory ad answers.
     */
    private Map<String, Object> extra(String unitId) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("appid", "bz_app");
        extra.put("unitid", unitId);
        return extra;
    }

    private void bid(String unitId) {
        new BeiZiATCustomNativeAdapter().startBiddingRequest(RuntimeEnvironment.getApplication(), extra(unitId), new HashMap<>(),
                (result, ad) -> {
                    results.add(result);
                    results.add(ad);
                });
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void biddingReportsThePriceAndTheAd() {
        // bz_1 wins with price 3.5, and the ad handed back is the express ad titled "B".
        bid("bz_1");
        assertEquals(2, results.size());
        ATBiddingResult result = (ATBiddingResult) results.get(0);
        assertTrue(result.isSuccess);
        assertEquals(3.5, result.price, 0.001);
        assertEquals("B", ((BeiZiATCustomExpressAd) results.get(1)).getTitle());
    }

    @Test
    public void biddingFailsWithTheBeiZiErrorCode() {
        // An unknown unit fails the bid, and BeiZi's error code 10000 arrives as errorMsg.
        bid("bz_missing");
        assertFalse(((ATBiddingResult) results.get(0)).isSuccess);
        assertEquals("10000", ((ATBiddingResult) results.get(0)).errorMsg);
    }

    @Test
    public void plainLoadReportsOnceAndMissingIdsFail() {
        BeiZiATCustomNativeAdapter adapter = new BeiZiATCustomNativeAdapter();
        adapter.setCustomLoadListener(new ATCustomLoadListener() {
            @Override public void onAdCacheLoaded(BaseAd... baseAds) { results.add(baseAds[0]); }
            @Override public void onAdLoadError(String code, String msg) { results.add(msg); }
        });
        // One successful load calls onAdCacheLoaded exactly once with the express ad. Empty extras
        // fail synchronously, before any looper time, with the empty-ids message.
        adapter.loadCustomNetworkAd(RuntimeEnvironment.getApplication(), extra("bz_1"), new HashMap<>());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(1, results.size());
        assertTrue(results.get(0) instanceof BeiZiATCustomExpressAd);
        adapter.loadCustomNetworkAd(RuntimeEnvironment.getApplication(), new HashMap<>(), new HashMap<>());
        assertEquals("appid or unitid is empty!", results.get(1));
    }
}
