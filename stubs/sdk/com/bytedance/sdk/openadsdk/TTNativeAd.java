// Stand-in for Pangle's (com.bytedance.sdk.openadsdk) TTNativeAd: a self-rendered ad's material; taps on
// the registered views are reported as clicks and the show follows once registered.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TTNativeAd {
    private final JSONObject entry;
    private ExpressRenderListener renderListener;

    TTNativeAd(JSONObject entry) {
        this.entry = entry;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    public interface ExpressRenderListener {
        void onRenderSuccess(View view, float width, float height, boolean isExpress);
    }

    public String getTitle() {
        return entry.optString("title");
    }

    public String getDescription() {
        return entry.optString("desc");
    }

    public List<TTImage> getImageList() {
        List<TTImage> images = new ArrayList<>();
        if (entry.optString("image", null) != null) {
            images.add(new TTImage(entry.optString("image")));
        }
        return images;
    }

    public TTImage getIcon() {
        return entry.optString("icon", null) != null ? new TTImage(entry.optString("icon")) : null;
    }

    /** The "广告" mark drawn next to the ad. */
    public Bitmap getAdLogo() {
        // A plain gray 24×12 box stands in for the ad mark, where Pangle returns its own logo
        // image.
        Bitmap logo = Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.GRAY);
        return logo;
    }

    public void setExpressRenderListener(ExpressRenderListener listener) {
        renderListener = listener;
    }

    /** Self-rendered ads need no rendering by the SDK: the listener is told at once, later. */
    public void render() {
        AdInventory.later(() -> {
            if (renderListener != null) {
                renderListener.onRenderSuccess(null, 0, 0, false);
            }
        }, 50);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        registerViewForInteraction(container, clickViews, creativeViews, null, null, listener);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, List<View> directDownloadViews, View dislikeView, AdInteractionListener listener) {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> listener.onAdClicked(v, this));
            }
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
            }
        }
        // onAdShow fires 50 ms after registering whether or not the container is on screen, unlike
        // Pangle, which waits for the view to be shown; the container, download views and dislike
        // view are ignored here.
        AdInventory.later(() -> listener.onAdShow(this), 50);
    }
}
