// Stand-in for GDT's (com.qq.e) SplashAD: fills the splash from the local ad inventory, shows its image
// in the container, ticks each second and dismisses when the time is over or the skip view is tapped.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdInventory;

import org.json.JSONObject;

public class SplashAD {
    private static final long SHOW_MS = 5000;
    private final Context context;
    private final View skipView;
    private final String posId;
    private final SplashADListener listener;
    /**
     * Stored but never read, so no fetch timeout applies; in GDT it bounds the fetch.
     */
    private final int fetchDelay;
    private boolean dismissed;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this(context, null, posId, listener, fetchDelay);
    }

    public SplashAD(Context context, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        this.context = context;
        this.skipView = skipContainer;
        this.posId = posId;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    public void fetchAndShowIn(ViewGroup container) {
        AdInventory.later(() -> {
            JSONObject entry = AdInventory.find(posId);
            if (entry == null) {
                listener.onNoAD(new AdError(4005, "没有广告"));
                return;
            }
            // Expiry is fixed at 30 minutes past now on the elapsedRealtime clock; GDT's comes
            // with the ad.
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
            ImageView image = new ImageView(context);
            if (entry.optString("image", null) != null) {
                Glide.with(context).load(entry.optString("image")).into(image);
            }
            image.setOnClickListener(v -> {
                if (!dismissed) {
                    listener.onADClicked();
                    dismiss();
                }
            });
            if (skipView != null) {
                skipView.setOnClickListener(v -> dismiss());
            }
            container.removeAllViews();
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            listener.onADExposure();
            tick(SHOW_MS);
        }, 50);
    }

    private void tick(long left) {
        if (dismissed) {
            return;
        }
        if (left <= 0) {
            dismiss();
            return;
        }
        listener.onADTick(left);
        AdInventory.later(() -> tick(left - 1000), 1000);
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            listener.onADDismissed();
        }
    }
}
