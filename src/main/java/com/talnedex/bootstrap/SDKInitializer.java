/*
 * Starts third-party SDKs through initializer classes, each built by reflection with the
 * Application and run at most once per process. initialize runs the Umeng pre-initializer only in
 * the main process. It runs the remaining SDKs only when the user agreement is authorized and the
 * process is the main one. authorizedInitialize is public and has no process check of its own.
 * Every path goes through execute, whose shared INITED_CLASS set of class names makes repeated
 * calls skip work already done.
 */
package com.talnedex.bootstrap;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.talnedex.bootstrap.initialization.AliyunDNSInitalizer;
import com.talnedex.bootstrap.initialization.BaseInitializer;
import com.talnedex.bootstrap.initialization.GetuiInitalizer;
import com.talnedex.bootstrap.initialization.OcrInitalizer;
import com.talnedex.bootstrap.initialization.SensorsDataInitalizer;
import com.talnedex.bootstrap.initialization.ShanYanInitalizer;
import com.talnedex.bootstrap.initialization.TencentBuglyInitalizer;
import com.talnedex.bootstrap.initialization.ToponAdInitalizer;
import com.talnedex.bootstrap.initialization.UmengInitalizer;
import com.talnedex.bootstrap.initialization.UmengPreInitalizer;
import com.talnedex.util.SystemUtil;
import com.talnedex.util.UserAgreementUtil;

import java.lang.reflect.Constructor;
import java.util.HashSet;
import java.util.Set;

/**
 * SDK初始化
 */
public class SDKInitializer {
    private static final String TAG = "SDKInitializer";

    // 已初始化的初始化类
    private static final Set<String> INITED_CLASS = new HashSet<>();

    // 初始化
    public static void initialize(Application application) {
        String processName = SystemUtil.getProcessName(application);
        // The main process is the one whose name equals the package name, so secondary processes
        // skip the pre-initializer.
        if (TextUtils.equals(application.getPackageName(), processName)) {
            // Umeng预初始化
            execute(application, UmengPreInitalizer.class);
        }

        // 授权协议验证
        if (UserAgreementUtil.isAuthorized()) {
            Log.i(TAG, "SDK init");
            // The process name is read again, and non-main processes return here so the authorized
            // SDKs start only in the main process.
            processName = SystemUtil.getProcessName(application);
            if (!TextUtils.equals(application.getPackageName(), processName)) {
                return;
            }

            authorizedInitialize(application);
        }
    }

    // 授权后初始化
    public static void authorizedInitialize(Application application) {
        // 阿里DNS
        execute(application, AliyunDNSInitalizer.class);
        // topon聚合广告初始化
        execute(application, ToponAdInitalizer.class);
        // 神策数据分析
        execute(application, SensorsDataInitalizer.class);
        // 个推
        execute(application, GetuiInitalizer.class);
        // 腾讯Bugly
        execute(application, TencentBuglyInitalizer.class);
        // OCR
        execute(application, OcrInitalizer.class);

        // 下面的组件在子线程异步进行
        new Thread(() -> {
            // Umeng and then ShanYan run in sequence on a new background thread, while the
            // initializers above run in order on the caller's thread, so this thread also reads
            // and writes INITED_CLASS.
            execute(application, UmengInitalizer.class);
            execute(application, ShanYanInitalizer.class);
        }).start();
    }

    /**
     * 执行初始化
     *
     * @param application App上下文
     * @param initClass   插件初始化类
     */
    private static void execute(Application application, Class<? extends BaseInitializer> initClass) {
        try {
            if (INITED_CLASS.contains(initClass.getName())) {
                // 已经初始化过的类，不能重复执行
                Log.i(TAG, "inited::" + initClass.getName());
                return;
            }
            // The name is recorded before construction, so an initializer that throws is still
            // marked and is not retried on a later call.
            INITED_CLASS.add(initClass.getName());

            // Each initializer class needs a public constructor taking an Application; if it lacks
            // one, getConstructor throws and the error is only logged.
            Constructor<? extends BaseInitializer> constructor = initClass.getConstructor(Application.class);
            BaseInitializer initializer = constructor.newInstance(application);
            initializer.initialize();
            Log.i(TAG, "init success::" + initClass.getName());
        } catch (Exception e) {
            // Any exception, including one thrown from initialize(), is logged at info level and
            // swallowed, so the initializers after it still run.
            Log.i(TAG, "ERROR::", e);
        }
    }
}
