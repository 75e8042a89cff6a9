// Part of the Pangle (com.bytedance.sdk.openadsdk) stand-in: requests are filled from the section "pangle" of the local ad
// inventory (standin.AdInventory: placement id -> {title, desc, image, icon, url}); a placement it
// does not hold gets no fill.
package com.bytedance.sdk.openadsdk;

import org.json.JSONObject;

class AdInventory {
    /** The placement's entry, or null for no fill. */
    static JSONObject find(String placementId) {
        return standin.AdInventory.entry("pangle", placementId);
    }

    /** Delivers an SDK callback later on the main looper, never inside the call that asked. */
    static void later(Runnable r, long delayMs) {
        standin.AdInventory.later(delayMs, r);
    }
}
