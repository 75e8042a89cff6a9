/*
 * Shows a short toast through Utils.show.
 */
package com.talnedex.module.toutiao;

import android.content.Context;
import android.widget.Toast;

import com.talnedex.Utils;

public class TToast {

    public static void show(Context context, String msg) {
        Utils.show(context, msg, Toast.LENGTH_SHORT);
    }
}
