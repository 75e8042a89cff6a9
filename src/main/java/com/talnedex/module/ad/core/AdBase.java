/*
 * Base for ad types bound to an AdPosition: subclasses report readiness and load ads, and may
 * override either showAd form. One form draws into a React-hosted LinearLayout and reports through
 * view events; the other settles a promise. If not overridden, each fails with code -1 and the
 * position code in the message. The sendEvent overloads all end in the one that emits to JS, with
 * either an empty map or a code/msg map as the payload.
 */
package com.talnedex.module.ad.core;

import android.app.Application;
import android.widget.LinearLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.talnedex.module.ad.common.AdEvent;
import com.talnedex.module.ad.common.AdPosition;

/**
 * 广告基类
 */
public abstract class AdBase {

    protected Application application;
    protected AdPosition adPosition;

    public AdBase(Application application, AdPosition adPosition) {
        this.application = application;
        this.adPosition = adPosition;
    }

    public abstract boolean isAdReady();

    public abstract void loadAd();

    /**
     * 在视图中展示广告；不支持视图的广告上报ERROR
     */
    public void showAd(ThemedReactContext themedReactContext, LinearLayout parentView) {
        sendEvent(themedReactContext, parentView, AdEvent.ERROR, -1, "不支持的广告类型:" + adPosition.getCode());
    }

    /**
     * 展示广告并通过promise返回结果；不支持的广告直接reject
     */
    public void showAd(ReactApplicationContext reactApplicationContext, Promise promise) {
        promise.reject("-1", "不支持的广告类型:" + adPosition.getCode());
    }

    protected void sendEvent(ThemedReactContext themedReactContext, LinearLayout parentView, AdEvent adEvent) {
        sendEvent(themedReactContext, parentView, adEvent, Arguments.createMap());
    }

    protected void sendEvent(ThemedReactContext themedReactContext, LinearLayout parentView, AdEvent adEvent, int code, String msg) {
        WritableMap event = Arguments.createMap();
        event.putInt("code", code);
        event.putString("msg", msg);
        sendEvent(themedReactContext, parentView, adEvent, event);
    }

    protected void sendEvent(ThemedReactContext themedReactContext, LinearLayout parentView, AdEvent adEvent, WritableMap event) {
        // The event is addressed by the parent view's id and named by AdEvent's toString, so JS
        // receives it on the view with that id.
        themedReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(parentView.getId(), adEvent.toString(), event);
    }
}
