/*
 * Calls Umeng's preInit with the UMENG_APPKEY meta-data and the channel name; any exception is
 * printed and does not propagate out of initialize.
 */
package com.talnedex.bootstrap.initialization;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;

/**
 * Umeng预初始化：用户同意协议之前执行，不采集数据
 */
public class UmengPreInitalizer extends BaseInitializer {

    public UmengPreInitalizer(Application application) {
        super(application);
    }

    @Override
    public void initialize() {
        try {
            UMConfigure.preInit(application, getMetaData("UMENG_APPKEY"), getChannel());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
