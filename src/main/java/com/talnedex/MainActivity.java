/*
 * Hosts the React Native root component and passes any "whence" string extra of its launching or
 * re-delivered intent to WidgetModule. A static reference to the live activity is set in onCreate
 * and cleared in onDestroy only if it still points at this instance, so a newer activity's
 * reference survives an older one's teardown.
 */
package com.talnedex;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.talnedex.module.widget.WidgetModule;

public class MainActivity extends ReactActivity {

    private static MainActivity instance;

    /** The live activity, or null when none is running. */
    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected String getMainComponentName() {
        return "talnedex";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        saveWidgetWhence(getIntent());
    }

    /** singleTask: a widget tap while the app runs arrives here. */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the newest extras instead
        // of those of the first launch.
        setIntent(intent);
        saveWidgetWhence(intent);
    }

    private void saveWidgetWhence(Intent intent) {
        String whence = intent.getStringExtra("whence");
        if (whence != null) {
            WidgetModule.saveWidgetWhence(whence);
        }
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
