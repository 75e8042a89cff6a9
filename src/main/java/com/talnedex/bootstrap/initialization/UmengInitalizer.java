/*
 * Sets up UMConfigure analytics with the UMENG_APPKEY meta-data value and the channel from
 * getChannel, then registers share platform keys and file provider authorities with
 * PlatformConfig. Analytics runs first and both steps share one try block, so if it throws, share
 * setup is skipped.
 */
package com.talnedex.bootstrap.initialization;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class UmengInitalizer extends BaseInitializer {

    public UmengInitalizer(Application application) {
        super(application);
    }

    @Override
    public void initialize() {
        try {
            initUmengAnalyse();
            initUmengShare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUmengAnalyse() {
        UMConfigure.init(
                application,
                getMetaData("UMENG_APPKEY"),
                getChannel(),
                UMConfigure.DEVICE_TYPE_PHONE,
                null
        );
    }

    private void initUmengShare() {
        UMShareAPI.get(application);
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // Each file provider authority is the package name plus ".fileProvider", so a provider
        // with that authority must be declared for sharing files.
        PlatformConfig.setWXFileProvider(getPackageName() + ".fileProvider");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider(getPackageName() + ".fileProvider");
        PlatformConfig.setSinaWeibo(
                "YOUR_SINA_APP_KEY",
                "YOUR_SINA_APP_SECRET",
                "http://sns.whalecloud.com"
        );
        PlatformConfig.setSinaFileProvider(getPackageName() + ".fileProvider");
    }

}
