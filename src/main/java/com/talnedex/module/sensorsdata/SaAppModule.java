/*
 * Bridges JavaScript analytics calls to the SensorsData SDK under the module name "SaAppAndroid".
 * Every bridge method first checks that a current Activity exists and silently returns if there is
 * none. Otherwise it forwards its arguments to the SensorsDataAPI shared instance. Map arguments
 * pass through ReadableMap2Json first. A JSONException during conversion is printed and the SDK
 * call is skipped.
 */
package com.talnedex.module.sensorsdata;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaAppModule extends ReactContextBaseJavaModule {

    public SaAppModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript finds this module by this exact string, so changing it breaks every JS caller
        // that looks it up.
        return "SaAppAndroid";
    }

    /**
     * Flattens a JS map into a JSONObject one key at a time. Null values and nested maps are
     * dropped, numbers become doubles, and arrays are copied through toArrayList. A null map
     * yields an empty JSONObject rather than null, so the SDK always gets an object.
     */
    private JSONObject ReadableMap2Json(ReadableMap readableMap) throws JSONException {
        JSONObject properties = new JSONObject();
        if (readableMap != null) {
            ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                ReadableType readableType = readableMap.getType(key);
                switch (readableType) {
                    case Null:
                        break;
                    case Boolean:
                        properties.put(key, readableMap.getBoolean(key));
                        break;
                    case Number:
                        // Every number is read as a double, so a JS value 5 reaches the SDK as
                        // 5.0.
                        properties.put(key, readableMap.getDouble(key));
                        break;
                    case String:
                        properties.put(key, readableMap.getString(key));
                        break;
                    // Nested maps are skipped entirely, so {a: {b: 1}} produces an empty object
                    // with no "a" key.
                    case Map:
                        break;
                    case Array:
                        ReadableArray array = readableMap.getArray(key);
                        // The array's elements go into the JSONArray exactly as toArrayList
                        // returns them, including any nested lists or maps.
                        JSONArray jsonArray = new JSONArray(array.toArrayList());
                        properties.put(key, jsonArray);
                        break;
                }
            }
        }
        return properties;
    }

    /**
     * track
     */
    @ReactMethod
    public void track(String event, ReadableMap properties) {
        Activity activity = getCurrentActivity();
        // Without an Activity there is no context to obtain the SDK instance from, so the event is
        // dropped with no error returned to JS.
        if (activity == null) { return; }
        try {
            JSONObject propertiesJson = ReadableMap2Json(properties);
            SensorsDataAPI.sharedInstance(activity).track(event, propertiesJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始统计事件时长，与 trackTimerEnd 配合使用。
     */
    @ReactMethod
    public void trackTimerStart(String event) {
        Activity activity = getCurrentActivity();
        if (activity == null) { return; }
        // This call uses the no-argument sharedInstance(), so here the Activity is only checked
        // for presence and never passed on.
        SensorsDataAPI.sharedInstance().trackTimerStart(event);
    }

    @ReactMethod
    public void trackTimerEnd(String event, ReadableMap properties) {
        Activity activity = getCurrentActivity();
        // The end call should carry the same event name as the earlier trackTimerStart so the SDK
        // can pair the two into one duration.
        if (activity == null) { return; }
        try {
            JSONObject propertiesJson = ReadableMap2Json(properties);
            SensorsDataAPI.sharedInstance(activity).trackTimerEnd(event, propertiesJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * sdk login
     * @param loginId uid
     */
    @ReactMethod
    public void login(String loginId) {
        Activity activity = getCurrentActivity();
        if (activity == null) { return; }
        SensorsDataAPI.sharedInstance(activity).login(loginId);
    }

    /**
     * sdk logout
     */
    @ReactMethod
    public void logout() {
        Activity activity = getCurrentActivity();
        if (activity == null) { return; }
        SensorsDataAPI.sharedInstance(activity).logout();
    }

    /**
     * 首次设置用户的一个或多个 Profile。 如果之前已经设置过，则这次调用不生效。
     */
    @ReactMethod
    public void profileSetOnce(ReadableMap properties) {
        Activity activity = getCurrentActivity();
        if (activity == null) { return; }
        try {
            JSONObject propertiesJson = ReadableMap2Json(properties);
            SensorsDataAPI.sharedInstance(activity).profileSetOnce(propertiesJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置用户的一个 Profile。 如果之前已经设置过，则覆盖。
     */
    @ReactMethod
    public void profileSet(ReadableMap properties) {
        Activity activity = getCurrentActivity();
        if (activity == null) { return; }
        try {
            JSONObject propertiesJson = ReadableMap2Json(properties);
            SensorsDataAPI.sharedInstance(activity).profileSet(propertiesJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 对一个数值类型的 Profile 进行修改（例如累加）。
     * @param value number
     */
    @ReactMethod
    public void profileIncrement(String key, int value) {
        Activity activity = getCurrentActivity();
        if (activity == null) { return; }
        SensorsDataAPI.sharedInstance(activity).profileIncrement(key, value);
    }

    /**
     * 修改一个 List 类型的 value.
     * @param value string
     */
    @ReactMethod
    public void profileAppend(String key, String value) {
        Activity activity = getCurrentActivity();
        if (activity == null) { return; }
        SensorsDataAPI.sharedInstance(activity).profileAppend(key, value);
    }

    /**
     * 修改一个 List 类型的 value.
     * @param values ReadableArray
     */
    @ReactMethod
    public void profileAppends(String key, ReadableArray values) {
        Activity activity = getCurrentActivity();
        if (activity == null) { return; }
        // A HashSet removes duplicates and loses order, so ["a", "a", "b"] is appended as the two
        // values "a" and "b".
        Set<String> valueSet = new HashSet<String>();
        for (int i=0; i<values.size(); i++) {
            // Each element is read with getString, so the JS array is expected to hold only
            // strings.
            valueSet.add(values.getString(i));
        }
        SensorsDataAPI.sharedInstance(activity).profileAppend(key, valueSet);
    }

    /**
     * 注册超级属性。
     */
    @ReactMethod
    public void registerSuperProperties(ReadableMap properties) {
        Activity activity = getCurrentActivity();
        if (activity == null) { return; }
        try {
            JSONObject propertiesJson = ReadableMap2Json(properties);
            // The converted map is handed to registerSuperProperties, so the same null, nested-map
            // and number rules apply to these properties.
            SensorsDataAPI.sharedInstance(activity).registerSuperProperties(propertiesJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
