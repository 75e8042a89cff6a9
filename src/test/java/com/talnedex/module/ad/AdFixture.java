/*
 * Builds the environment the ad tests run against. write copies a sample image and a JSON document
 * into a new temp directory. serve points AdInventory at the inventory file, starts an
 * AdConfigServer over the config file and redirects AdConfig's static URL to it. initLoad asks the
 * JS module to load ads and polls until the Splash position is known. Call serve before initLoad,
 * because AdConfig must point at the server before the config is fetched.
 */
package com.talnedex.module.ad;

import com.talnedex.host.JsHost;
import com.talnedex.module.ad.common.AdConfig;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.AdConfigServer;
import standin.AdInventory;

/** The local config server and ad inventory the ad tests run against. */
public class AdFixture {
    /**
     * Single quotes keep the literal readable, and write turns each one into a double quote, so no
     * value may contain an apostrophe.
     */
    public static final String INVENTORY = "{'topon': {"
            + "'p_feed': {'title': 'T', 'desc': 'D', 'cta': '立即下载应用', 'image': 'img.png', 'icon': 'img.png', 'networkFirmId': 15, 'loadMs': 50},"
            + "'p_splash': {'title': 'S', 'networkFirmId': 8, 'showMs': 300, 'loadMs': 50},"
            + "'p_reward': {'showMs': 200, 'loadMs': 50},"
            + "'p_reward_skip': {'showMs': 400, 'watchMs': 100, 'loadMs': 50},"
            + "'p_inter': {'showMs': 200, 'loadMs': 50},"
            + "'p_inter_click': {'showMs': 200, 'click': true, 'loadMs': 50}},"
            + "'beizi': {'bz_1': {'title': 'B', 'desc': 'BD', 'image': 'img.png', 'ecpm': 350, 'loadMs': 50}},"
            + "'gdt': {'apps': []}}";

    /**
     * ChapterBottom is listed twice, first with p_none, which has no inventory entry, then with
     * p_feed. R_EMPTY also uses p_none, and X_TYPE uses adType 9.
     */
    public static final String CONFIG = "{'code': 0, 'data': {'adPositions': ["
            + "{'code': 'Splash', 'placementId': 'p_splash', 'adType': 2},"
            + "{'code': 'ChapterFeed', 'placementId': 'p_feed', 'adType': 1, 'adFeedType': 3},"
            + "{'code': 'F_BUBBLE', 'placementId': 'p_feed', 'adType': 1, 'adFeedType': 4},"
            + "{'code': 'F_LARGE', 'placementId': 'p_feed', 'adType': 1, 'adFeedType': 2},"
            + "{'code': 'F_POPUP', 'placementId': 'p_feed', 'adType': 1, 'adFeedType': 6},"
            + "{'code': 'ChapterBottom', 'placementId': 'p_none', 'adType': 1, 'adFeedType': 1},"
            + "{'code': 'ChapterBottom', 'placementId': 'p_feed', 'adType': 1, 'adFeedType': 1},"
            + "{'code': 'F_ODD', 'placementId': 'p_feed', 'adType': 1, 'adFeedType': 5},"
            + "{'code': 'CountDownRewardVedio', 'placementId': 'p_reward', 'adType': 3},"
            + "{'code': 'R_SKIP', 'placementId': 'p_reward_skip', 'adType': 3},"
            + "{'code': 'R_EMPTY', 'placementId': 'p_none', 'adType': 3},"
            + "{'code': 'AiTalkInterstitial', 'placementId': 'p_inter', 'adType': 4},"
            + "{'code': 'I_CLICK', 'placementId': 'p_inter_click', 'adType': 4},"
            + "{'code': 'ChapterInterstitial', 'placementId': 'p_inter', 'adType': 4},"
            + "{'code': 'DramaDraw', 'placementId': 'p_feed', 'adType': 5, 'adFeedType': 7},"
            + "{'code': 'X_TYPE', 'placementId': 'p_feed', 'adType': 9}]}}";

    public static File write(String name, String json) throws Exception {
        File dir = Files.createTempDirectory("ads").toFile();
        // Every written file gets img.png beside it, which is the file the inventory's image and
        // icon name. The source path is relative to the working directory.
        Files.write(new File(dir, "img.png").toPath(), Files.readAllBytes(new File("../examples/ads/image.png").toPath()));
        File file = new File(dir, name);
        // The quotes are swapped, then the text is encoded as UTF-8 so the Chinese text survives.
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Serves CONFIG on 127.0.0.1, fills from INVENTORY and points AdConfig at the server. */
    public static AdConfigServer serve(boolean primaryDown) throws Exception {
        System.setProperty(AdInventory.PROPERTY, write("inventory.json", INVENTORY).getPath());
        // start(0) lets the system choose a free port; primaryDown is passed through to the
        // server.
        AdConfigServer server = new AdConfigServer(write("config.json", CONFIG), primaryDown).start(0);
        // Overwrites the static through reflection, so AdConfig fetches from the local server.
        ReflectionHelpers.setStaticField(AdConfig.class, "URL", server.url());
        return server;
    }

    /** initLoad from JS, then waits for the config and the preloads. */
    public static void initLoad(JsHost host) {
        host.call("AdInitLoadModule", "initLoad", "token-1", "device-1");
        // Polls every 20 ms for at most 5 s. If Splash never appears, the loop just ends and the
        // tests' assertions report the failure.
        long end = System.currentTimeMillis() + 5000;
        while (AdConfig.getAd("Splash") == null && System.currentTimeMillis() < end) {
            host.waitFor(20);
        }
        // Extra time after the config lands, for the preloads; each loadMs in the inventory is 50
        // ms.
        host.waitFor(200);
    }
}
