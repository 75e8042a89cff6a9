/*
 * Installs Cockroach with a handler that reports caught failures to CrashReport and MobclickAgent,
 * tagging each report with a scene tag that marks which path produced it. The default uncaught
 * handler is captured before Cockroach.install runs, so it refers to whatever handler was in place
 * earlier; the black-screen path hands the error to it. Any exception during install is printed.
 */
package com.talnedex.bootstrap.initialization;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.talnedex.module.cockroach.Cockroach;
import com.talnedex.module.cockroach.ExceptionHandler;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

public class UncaughtExceptionInitalizer extends BaseInitializer {

    /**
     * Three distinct scene tags, one per reporting path, so reports from each path can be told
     * apart.
     */
    private static final int BUGLY_CODE_BANDAGE_EXCEPTION_HAPPENED = 99939;
    private static final int BUGLY_CODE_UNCAUGHT_EXCEPTION_HAPPENED = 99940;
    private static final int BUGLY_CODE_MAY_BE_BLACK_SCREEN = 99941;

    public UncaughtExceptionInitalizer(Application application) {
        super(application);
    }

    @Override
    public void initialize() {
        try {
            final Thread.UncaughtExceptionHandler sysExcepHandler = Thread.getDefaultUncaughtExceptionHandler();
            Cockroach.install(application, new ExceptionHandler() {
                @Override
                protected void onUncaughtExceptionHappened(final Thread thread, final Throwable throwable) {
                    // Posting to the main looper runs the reporting on the main thread, whichever
                    // thread threw.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            CrashReport.setUserSceneTag(application, BUGLY_CODE_UNCAUGHT_EXCEPTION_HAPPENED);
                            CrashReport.postCatchedException(throwable);
                            MobclickAgent.reportError(application.getApplicationContext(), throwable);
                        }
                    });
                }

                @Override
                protected void onBandageExceptionHappened(Throwable throwableOnBandageExceptionHappened) {
                    CrashReport.setUserSceneTag(application, BUGLY_CODE_BANDAGE_EXCEPTION_HAPPENED);
                    CrashReport.postCatchedException(throwableOnBandageExceptionHappened);
                    MobclickAgent.reportError(application, throwableOnBandageExceptionHappened);
                }

                @Override
                protected void onEnterSafeMode() {
                }

                @Override
                protected void onMayBeBlackScreen(Throwable e) {
                    CrashReport.setUserSceneTag(application, BUGLY_CODE_MAY_BE_BLACK_SCREEN);
                    CrashReport.postCatchedException(e);
                    MobclickAgent.reportError(application, e);
                    // The main thread is passed as the failing thread, since this path reports a
                    // problem with the main thread's screen.
                    Thread thread = Looper.getMainLooper().getThread();
                    sysExcepHandler.uncaughtException(thread, e);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
