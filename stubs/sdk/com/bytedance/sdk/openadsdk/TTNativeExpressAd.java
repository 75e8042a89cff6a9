// Stand-in for Pangle's (com.bytedance.sdk.openadsdk) TTNativeExpressAd: render builds the ad's view
// (title and image) at the slot's size and hands it over later; taps on it are clicks.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.json.JSONObject;

public class TTNativeExpressAd {
    private final Context context;
    private final JSONObject entry;
    private final AdSlot adSlot;
    private ExpressAdInteractionListener listener;
    private View expressView;

    TTNativeExpressAd(Context context, JSONObject entry, AdSlot adSlot) {
        this.context = context;
        this.entry = entry;
        this.adSlot = adSlot;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public View getExpressAdView() {
        return expressView;
    }

    public void render() {
        AdInventory.later(() -> {
            if (listener == null) {
                return;
            }
            LinearLayout view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(context);
            title.setText(entry.optString("title"));
            view.addView(title);
            if (entry.optString("image", null) != null) {
                ImageView image = new ImageView(context);
                Glide.with(context).load(entry.optString("image")).into(image);
                view.addView(image);
            }
            view.setOnClickListener(v -> listener.onAdClicked(v, 2));
            expressView = view;
            listener.onRenderSuccess(view, adSlot.getExpressViewAcceptedWidth(), adSlot.getExpressViewAcceptedHeight());
            AdInventory.later(() -> {
                // The show is checked only once, 50 ms after rendering, so a view attached later
                // never reports onAdShow, whereas Pangle reports the show when the view appears.
                if (view.isAttachedToWindow()) {
                    listener.onAdShow(view, 2);
                }
            }, 50);
        }, 50);
    }

    /** Releases the ad: its listener hears nothing more. */
    public void destroy() {
        listener = null;
    }
}
