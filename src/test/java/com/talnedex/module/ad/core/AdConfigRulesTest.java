/*
 * Checks which ad positions AdConfig keeps from the config that the local server sends, and when
 * it falls back to a second host. Each test first changes one input: SDK level, channel meta-data,
 * or a primary host that is down. Then load starts the server and calls AdConfig.initAdConfig with
 * token "t" and device "d". load waits until parsed positions appear, then lets the rest settle.
 * tearDown stops the server, so load must have run in every test.
 */
package com.talnedex.module.ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;

import com.talnedex.module.ad.AdFixture;
import com.talnedex.module.ad.common.AdConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import standin.AdConfigServer;

/** AdConfig's rules on the positions the (local) config server sends. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigRulesTest {
    private AdConfigServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private Application load(boolean primaryDown) throws Exception {
        server = AdFixture.serve(primaryDown);
        Application app = RuntimeEnvironment.getApplication();
        AdConfig.initAdConfig(app, "t", "d");
        // Polls every 10 ms, at most 300 times (about 3 s), and stops as soon as R_SKIP or Splash
        // is known. The extra 100 ms gives the remaining positions time to register before the
        // assertions.
        for (int i = 0; i < 300 && AdConfig.getAd("R_SKIP") == null && AdConfig.getAd("Splash") == null; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        return app;
    }

    @Test
    public void dropsChapterInterstitialAndUnknownTypesAndKeepsTheLastDuplicate() throws Exception {
        load(false);
        // ChapterInterstitial and the unknown type X_TYPE are dropped. ChapterBottom's later entry
        // wins, so its placement reads p_feed, and F_ODD is kept with a null feed type.
        assertNull(AdConfig.getAd("ChapterInterstitial"));
        assertNull(AdConfig.getAd("X_TYPE"));
        assertNotNull(AdConfig.getAd("ChapterFeed"));
        assertEquals("p_feed", AdConfig.getAd("ChapterBottom").adPosition.getPlacementId());
        assertNull(AdConfig.getAd("F_ODD").adPosition.getAdFeedType());
        // only Splash, DramaDraw and AiTalkInterstitial start loading
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // After 200 ms of main-looper time only the eagerly loaded positions report ready;
        // ChapterFeed waits for a show or hasAd.
        assertTrue(AdConfig.getAd("AiTalkInterstitial").isAdReady() && AdConfig.getAd("DramaDraw").isAdReady());
        assertFalse(AdConfig.getAd("ChapterFeed").isAdReady());
    }

    @Test
    public void lowDeviceKeepsOnlyThreeCodes() throws Exception {
        // SDK_INT 22 counts as a low device: only Splash, ChapterBottom and CountDownRewardVedio
        // survive, and the other positions come back null.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        load(false);
        assertNotNull(AdConfig.getAd("Splash"));
        assertNotNull(AdConfig.getAd("ChapterBottom"));
        assertNotNull(AdConfig.getAd("CountDownRewardVedio"));
        assertNull(AdConfig.getAd("ChapterFeed"));
        assertNull(AdConfig.getAd("AiTalkInterstitial"));
    }

    @Test
    public void auditChannelDropsChapterFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Setting UMENG_CHANNEL to huawei-qq before load marks an audit channel. That drops
        // ChapterFeed alone and keeps the other feeds such as F_BUBBLE.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "huawei-qq");
        load(false);
        assertNull(AdConfig.getAd("ChapterFeed"));
        assertNotNull(AdConfig.getAd("F_BUBBLE"));
    }

    @Test
    public void retriesOnceOnTheBackupHost() throws Exception {
        // With the primary down, the first request goes to the primary path and the last to the
        // backup path, and Splash still loads from the backup's answer.
        load(true);
        assertNotNull(AdConfig.getAd("Splash"));
        assertTrue(server.requests.get(0).startsWith("/storyapp-primary.example/"));
        assertTrue(server.requests.get(server.requests.size() - 1).startsWith("/storyapp-backup.example/"));
    }
}
