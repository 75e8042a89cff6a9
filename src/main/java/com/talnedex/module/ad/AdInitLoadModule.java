/*
 * Gives JavaScript a single call, initLoad, which passes a token and device ID to AdConfig along
 * with the application taken from the current activity.
 */
package com.talnedex.module.ad;

import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.talnedex.module.ad.common.AdConfig;

/**
 * 广告初始化
 */
public class AdInitLoadModule extends ReactContextBaseJavaModule {
	private static final String TAG = AdInitLoadModule.class.getSimpleName();

	private ReactApplicationContext reactContext;

	public AdInitLoadModule(ReactApplicationContext reactContext) {
		super(reactContext);
		this.reactContext = reactContext;
	}

	@Override
	public String getName() {
		return "AdInitLoadModule";
	}

	@ReactMethod
	public void initLoad(String token, String deviceId) {
		try {
			// This needs a current activity; without one, the exception is caught and only logged,
			// so JavaScript gets no error back.
			AdConfig.initAdConfig(reactContext.getCurrentActivity().getApplication(), token, deviceId);
		} catch (Exception e) {
			Log.e(TAG,"setAdPosition::", e);
		}
	}
}
