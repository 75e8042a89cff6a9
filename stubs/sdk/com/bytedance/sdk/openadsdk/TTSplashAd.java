// Stand-in for Pangle's (com.bytedance.sdk.openadsdk) TTSplashAd: a view with the ad's image and a skip
// label; once shown it runs five seconds, then reports the time over.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.json.JSONObject;

public class TTSplashAd {
    private static final long SHOW_MS = 5000;
    private static final int INTERACTION_TYPE_BROWSER = 2;
    private final FrameLayout splashView;
    private AdInteractionListener listener;
    private boolean finished;

    TTSplashAd(Context context, JSONObject entry) {
        splashView = new FrameLayout(context);
        ImageView image = new ImageView(context);
        if (entry.optString("image", null) != null) {
            Glide.with(context).load(entry.optString("image")).into(image);
        }
        image.setOnClickListener(v -> {
            if (listener != null && !finished) {
                listener.onAdClicked(v, INTERACTION_TYPE_BROWSER);
            }
        });
        splashView.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView skip = new TextView(context);
        skip.setText("跳过");
        skip.setOnClickListener(v -> finish(true));
        splashView.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        AdInventory.later(() -> {
            if (!finished) {
                listener.onAdShow(splashView, INTERACTION_TYPE_BROWSER);
            }
        }, 50);
        // The five-second timer starts when the listener is set, not when the view is shown, and
        // onAdShow is not tied to the view being on screen, unlike Pangle's countdown on the
        // displayed splash.
        AdInventory.later(() -> finish(false), SHOW_MS);
    }

    private void finish(boolean skipped) {
        if (finished || listener == null) {
            return;
        }
        finished = true;
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onAdTimeOver();
        }
    }
}
