/*
 * Drives the ad modules the way JS calls them through JsHost, against a local AdConfigServer that
 * AdFixture.serve(false) starts for each test. setUp runs in a fixed order: it starts the server,
 * then the host, then AdFixture.initLoad, so every test begins with the position config already
 * fetched. tearDown stops the server so the next test starts from a fresh one. A position that has
 * not loaded yet rejects its first show and starts a load. Tests therefore call, let time pass
 * with host.waitFor, and call again, awaiting the settled reply before reading its code, message
 * or value.
 */
package com.talnedex.module.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.union.tools.ToolsActivity;
import com.talnedex.R;
import com.talnedex.bootstrap.SDKInitializer;
import com.talnedex.host.JsHost;
import com.talnedex.module.ad.common.AdConfig;
import com.talnedex.module.ad.core.AdReward;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.AdConfigServer;
import standin.AdInventory;

/** The ad jobs from JS: initLoad, reward, interstitial, hasAd, feed and splash views, AdTools. */
@RunWith(RobolectricTestRunner.class)
public class AdModulesTest {
    /**
     * Records every request it receives as a string in its requests list, in arrival order; the
     * header test reads the first entry.
     */
    private AdConfigServer server;
    private JsHost host;

    @Before
    public void setUp() throws Exception {
        server = AdFixture.serve(false);
        host = JsHost.start(System.out);
        AdFixture.initLoad(host);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the "code" entry of a reply value or event payload through Number, so it accepts an
     * Integer or a Double from the bridge. A map without "code" throws NullPointerException.
     */
    private static int code(Object map) {
        return ((Number) ((Map<?, ?>) map).get("code")).intValue();
    }

    @Test
    public void initLoadFetchesWithTokenAndDeviceHeaders() {
        // The first recorded request is the config fetch that initLoad made in setUp, so the
        // token, device and package headers are checked on that fetch.
        String request = server.requests.get(0);
        assertTrue(request, request.contains("access-token=token-1") && request.contains("device-id=device-1")
                && request.contains("package-id=1001"));
        // Splash answers ready straight after initLoad, so the fetch also started its load without
        // any show.
        assertTrue(host.call("AdToolsModule", "hasAd", "Splash").value.equals(true));
    }

    @Test
    public void rewardResolvesOnRewardAndRejectsOtherwise() {
        // The first show of a position that has not loaded rejects at once with code "-1" and a
        // message starting with the no-ad text. The 200 ms wait lets the load that call started
        // finish, so the second show plays and resolves with code 0.
        JsHost.Reply first = host.call("AdRewardVideoModule", "show", "CountDownRewardVedio");
        assertEquals("-1", first.code);
        assertTrue(first.message, first.message.startsWith("无广告"));
        host.waitFor(200);
        JsHost.Reply watched = host.await(host.call("AdRewardVideoModule", "show", "CountDownRewardVedio"), 2000);
        assertFalse(watched.rejected);
        assertEquals(0, code(watched.value));

        // R_SKIP takes the same show, wait, show path, but its ad closes before rewarding, so the
        // reply rejects with the closed message instead of resolving.
        host.call("AdRewardVideoModule", "show", "R_SKIP");
        host.waitFor(200);
        JsHost.Reply skipped = host.await(host.call("AdRewardVideoModule", "show", "R_SKIP"), 2000);
        assertEquals("广告已关闭", skipped.message);
        // R_EMPTY never gets an ad. An unknown position names itself after the colon in the
        // message, and a null position rejects outright.
        assertEquals("-1", host.call("AdRewardVideoModule", "show", "R_EMPTY").code);
        assertEquals("广告对象不存在:Nope", host.call("AdRewardVideoModule", "show", "Nope").message);
        assertTrue(host.call("AdRewardVideoModule", "show", (Object) null).rejected);

        // the drama flow answers once, even when the load it starts fails afterwards
        List<Boolean> answers = new ArrayList<>();
        ((AdReward) AdConfig.getAd("R_EMPTY")).showAdForDrama(host.main.get(), answers::add);
        // The list collects every callback, so ending with exactly one false after 300 ms shows a
        // single negative answer and no late second one.
        host.waitFor(300);
        assertEquals(List.of(false), answers);
    }

    @Test
    public void interstitialRejectsWithItsCodes() {
        // initLoad already loaded AiTalkInterstitial, so it shows immediately, and closing it
        // rejects as "-1" plus the closed message. I_CLICK needs the show, wait, show order, and a
        // click rejects with code "1".
        JsHost.Reply closed = host.await(host.call("AdInterstitialModule", "show", "AiTalkInterstitial"), 2000);
        assertEquals("-1 广告已关闭", closed.code + " " + closed.message);
        JsHost.Reply none = host.call("AdInterstitialModule", "show", "I_CLICK");
        assertTrue(none.message, none.message.startsWith("无广告"));
        host.waitFor(200);
        JsHost.Reply clicked = host.await(host.call("AdInterstitialModule", "show", "I_CLICK"), 2000);
        assertEquals("1 广告已点击", clicked.code + " " + clicked.message);
        assertTrue(host.call("AdInterstitialModule", "show", (Object) null).rejected);
    }

    @Test
    public void hasAdIsTrueOnlyWhenEveryCodeIsReady() {
        // hasAd also starts loading any code that is not ready, so the comma list answers false
        // before the wait and true after it. One unknown code in the list makes the whole answer
        // false.
        assertEquals(false, host.call("AdToolsModule", "hasAd", "AiTalkInterstitial,CountDownRewardVedio").value);
        host.waitFor(200);
        assertEquals(true, host.call("AdToolsModule", "hasAd", "AiTalkInterstitial,CountDownRewardVedio").value);
        assertEquals(false, host.call("AdToolsModule", "hasAd", "AiTalkInterstitial,Nope").value);
    }

    @Test
    public void feedViewUsesTheLayoutOfItsFeedType() {
        // Called only to start loading the five feed positions; its answer is ignored, and the 200
        // ms wait lets the loads finish before the views are built.
        host.call("AdToolsModule", "hasAd", "ChapterFeed,F_BUBBLE,F_LARGE,F_POPUP,ChapterBottom");
        host.waitFor(200);
        // Each feed type inflates its own layout, told apart by which view ids exist. ChapterFeed
        // has no header image and a download button whose text starts with the action word. The
        // popup type has a header image but no name.
        View feed = host.view("AdFeedManager", Collections.singletonMap("adPosition", "ChapterFeed"));
        assertNull(feed.findViewById(R.id.ad_header_image));
        assertEquals("立即", ((android.widget.TextView) feed.findViewById(R.id.ad_download)).getText().toString().substring(0, 2));
        assertNotNull(host.view("AdFeedManager", Collections.singletonMap("adPosition", "F_BUBBLE")).findViewById(R.id.ad_name));
        assertNotNull(host.view("AdFeedManager", Collections.singletonMap("adPosition", "F_LARGE")).findViewById(R.id.ad_desc_layout));
        View popup = host.view("AdFeedManager", Collections.singletonMap("adPosition", "F_POPUP"));
        assertTrue(popup.findViewById(R.id.ad_header_image) != null && popup.findViewById(R.id.ad_name) == null);
        assertNotNull(host.view("AdFeedManager", Collections.singletonMap("adPosition", "ChapterBottom")).findViewById(R.id.action_layout));
        // One onLoad event per feed view built above, in build order, each carrying its position
        // as positionId; the Nope view comes later and sends onError, not onLoad.
        List<JsHost.Event> loads = host.events("onLoad");
        assertEquals(5, loads.size());
        assertEquals("ChapterFeed", ((Map<?, ?>) loads.get(0).data).get("positionId"));

        // A click on the title reaches JS as onClick, tagged with the id of the feed's root view.
        // An unknown position sends onError with code -1 instead of throwing.
        feed.findViewById(R.id.ad_title).performClick();
        assertEquals(feed.getId(), host.events("onClick").get(0).viewTag);
        host.view("AdFeedManager", Collections.singletonMap("adPosition", "Nope"));
        assertEquals(-1, code(host.events("onError").get(0).data));
    }

    @Test
    public void splashViewSendsItsEvents() {
        // Building the splash view loads and exposes it right away. A click on its first child
        // sends one onClick, and onClose comes only after 400 ms of host time.
        View splash = host.view("AdSplashManager", Collections.singletonMap("adPosition", "Splash"));
        assertEquals("TENCENT_YOULIANGHUI", ((Map<?, ?>) host.events("onLoad").get(0).data).get("adManufacturer"));
        assertEquals(1, host.events("onExposure").size());
        ((android.view.ViewGroup) splash).getChildAt(0).performClick();
        assertEquals(1, host.events("onClick").size());
        host.waitFor(400);
        assertEquals(1, host.events("onClose").size());
    }

    @Test
    public void adToolsOpenOrInstallFromTheAgreementOnAndDebug() throws Exception {
        // a fresh process: the agreement has started no SDK yet
        ((Set<?>) ReflectionHelpers.getStaticField(SDKInitializer.class, "INITED_CLASS")).clear();
        // Clearing INITED_CLASS and GDT's appId makes both SDKs look never started, so
        // openOrInstallApp answers code -1 even with an inventory that lists one GDT app.
        ReflectionHelpers.setField(GDTADManager.getInstance(), "appId", null);
        System.setProperty(AdInventory.PROPERTY, AdFixture.write("inventory.json", "{'gdt': {'apps': [{'name': 'Demo'}]}}").getPath());
        JsHost.Reply none = host.await(host.call("AdToolsModule", "openOrInstallApp"), 1000);
        assertEquals(-1, code(none.value));

        // the agreement starts TopOn, which starts GDT
        host.call("AndroidUtil", "agreeAgreement");
        // After the agreement the call opens a dialog. host.idle runs the main looper so the
        // dialog appears, and clicking button1 at index 0 confirms it, letting the reply resolve
        // with code 0.
        JsHost.Reply reply = host.call("AdToolsModule", "openOrInstallApp");
        host.idle();
        assertTrue(host.click("button1", 0));
        host.await(reply, 1000);
        assertEquals(0, code(reply.value));

        // tencentAdDebug answers true at once, and after the looper idles the main activity has
        // started GDT's ToolsActivity.
        assertEquals(true, host.call("AdToolsModule", "tencentAdDebug").value);
        host.idle();
        Intent started = shadowOf(host.main.get()).getNextStartedActivity();
        assertEquals(ToolsActivity.class.getName(), started.getComponent().getClassName());
    }
}
