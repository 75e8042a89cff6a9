package com.talnedex.module.util;

/**
 * JS event names of the GDT, Baidu and TouTiao ad views; toString gives the name JS listens to.
 */
public class AdEvent {
    public enum EventType {
        EVENT_FAILT_TO_RECEIVED("onFailToReceived"),
        EVENT_RECEIVED("onReceived"),
        EVENT_ON_CLICK("onClicked"),
        EVENT_ON_TICK("onTick"),
        EVENT_ON_DISMISSED("onDismissed"),
        EVENT_ON_NEXT("onNext"),
        EVENT_WILL_CLOSE("onWillClose"),
        ON_ERROR("onError"),
        ON_LOADED("onLoaded"),
        ON_AD_SHOW("onAdShow"),
        ON_AD_CLICKED("onAdClicked"),
        ON_AD_SKIP("onAdSkip"),
        ON_AD_TIME_OVER("onAdTimeOver");

        private final String mName;

        EventType(String name) {
            mName = name;
        }

        @Override
        public String toString() {
            return mName;
        }
    }
}
