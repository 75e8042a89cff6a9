// Stand-in for TopOn (AnyThink) SDK: com.anythink.nativead.api.ATNativePrepareInfo (the views a native ad binds to).
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public class ATNativePrepareInfo {
    private View parentView;
    private View titleView;
    private View descView;
    private View ctaView;
    private View mainImageView;
    private View adFromView;
    private View iconView;
    private List<View> clickViewList;
    private FrameLayout.LayoutParams choiceViewLayoutParams;

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    public void setTitleView(View titleView) {
        this.titleView = titleView;
    }

    public void setDescView(View descView) {
        this.descView = descView;
    }

    public void setCtaView(View ctaView) {
        this.ctaView = ctaView;
    }

    public void setMainImageView(View mainImageView) {
        this.mainImageView = mainImageView;
    }

    public void setAdFromView(View adFromView) {
        this.adFromView = adFromView;
    }

    public void setIconView(View iconView) {
        this.iconView = iconView;
    }

    public void setClickViewList(List<View> clickViewList) {
        this.clickViewList = clickViewList;
    }

    public List<View> getClickViewList() {
        return clickViewList;
    }

    /**
     * This is always null in this stub, which has no setter for it, while TopOn's class lets the
     * caller set these layout params for the ad-choice badge.
     */
    public FrameLayout.LayoutParams getChoiceViewLayoutParams() {
        return choiceViewLayoutParams;
    }
}
