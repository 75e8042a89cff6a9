// Part of the Baidu (com.baidu.mobads) stand-in: the local ad inventory that fills requests. The JSON file named
// by the system property "ad.inventory" maps placement ids to {title, desc, image, icon, url}; a
// placement it does not hold gets no fill.
package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

class AdInventory {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The placement's entry, or null for no fill. */
    static JSONObject find(String placementId) {
        String file = System.getProperty("ad.inventory");
        if (file == null || placementId == null) {
            return null;
        }
        try {
            JSONObject all = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            return all.optJSONObject(placementId);
        } catch (Exception e) {
            return null;
        }
    }

    /** Delivers an SDK callback later on the main looper, never inside the call that asked. */
    static void later(Runnable r, long delayMs) {
        MAIN.postDelayed(r, delayMs);
    }
}
