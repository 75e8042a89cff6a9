/*
 * Static entry point for ads: init stores an IAdClient obtained from f.a once, and loadAd and
 * makeAdRequestBuilder forward to it, so init must run first.
 */
package com.velrizo.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.velrizo.sdk.a.b.f;

public final class AdClient {

    public static final String TAG = "UNAD";

    private interface IAdClient {
        void loadAd(AdRequest adRequest);

        AdRequest.Builder makeAdRequestBuilder(Activity activity);
    }

    private static IAdClient instance;
    private static String tmpData;

    private static void close() {
    }

    public static void init(@NonNull Context context) {
        // The unlocked check skips synchronization after init; the recheck under the lock keeps
        // two racing threads from both creating an instance.
        if (instance != null) {
            Log.e(TAG, "请勿重复初始化SDK");
        } else {
            synchronized (AdClient.class) {
                if (instance != null) {
                    Log.e(TAG, "请勿重复初始化SDK");
                } else {
                    instance = (IAdClient) f.a(IAdClient.class, context, false);
                }
            }
        }
    }

    public static void loadAd(@NonNull AdRequest adRequest) {
        IAdClient client = instance;
        if (client == null) {
            Log.e(TAG, "请先初始化SDK");
        } else {
            client.loadAd(adRequest);
        }
    }

    public static AdRequest.Builder makeAdRequestBuilder(@NonNull Activity activity) {
        IAdClient client = instance;
        if (client == null) {
            Log.e(TAG, "请先初始化SDK");
            // Before init this returns null, so callers must check the builder.
            return null;
        }
        return client.makeAdRequestBuilder(activity);
    }
}
