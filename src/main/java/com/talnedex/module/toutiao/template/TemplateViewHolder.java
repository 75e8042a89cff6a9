/*
 * Holds the title, description and image views that ToutiaoTemplateView fills from a loaded feed
 * ad.
 */
package com.talnedex.module.toutiao.template;

import android.widget.ImageView;
import android.widget.TextView;

class TemplateViewHolder {
    TextView mTitle;
    TextView mDescription;
    ImageView mVerticalImage;
}
