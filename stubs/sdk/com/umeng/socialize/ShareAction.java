// Stand-in for Umeng share's com.umeng.socialize.ShareAction (the Umeng share SDK is not served):
// open() shows the share panel, a dialog with one entry per platform and the content it was given;
// no platform app is reached from here.
package com.umeng.socialize;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private String text;
    private UMWeb web;
    private UMImage image;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... displayList) {
        this.displayList = displayList;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    /** Shows the share panel. */
    public void open() {
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        for (SHARE_MEDIA media : displayList) {
            line(panel, "platform", media.name());
        }
        line(panel, "text", text);
        if (web != null) {
            line(panel, "web", web.getUrl());
            line(panel, "title", web.getTitle());
            line(panel, "description", web.getDescription());
            line(panel, "thumb", web.getThumb() != null ? web.getThumb().getSource() : null);
        }
        if (image != null) {
            line(panel, "image", image.getSource());
            line(panel, "title", image.getTitle());
        }
        // The entries are plain TextViews with no click handling, so choosing one does nothing.
        // Umeng's share board instead starts sharing to the chosen platform.
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(panel);
        dialog.show();
    }

    private void line(LinearLayout panel, String name, String value) {
        if (value != null) {
            TextView view = new TextView(activity);
            view.setText(name + ": " + value);
            panel.addView(view);
        }
    }
}
