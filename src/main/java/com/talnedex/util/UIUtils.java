package com.talnedex.util;

import android.view.View;

public class UIUtils {

    /**
     * React Native does not lay out views added natively; measure and lay out the view again at
     * its current bounds.
     */
    public static void refreshLayout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }
}
