// Stand-in for Umeng share's com.umeng.socialize.UMShareAPI (the Umeng share SDK is not served),
// share side: the activity results of share flows come back here. The stand-in's panel never
// leaves the app, so no flow waits for a result.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("UMShareAPI", "onActivityResult " + requestCode + " " + resultCode);
    }
}
