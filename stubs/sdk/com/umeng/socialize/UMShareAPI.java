// Stand-in for Umeng share's com.umeng.socialize.UMShareAPI (not served): the one instance per
// process that the app creates at start; the activity results of share flows come back here. The
// stand-in's panel never leaves the app, so no flow waits for a result.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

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

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("UMShareAPI", "onActivityResult " + requestCode + " " + resultCode);
    }
}
