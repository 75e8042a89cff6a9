/*
 * Robolectric shadows that make SoLoader and ReactBridge setup do nothing, and back React Native's
 * native maps and arrays with a JavaOnlyMap or JavaOnlyArray held by each shadow.
 */
package com.talnedex.host;

import android.content.Context;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactBridge;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Host stand-in: React Native's native code cannot load on this JVM. Its native maps and arrays
 * (WritableNativeMap, WritableNativeArray) keep their values in a JavaOnlyMap or JavaOnlyArray
 * instead, and SoLoader has nothing to load.
 */
public class NativeCollectionShadows {

    /** React Native's native libraries cannot load on this JVM: SoLoader has nothing to set up. */
    @Implements(value = SoLoader.class, isInAndroidSdk = false)
    public static class ShadowSoLoader {
        /**
         * Does nothing, where SoLoader's init sets up native library loading.
         */
        @Implementation
        public static void init(Context context, boolean nativeExopackage) {
        }
    }

    @Implements(value = ReactBridge.class, isInAndroidSdk = false)
    public static class ShadowReactBridge {
        /**
         * Does nothing, where ReactBridge's staticInit loads React Native's native library.
         */
        @Implementation
        public static void staticInit() {
        }
    }

    @Implements(value = ReadableNativeMap.class, isInAndroidSdk = false)
    public static class ShadowReadableNativeMap {
        /**
         * Starts empty for each object and is filled only through the shadowed put calls.
         */
        protected final JavaOnlyMap map = new JavaOnlyMap();

        @Implementation public boolean hasKey(String name) { return map.hasKey(name); }
        @Implementation public boolean isNull(String name) { return map.isNull(name); }
        @Implementation public boolean getBoolean(String name) { return map.getBoolean(name); }
        @Implementation public double getDouble(String name) { return map.getDouble(name); }
        @Implementation public int getInt(String name) { return map.getInt(name); }
        @Implementation public String getString(String name) { return map.getString(name); }
        @Implementation public ReadableType getType(String name) { return map.getType(name); }
        @Implementation public ReadableMapKeySetIterator keySetIterator() { return map.keySetIterator(); }
        @Implementation public Iterator<Map.Entry<String, Object>> getEntryIterator() { return map.getEntryIterator(); }
        @Implementation public HashMap<String, Object> toHashMap() { return map.toHashMap(); }
    }

    @Implements(value = WritableNativeMap.class, isInAndroidSdk = false)
    public static class ShadowWritableNativeMap extends ShadowReadableNativeMap {
        @Implementation public void putBoolean(String key, boolean value) { map.putBoolean(key, value); }
        @Implementation public void putDouble(String key, double value) { map.putDouble(key, value); }
        @Implementation public void putInt(String key, int value) { map.putInt(key, value); }
        @Implementation public void putNull(String key) { map.putNull(key); }
        @Implementation public void putString(String key, String value) { map.putString(key, value); }
        @Implementation public void putMap(String key, ReadableMap value) { map.putMap(key, value); }
        @Implementation public void putArray(String key, ReadableArray value) { map.putArray(key, value); }
        @Implementation public void merge(ReadableMap source) { map.merge(source); }
        @Implementation public WritableMap copy() { return map.copy(); }
    }

    @Implements(value = ReadableNativeArray.class, isInAndroidSdk = false)
    public static class ShadowReadableNativeArray {
        protected final JavaOnlyArray array = new JavaOnlyArray();

        @Implementation public int size() { return array.size(); }
        @Implementation public boolean isNull(int index) { return array.isNull(index); }
        @Implementation public boolean getBoolean(int index) { return array.getBoolean(index); }
        @Implementation public double getDouble(int index) { return array.getDouble(index); }
        @Implementation public int getInt(int index) { return array.getInt(index); }
        @Implementation public String getString(int index) { return array.getString(index); }
        @Implementation public ReadableType getType(int index) { return array.getType(index); }
        @Implementation public ArrayList<Object> toArrayList() { return array.toArrayList(); }
    }

    @Implements(value = WritableNativeArray.class, isInAndroidSdk = false)
    public static class ShadowWritableNativeArray extends ShadowReadableNativeArray {
        @Implementation public void pushNull() { array.pushNull(); }
        @Implementation public void pushBoolean(boolean value) { array.pushBoolean(value); }
        @Implementation public void pushDouble(double value) { array.pushDouble(value); }
        @Implementation public void pushInt(int value) { array.pushInt(value); }
        @Implementation public void pushString(String value) { array.pushString(value); }
        @Implementation public void pushArray(ReadableArray value) { array.pushArray(value); }
        @Implementation public void pushMap(ReadableMap value) { array.pushMap(value); }
    }
}
