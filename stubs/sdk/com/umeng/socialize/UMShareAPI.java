// Stand-in for Umeng share's com.umeng.socialize.UMShareAPI (init side): the one instance per
// process that the app creates at start.
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI(Context context) {
        System.out.println("sdk UMShareAPI created for " + context.getPackageName());
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context.getApplicationContext());
        }
        return instance;
    }
}
