// Stand-in for Baidu's (com.baidu.mobads) NativeResponse: one feed ad's material.
package com.baidu.mobads.sdk.api;

import android.view.View;

public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getImageUrl();

    String getIconUrl();

    int getAdActionType();

    void handleClick(View view, boolean useDownloadConfirm);

    interface AdInteractionListener {
        void onAdClick(View view, int actionType);

        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdUnionClick();
    }
}
