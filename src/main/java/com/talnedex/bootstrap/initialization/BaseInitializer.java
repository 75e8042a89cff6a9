/*
 * Base class for start-up initializers: each subclass keeps the Application passed to its
 * constructor and implements initialize, reading manifest meta-data, the channel name and the
 * package id through SystemUtil via the helpers here.
 */
package com.talnedex.bootstrap.initialization;

import android.app.Application;

import com.talnedex.util.SystemUtil;

/**
 * 初始化基类：SDKInitializer 通过 (Application) 构造函数创建子类并调用 initialize
 */
public abstract class BaseInitializer {

    protected final Application application;

    public BaseInitializer(Application application) {
        this.application = application;
    }

    public abstract void initialize();

    public String getMetaData(String key) {
        return SystemUtil.getMetaData(application, key);
    }

    public String getChannel() {
        return SystemUtil.getChannelName(application);
    }

    public String getPackageId() {
        return SystemUtil.getPackageId(application);
    }

    public String getPackageName() {
        return application.getPackageName();
    }
}
