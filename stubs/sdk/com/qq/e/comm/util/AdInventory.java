// Part of the GDT (com.qq.e) stand-in: requests are filled from the section "gdt" of the local ad
// inventory (standin.AdInventory: placement id -> {title, desc, image, icon, url}); a placement it
// does not hold gets no fill.
package com.qq.e.comm.util;

import org.json.JSONObject;

public class AdInventory {
    /** The placement's entry, or null for no fill. */
    public static JSONObject find(String placementId) {
        return standin.AdInventory.entry("gdt", placementId);
    }

    /** Delivers an SDK callback later on the main looper, never inside the call that asked. */
    public static void later(Runnable r, long delayMs) {
        standin.AdInventory.later(delayMs, r);
    }
}
