// Stand-in for BeiZi (com.beizi.fusion) SDK: NativeUnifiedAdResponse (a loaded ad's material; clicks on the
// registered views are reported, and the impression follows on the main looper).
package com.beizi.fusion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import standin.AdInventory;

public class NativeUnifiedAdResponse {
    private final JSONObject entry;
    private final NativeUnifiedAdListener listener;
    private final FrameLayout container;

    NativeUnifiedAdResponse(Context context, JSONObject entry, NativeUnifiedAdListener listener) {
        this.entry = entry;
        this.listener = listener;
        this.container = new FrameLayout(context);
    }

    public String getTitle() {
        return entry.optString("title", "");
    }

    public String getDescription() {
        return entry.optString("desc", "");
    }

    public String getIconUrl() {
        return AdInventory.media(entry, "icon");
    }

    public String getImageUrl() {
        return AdInventory.media(entry, "image");
    }

    public List<String> getImgList() {
        List<String> list = new ArrayList<>();
        JSONArray images = entry.optJSONArray("images");
        if (images == null) {
            list.add(getImageUrl());
        } else {
            for (int i = 0; i < images.length(); i++) {
                list.add(images.optString(i));
            }
        }
        return list;
    }

    /** BeiZi's own container, which must wrap the rendered ad views. */
    public ViewGroup getViewContainer() {
        return container;
    }

    public void registerViewForInteraction(List<View> clickViews) {
        for (View view : clickViews) {
            if (view != null) {
                view.setOnClickListener(v -> listener.onAdClick());
            }
        }
        // This stub reports the impression right after registration, whether or not the views are
        // on screen, whereas BeiZi waits for them to be exposed.
        AdInventory.later(0, listener::onAdShown);
    }
}
