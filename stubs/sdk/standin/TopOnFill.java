// Stand-in support for TopOn (AnyThink) SDK: how a placement is filled from the local ad
// inventory, directly or through the custom adapter the inventory names (plain load or bidding).
package standin;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.AdError;
import com.anythink.core.api.BaseAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class TopOnFill {
    public interface Callback {
        void onFilled(Fill fill);

        void onFailed(AdError adError);
    }

    public static class Fill {
        public final JSONObject entry;
        public final ATAdInfo adInfo;
        /** The material, for native placements. */
        public final CustomNativeAd nativeAd;

        Fill(JSONObject entry, ATAdInfo adInfo, CustomNativeAd nativeAd) {
            this.entry = entry;
            this.adInfo = adInfo;
            this.nativeAd = nativeAd;
        }
    }

    static AdError noFill(String placementId, String why) {
        return new AdError("4001", "Return Ad is empty.", placementId + ": " + why);
    }

    /** Answers later on the main looper: filled from the inventory entry, or "no fill". */
    public static void request(final Context context, final String placementId, final Map<String, Object> localExtra,
                               final boolean isNative, final Callback callback) {
        final JSONObject entry = AdInventory.entry("topon", placementId);
        // Load time in this stub comes from the inventory, not the network: 100 ms for a placement
        // the inventory lacks, otherwise loadMs with a default of 200.
        long loadMs = entry == null ? 100 : entry.optLong("loadMs", 200);
        AdInventory.later(loadMs, new Runnable() {
            @Override
            public void run() {
                if (entry == null) {
                    callback.onFailed(noFill(placementId, "not in the ad inventory"));
                    return;
                }
                String adapter = entry.optString("adapter", "");
                // Custom adapters are used here for native placements only; for full-screen
                // placements the adapter field is ignored and the entry fills directly, while the
                // TopOn SDK also runs custom adapters for those formats.
                if (isNative && !adapter.isEmpty()) {
                    loadThroughAdapter(context, placementId, localExtra, entry, adapter, callback);
                    return;
                }
                ATAdInfo adInfo = adInfo(placementId, entry, entry.optString("networkName", "TopOn"), placementId, entry.optDouble("ecpm", 0));
                callback.onFilled(new Fill(entry, adInfo, isNative ? new InventoryNativeAd(entry) : null));
            }
        });
    }

    private static ATAdInfo adInfo(String placementId, JSONObject entry, String networkName, String networkPlacementId, double ecpm) {
        return new ATAdInfo(placementId, entry.optInt("networkFirmId", 0), networkName, networkPlacementId, ecpm);
    }

    private static void loadThroughAdapter(Context context, final String placementId, Map<String, Object> localExtra,
                                           final JSONObject entry, String adapterClass, final Callback callback) {
        final AtomicBoolean done = new AtomicBoolean();
        final CustomNativeAdapter adapter;
        try {
            adapter = (CustomNativeAdapter) Class.forName(adapterClass).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            callback.onFailed(noFill(placementId, "adapter " + adapterClass + ": " + e));
            return;
        }
        adapter.setCustomLoadListener(new ATCustomLoadListener() {
            @Override
            public void onAdCacheLoaded(BaseAd... baseAds) {
                if (done.getAndSet(true)) {
                    return;
                }
                if (baseAds.length == 0 || !(baseAds[0] instanceof CustomNativeAd)) {
                    callback.onFailed(noFill(placementId, adapter.getNetworkName() + " returned no native ad"));
                    return;
                }
                callback.onFilled(new Fill(entry, adInfo(placementId, entry, adapter.getNetworkName(),
                        adapter.getNetworkPlacementId(), entry.optDouble("ecpm", 0)), (CustomNativeAd) baseAds[0]));
            }

            @Override
            public void onAdLoadError(String errorCode, String errorMsg) {
                if (!done.getAndSet(true)) {
                    callback.onFailed(noFill(placementId, adapter.getNetworkName() + " " + errorCode + " " + errorMsg));
                }
            }
        });
        Map<String, Object> serverExtra = new HashMap<>();
        JSONObject extra = entry.optJSONObject("serverExtra");
        if (extra != null) {
            for (Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
                String key = keys.next();
                serverExtra.put(key, extra.optString(key));
            }
        }
        if (entry.optBoolean("bidding")) {
            final double bidFloor = entry.optDouble("bidFloor", 0);
            adapter.startBiddingRequest(context, serverExtra, localExtra, new ATBiddingListener() {
                @Override
                public void onC2SBiddingResultWithCache(ATBiddingResult result, BaseAd baseAd) {
                    if (done.getAndSet(true)) {
                        return;
                    }
                    if (!result.isSuccess) {
                        callback.onFailed(noFill(placementId, "bidding failed: " + result.errorMsg));
                    } else if (result.price < bidFloor || !(baseAd instanceof CustomNativeAd)) {
                        callback.onFailed(noFill(placementId, "bid " + result.price + " lost to floor " + bidFloor));
                    } else {
                        callback.onFilled(new Fill(entry, adInfo(placementId, entry, adapter.getNetworkName(),
                                adapter.getNetworkPlacementId(), result.price), (CustomNativeAd) baseAd));
                    }
                }
            });
        } else {
            adapter.loadCustomNetworkAd(context, serverExtra, localExtra);
        }
    }
}
