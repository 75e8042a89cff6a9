// Stand-in for Baidu's (com.baidu.mobads) XAdNativeResponse: a feed ad from the local ad inventory;
// registerViewForInteraction reports the exposure later and taps on the registered views as clicks.
package com.baidu.mobads.sdk.api;

import android.view.View;

import org.json.JSONObject;

import java.util.List;

public class XAdNativeResponse implements NativeResponse {
    private static final int ACTION_TYPE_LANDING_PAGE = 1;
    private final JSONObject entry;
    private AdInteractionListener listener;

    XAdNativeResponse(JSONObject entry) {
        this.entry = entry;
    }

    @Override
    public String getTitle() {
        return entry.optString("title");
    }

    @Override
    public String getDesc() {
        return entry.optString("desc");
    }

    @Override
    public String getImageUrl() {
        return entry.optString("image", null);
    }

    @Override
    public String getIconUrl() {
        return entry.optString("icon", null);
    }

    @Override
    public int getAdActionType() {
        // This stub always gives the landing-page type, whereas Baidu reports each ad's own action
        // type, such as an app download.
        return ACTION_TYPE_LANDING_PAGE;
    }

    @Override
    public void handleClick(View view, boolean useDownloadConfirm) {
        if (listener != null) {
            listener.onAdClick(view, getAdActionType());
        }
    }

    public void registerViewForInteraction(View container, AdInteractionListener listener) {
        registerViewForInteraction(container, null, null, listener);
    }

    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        this.listener = listener;
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> handleClick(v, true));
            }
        }
        AdInventory.later(() -> {
            if (container.isShown()) {
                listener.onADExposed();
            } else {
                listener.onADExposureFailed(1);
            }
        }, 50);
    }
}
