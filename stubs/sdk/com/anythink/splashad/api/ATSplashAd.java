// Stand-in for TopOn (AnyThink) SDK: com.anythink.splashad.api.ATSplashAd. A load that takes longer than the fetch
// timeout reports onAdLoadTimeout first and onAdLoaded(true) when it ends. A shown splash puts its
// image and title into the container, counts down the entry's showMs (default 5000) and is
// dismissed; a tap on it is a click. Every callback arrives later on the main looper.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.io.File;

import standin.AdInventory;
import standin.TopOnCache;
import standin.TopOnFill;

public class ATSplashAd {
    private final TopOnCache cache;
    private final int fetchAdTimeout;
    private ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeout) {
        cache = new TopOnCache(context, placementId);
        this.listener = listener;
        this.fetchAdTimeout = fetchAdTimeout;
    }

    public void setAdListener(ATSplashAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return cache.isReady();
    }

    public ATAdStatusInfo checkAdStatus() {
        return cache.status();
    }

    public void loadAd() {
        if (cache.isReady() || cache.status().isLoading()) {
            return;
        }
        final boolean[] timedOut = {false};
        final Runnable timeout = () -> {
            timedOut[0] = true;
            if (listener != null) listener.onAdLoadTimeout();
        };
        AdInventory.later(fetchAdTimeout, timeout);
        cache.load(new TopOnFill.Callback() {
            @Override
            public void onFilled(TopOnFill.Fill fill) {
                AdInventory.cancel(timeout);
                if (listener != null) {
                    listener.onAdLoaded(timedOut[0]);
                }
            }

            @Override
            public void onFailed(AdError adError) {
                AdInventory.cancel(timeout);
                if (listener != null) {
                    listener.onNoAdError(adError);
                }
            }
        });
    }

    /** Does nothing when no ad is cached. */
    public void show(Activity activity, ViewGroup container) {
        TopOnFill.Fill fill = cache.take();
        if (fill == null) {
            return;
        }
        final ATAdInfo info = fill.adInfo;
        LinearLayout splash = new LinearLayout(activity);
        splash.setOrientation(LinearLayout.VERTICAL);
        String image = AdInventory.media(fill.entry, "image");
        if (new File(image).isFile()) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageBitmap(BitmapFactory.decodeFile(image));
            splash.addView(imageView);
        }
        TextView title = new TextView(activity);
        title.setText(fill.entry.optString("title", ""));
        splash.addView(title);
        splash.setOnClickListener(v -> {
            if (listener != null) listener.onAdClick(info);
        });
        container.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdInventory.later(0, () -> {
            if (listener != null) listener.onAdShow(info);
        });
        AdInventory.later(fill.entry.optLong("showMs", 5000), () -> {
            if (listener != null) listener.onAdDismiss(info, new ATSplashAdExtraInfo());
        });
    }
}
