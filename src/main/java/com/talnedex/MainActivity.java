package com.talnedex;

import android.os.Bundle;

import com.facebook.react.ReactActivity;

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
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
