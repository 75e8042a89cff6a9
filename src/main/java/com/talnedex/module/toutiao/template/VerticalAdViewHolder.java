/*
 * Bundles icon, title, vertical image and description views as plain package-visible fields.
 */
package com.talnedex.module.toutiao.template;

import android.widget.ImageView;
import android.widget.TextView;

class VerticalAdViewHolder {
    ImageView icon;
    TextView mTitle;
    ImageView mVerticalImage;
    TextView mDescription;

}
