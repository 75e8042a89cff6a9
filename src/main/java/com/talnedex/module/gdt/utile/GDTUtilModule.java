/*
 * Exposes a JavaScript-callable destroy that frees a native express ad view cached in
 * GDTBigImageManager.NATIVE_EXPRESS_AD_VIEWS under its unique id, then removes it from that map.
 */
package com.talnedex.module.gdt.utile;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.talnedex.module.gdt.nativead.GDTBigImageManager;

public class GDTUtilModule extends ReactContextBaseJavaModule {
    protected static final String NAME = "GDTUtilAndroid";

    public GDTUtilModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void destroy(String adview, String adUniqueId, Promise promise) {
        try {
            // Only the case-insensitive type "native" with an id still in the map does any work;
            // any other type or an unknown id still resolves the promise with true.
            if ("native".equalsIgnoreCase(adview) && GDTBigImageManager.NATIVE_EXPRESS_AD_VIEWS.containsKey(adUniqueId)) {
                // The destroy and removal are posted to the UI thread, so the promise resolves
                // before they run; with no current activity the exception lands in the catch and
                // rejects instead.
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GDTBigImageManager.NATIVE_EXPRESS_AD_VIEWS.get(adUniqueId).destroy();
                        GDTBigImageManager.NATIVE_EXPRESS_AD_VIEWS.remove(adUniqueId);
                    }
                });
            }

            promise.resolve(true);
        } catch (Exception ex) {
            promise.reject(ex);
        }
    }

    @Override
    public String getName() {
        return NAME;
    }
}
