/*
 * Tracks whether the user has accepted the privacy agreement by checking for the "auth" key in the
 * default SPUtils store, and caches a positive answer in a static flag.
 */
package com.talnedex.util;

import android.app.Application;

import com.blankj.utilcode.util.SPUtils;
import com.talnedex.bootstrap.SDKInitializer;

public class UserAgreementUtil {

    private static final String KEY = "auth";

    private static boolean isAuthorized = false;

    /**
     * 是否已授权
     */
    public static boolean isAuthorized() {

        try {
            if (isAuthorized) {
                return true;
            }

            // Only the key's presence counts, not its stored value, and a false result is read
            // from storage again on every later call.
            isAuthorized = SPUtils.getInstance().contains(KEY);
            return isAuthorized;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 同意隐私权限
     */
    public static void agreeAuthorized(Application application) {
        try {
            SDKInitializer.authorizedInitialize(application);
            SPUtils.getInstance().put(KEY, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
