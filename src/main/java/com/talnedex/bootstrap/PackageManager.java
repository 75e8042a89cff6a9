/*
 * Builds the React Native package list for the app by taking the autolinked packages that
 * PackageList produces for the given Application and appending the app's own native module
 * packages to that same list in a fixed order.
 */
package com.talnedex.bootstrap;

import android.app.Application;

import com.facebook.react.PackageList;
import com.facebook.react.ReactPackage;
import com.talnedex.module.ad.AdPackage;
import com.talnedex.module.adtools.AdToolsPackage;
import com.talnedex.module.alipay.HuabenAlipayPackage;
import com.talnedex.module.androidutil.AndroidUtilPackage;
import com.talnedex.module.bugly.HBBuglyPackage;
import com.talnedex.module.geetest.GeeTestPackage;
import com.talnedex.module.idcardocr.IdcardOcrPackage;
import com.talnedex.module.newstatusbar.NewStatusBarPackage;
import com.talnedex.module.picture.PictureSelectorPackage;
import com.talnedex.module.push.JPushOpenNotificationPackage;
import com.talnedex.module.qq.QQGroupPackage;
import com.talnedex.module.sensorsdata.SaAppPackage;
import com.talnedex.module.shanyan.ShanYanSDKPackage;
import com.talnedex.module.umeng.UMengSharePackage;
import com.talnedex.module.wechat.HuabenWeChatPackage;
import com.talnedex.module.widget.WidgetPackage;
import com.talnedex.module.wordart.WordArtPackage;

import java.util.List;

public class PackageManager {
    /**
     * Each call creates fresh instances of every appended package, so two calls yield separate
     * package objects even though the autolinked part comes from a new PackageList each time.
     */
    public static List<ReactPackage> getPackageList(Application application) {
        // The autolinked packages go first, so the app's packages always follow them in the
        // returned order.
        List<ReactPackage> packages = new PackageList(application).getPackages();
        // App-specific packages added on top of the autolinked ones
        packages.add(new HBBuglyPackage());
        // The appends run in source order, which is the order React Native receives these
        // packages.
        packages.add(new HuabenWeChatPackage());
        packages.add(new HuabenAlipayPackage());
        packages.add(new QQGroupPackage());
        packages.add(new UMengSharePackage());
        packages.add(new GeeTestPackage());
        packages.add(new SaAppPackage());
        packages.add(new ShanYanSDKPackage());
        packages.add(new IdcardOcrPackage());
        packages.add(new JPushOpenNotificationPackage());
        packages.add(new AndroidUtilPackage());
        packages.add(new AdToolsPackage());
        packages.add(new WidgetPackage());
        packages.add(new WordArtPackage());
        packages.add(new AdPackage());
        packages.add(new PictureSelectorPackage());
        packages.add(new NewStatusBarPackage());
        return packages;
    }
}
