/*
 * Picks the store by matching the upper-cased channel against each constant's name as a prefix, in
 * declaration order.
 */
package com.talnedex.util;

import android.app.Application;

/**
 * 应用市场：由渠道名(UMENG_CHANNEL)的前缀决定，未知渠道为官方包
 */
public enum AppMarket {
    OFFICIAL, HUAWEI, XIAOMI, OPPO, VIVO, HONOR;

    public static AppMarket getAppMarket(Application application) {
        String channel = SystemUtil.getChannelName(application).toUpperCase();
        for (AppMarket market : values()) {
            // For example, the channel "xiaomi_2" becomes XIAOMI_2 and returns XIAOMI.
            if (channel.startsWith(market.name())) {
                return market;
            }
        }
        return OFFICIAL;
    }
}
