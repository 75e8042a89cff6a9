// Stand-in for GDT's (com.qq.e) NativeUnifiedADData: one native ad's material, bound into the app's views.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdInventory;

import org.json.JSONObject;

import java.util.List;

public class NativeUnifiedADData {
    private final JSONObject entry;
    private NativeADEventListener listener;
    private boolean destroyed;

    NativeUnifiedADData(JSONObject entry) {
        this.entry = entry;
    }

    public String getTitle() {
        return entry.optString("title");
    }

    public String getDesc() {
        return entry.optString("desc");
    }

    public String getIconUrl() {
        return entry.optString("icon", null);
    }

    public String getImgUrl() {
        return entry.optString("image", null);
    }

    public void bindImageViews(List<ImageView> imageViews, int defaultImageRes) {
        for (ImageView imageView : imageViews) {
            if (defaultImageRes != 0) {
                imageView.setImageResource(defaultImageRes);
            }
            if (getImgUrl() != null) {
                Glide.with(imageView.getContext()).load(getImgUrl()).into(imageView);
            }
        }
    }

    /** Taps on the clickable views count as ad clicks; the exposure follows once bound. */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams adLogoParams, List<View> clickableViews) {
        if (clickableViews != null) {
            for (View view : clickableViews) {
                view.setOnClickListener(v -> {
                    if (!destroyed && listener != null) {
                        listener.onADClicked();
                    }
                });
            }
        }
        // Exposure fires 50 ms after binding whether or not the container is on screen, and
        // adLogoParams is ignored, so no ad logo is added; GDT waits for real visibility and
        // places its logo.
        AdInventory.later(() -> {
            if (!destroyed && listener != null) {
                listener.onADExposed();
            }
        }, 50);
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
