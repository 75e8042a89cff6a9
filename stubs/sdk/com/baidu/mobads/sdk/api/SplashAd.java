// Stand-in for Baidu's (com.baidu.mobads) SplashAd: fills from the local ad inventory, shows the image in
// the container and dismisses after five seconds or on a tap.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.json.JSONObject;

public class SplashAd {
    private static final long SHOW_MS = 5000;
    private final Context context;
    private final String adPlaceId;
    private final SplashInteractionListener listener;
    private boolean dismissed;

    /**
     * This stub ignores the request parameters, unlike Baidu's SplashAd, which sends them with the
     * request.
     */
    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void loadAndShow(ViewGroup container) {
        AdInventory.later(() -> {
            JSONObject entry = AdInventory.find(adPlaceId);
            if (entry == null) {
                listener.onAdFailed("no fill");
                return;
            }
            listener.onADLoaded();
            ImageView image = new ImageView(context);
            if (entry.optString("image", null) != null) {
                Glide.with(context).load(entry.optString("image")).into(image);
            }
            image.setOnClickListener(v -> {
                if (!dismissed) {
                    listener.onAdClick();
                    dismiss();
                }
            });
            container.removeAllViews();
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdPresent();
            AdInventory.later(this::dismiss, SHOW_MS);
        }, 50);
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            listener.onAdDismissed();
        }
    }
}
