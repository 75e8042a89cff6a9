// Stand-in for TopOn (AnyThink) SDK: com.anythink.nativead.api.ATNativeMaterial (a native ad's material).
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdAppInfo;

public interface ATNativeMaterial {
    String getTitle();

    String getDescriptionText();

    String getCallToActionText();

    String getIconImageUrl();

    String getMainImageUrl();

    String getAdFrom();

    String getAdvertiserName();

    /** "1" video, "2" image. */
    String getAdType();

    int getMainImageWidth();

    int getMainImageHeight();

    int getVideoWidth();

    int getVideoHeight();

    /** 1 = app download. */
    int getNativeAdInteractionType();

    ATAdAppInfo getAdAppInfo();

    View getAdMediaView(Object... obj);

    View getAdIconView();
}
