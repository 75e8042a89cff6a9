// Part of the Baidu (com.baidu.mobads) stand-in: requests are filled from the section "baidu" of the local ad
// inventory (standin.AdInventory: placement id -> {title, desc, image, icon, url}); a placement it
// does not hold gets no fill.
package com.baidu.mobads.sdk.api;

import org.json.JSONObject;

class AdInventory {
    /** The placement's entry, or null for no fill. */
    static JSONObject find(String placementId) {
        return standin.AdInventory.entry("baidu", placementId);
    }

    /** Delivers an SDK callback later on the main looper, never inside the call that asked. */
    static void later(Runnable r, long delayMs) {
        standin.AdInventory.later(delayMs, r);
    }
}
