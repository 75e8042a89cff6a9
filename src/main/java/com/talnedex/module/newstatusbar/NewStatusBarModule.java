/*
 * Lets JavaScript switch the current activity between a full-screen layout with the status bar
 * hidden and a plain stable layout. changeStatusBar returns quietly when there is no activity or
 * window. Otherwise it runs the change on the UI thread, where window flags must be set. Both
 * branches first set swipe-to-show behaviour for the system bars through
 * WindowInsetsControllerCompat.
 */
package com.talnedex.module.newstatusbar;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class NewStatusBarModule extends ReactContextBaseJavaModule {

    public NewStatusBarModule(ReactApplicationContext reactContext) {

        super(reactContext);

    }
    @ReactMethod
    public void changeStatusBar(final boolean status) {
     final   Activity activity = getCurrentActivity();
        // With no activity there is nothing to change, so the call is dropped without an error.
        if ( activity== null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Window window = activity.getWindow();
                if (window == null) {
                    return;
                }
                WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(window, window.getDecorView());
                // Applied before either branch, so a swipe shows hidden bars transiently in both
                // modes.
                windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

                if (status) {
                    Log.d("changeStatusBar", "Before setting UI visibility: " + window.getDecorView().getSystemUiVisibility());

                    // Replaces all existing visibility flags. LAYOUT_STABLE with LAYOUT_FULLSCREEN
                    // draws content under the status bar, and FULLSCREEN hides the bar. The logs
                    // before and after print the raw flag integers.
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN

                    );

                    Log.d("changeStatusBar", "After setting UI visibility: " + window.getDecorView().getSystemUiVisibility());

                    WindowManager.LayoutParams wlp = window.getAttributes();

                    // Short-edge cutout mode exists only from API 28, so it is guarded. The
                    // attributes are written back on every version.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        wlp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    }

                    window.setAttributes(wlp);
                } else {
                    Log.d("changeStatusBar", "Before setting UI visibility: " + window.getDecorView().getSystemUiVisibility());

                    // Keeping only LAYOUT_STABLE clears the FULLSCREEN and LAYOUT_FULLSCREEN flags
                    // that the true branch set, so the status bar shows again.
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    );

                    Log.d("changeStatusBar", "After setting UI visibility: " + window.getDecorView().getSystemUiVisibility());
                }
            }
        });
    }

    @Override
    public String getName() {
        return "NewStatusBarModule";
    }

}
