/*
 * Static helpers used across the app. They send events to JavaScript, read manifest meta-data,
 * version, process and channel details, save a bitmap to the cache directory, and turn an object
 * into a React Native WritableMap. Several lookups catch their own exceptions and return a fixed
 * fallback instead: an empty string, null, 0 or "UNKNOW".
 */
package com.talnedex.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.RomUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class SystemUtil {
	private static final String META_DATA_PLACEHOLDER = "HB_";

	/**
	 * A null context drops the event silently, and any Throwable from the emitter is only printed.
	 */
	public static void emitEvent(ReactContext context, String eventName, WritableMap params) {
		if (context == null) {
			return;
		}
		try {
			context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static String getMetaData(Application application, String key) {
		return getMetaData(application.getPackageManager(), application.getPackageName(), key);
	}

	public static String getMetaData(PackageManager pm, String packageName, String key) {
		try {
			Log.i("getMetaData", "packageName" + packageName + "key" + key);
			// A missing package or a null metaData bundle throws into the catch and ends in the
			// empty-string result.
			ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			Object value = appInfo.metaData.get(key);
			Log.i("getMetaData", "result" + appInfo.metaData.toString());
			if (value != null) {
				Log.i("getMetaData", value.toString());
				// replace strips every occurrence of HB_, not only a leading one: HB_1024 gives
				// 1024 and HB_A_HB_B gives A_B.
				return value.toString().replace(META_DATA_PLACEHOLDER, ""); // 去掉前缀
			}
		} catch (Exception e) {
			// 异常时，有可能无值
			e.printStackTrace();
			Log.i("getMetaData", e.getMessage());
		}
		Log.i("getMetaData", "return");
		// Reached both when the key is absent and after an exception, so callers cannot tell the
		// two cases apart.
		return "";
	}

	public static String getPackageId(Application application) {
		return getMetaData(application, "PackageId");
	}

	public static String getChannelName(Application application) {
		return getMetaData(application, "UMENG_CHANNEL");
	}

	/**
	 * 获得当前应用的市场模块
	 */
	public static AppMarket getAppMarket(Application application) {
		return AppMarket.getAppMarket(application);
	}

	public static String getVersionName(Application application) {
		PackageInfo pInfo = getPackageInfo(application);
		return pInfo == null ? "UNKNOW" : pInfo.versionName;
	}
	public static String getDeviceBrand(){
		try {
			if (RomUtils.getRomInfo() != null){
				return RomUtils.getRomInfo().getName();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return "";
	}
	public static int getVersionCode(Application application) {
		PackageInfo pInfo = getPackageInfo(application);
		return pInfo == null ? 0 : pInfo.versionCode;
	}

	private static PackageInfo getPackageInfo(Application application) {
		try {
			return application.getPackageManager()
					.getPackageInfo(application.getPackageName(), 0);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getProcessName(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
		if (processInfoList == null) {
			return null;
		}
		for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
			// Matches the entry whose pid equals this process. The method returns null when the
			// list is null or no entry matches.
			if (processInfo.pid == android.os.Process.myPid()) {
				if (processInfo.processName != null) {
					return processInfo.processName;
				}
			}
		}
		return null;
	}

	public static boolean isAuditChannel(Application application) {
		String channel = SystemUtil.getChannelName(application);
		// An empty channel, including the empty fallback from getMetaData, is never an audit
		// channel. Otherwise any channel name containing -qq is one.
		return !TextUtils.isEmpty(channel) && channel.contains("-qq");
	}


	//低端机
	public static boolean isLowDevice() {
		// True on API 22 and below.
		return Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;
	}


	/**
	 * 将bitmap保存到应用程序缓存路径
	 */
	public static String saveBitmapToFile(ReactApplicationContext reactContext, Bitmap bitmap) throws IOException {
		// The file name is fixed, so each call overwrites the previous image in the cache
		// directory.
		File savePath = new File(reactContext.getCacheDir(), "image.png");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(savePath);
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
		} finally {
			// The stream is closed even when compress or flush throws, and that IOException still
			// reaches the caller.
			if (fos != null) {
				fos.close();
			}
		}
		return savePath.getAbsolutePath();
	}


	public static WritableMap convertObjectToMap(Object dataObject) {
		WritableMap writableMap = Arguments.createMap();

		Gson gson = new Gson();
		Type type = new TypeToken<Map<String, Object>>(){}.getType();
		String json = gson.toJson(dataObject);
		// The JSON round trip turns the object's fields into a map keyed by their serialized
		// names. Gson parses every JSON number into a Double here, so an int field holding 3
		// arrives as 3.0 and takes the Double branch.
		Map<String, Object> dataMap = gson.fromJson(json, type);

		// 遍历对象字段并添加到 WritableMap
		for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
			// Only top-level fields are copied. Nested objects, arrays and values of any type not
			// listed below match no branch and are left out of the result.
			Object value = entry.getValue();

			if (value instanceof String) {
				writableMap.putString(entry.getKey(), (String) value);
			} else if (value instanceof Integer) {
				writableMap.putInt(entry.getKey(), (Integer) value);
			} else if (value instanceof Double) {
				writableMap.putDouble(entry.getKey(), (Double) value);
			} else if (value instanceof Boolean) {
				writableMap.putBoolean(entry.getKey(), (Boolean) value);
			} else if (value instanceof Float) {
				writableMap.putDouble(entry.getKey(), ((Float) value).doubleValue());
			}
		}

		return writableMap;
	}

}
