// Stand-in for Getui push's React Native module (com.getui.reactnativegetui.GetuiModule), init side:
// initPush records and prints that push was started for the app; no push service exists here.
package com.getui.reactnativegetui;

import android.content.Context;

public class GetuiModule {
    private static boolean pushInited;

    public static void initPush(Context context) {
        pushInited = true;
        System.out.println("sdk GetuiModule.initPush package=" + context.getPackageName());
    }
}
