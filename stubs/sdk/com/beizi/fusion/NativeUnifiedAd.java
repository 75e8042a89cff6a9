// Stand-in for BeiZi (com.beizi.fusion) SDK: NativeUnifiedAd (self-rendered native ad). A load is filled from the
// local ad inventory's "beizi" section by unit id and answered later on the main looper:
// onAdLoaded, or onAdFailed with NO_FILL, NOT_INIT (init was not called) or TIMEOUT (loadMs over
// the timeout). getECPM gives the entry's ecpm (in cents) once loaded, -1 before.
package com.beizi.fusion;

import android.content.Context;

import org.json.JSONObject;

import standin.AdInventory;

public class NativeUnifiedAd {
    public static final int NO_FILL = 10000;
    public static final int NOT_INIT = 10001;
    public static final int TIMEOUT = 10002;

    private final Context context;
    private final String unitId;
    private NativeUnifiedAdListener listener;
    private final long timeout;
    private int ecpm = -1;

    public NativeUnifiedAd(Context context, String unitId, NativeUnifiedAdListener listener, long timeout, int templateType) {
        this.context = context;
        this.unitId = unitId;
        this.listener = listener;
        this.timeout = timeout;
    }

    public void loadAd() {
        final JSONObject entry = AdInventory.entry("beizi", unitId);
        final boolean inited = BeiZis.getAppId() != null;
        final long loadMs = entry == null ? 100 : entry.optLong("loadMs", 200);
        AdInventory.later(Math.min(loadMs, timeout), () -> {
            if (listener == null) {
                return;
            }
            if (!inited) {
                listener.onAdFailed(NOT_INIT);
            } else if (entry == null) {
                listener.onAdFailed(NO_FILL);
            } else if (loadMs > timeout) {
                listener.onAdFailed(TIMEOUT);
            } else {
                ecpm = entry.optInt("ecpm", -1);
                listener.onAdLoaded(new NativeUnifiedAdResponse(context, entry, listener));
            }
        });
    }

    public int getECPM() {
        return ecpm;
    }

    public void destroy() {
        listener = null;
    }
}
