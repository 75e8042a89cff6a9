/*
 * Checks and requests the four runtime permissions used for recording: microphone, phone state,
 * and external storage read and write. Both methods add up the result of
 * ContextCompat.checkSelfPermission for each, relying on PERMISSION_GRANTED being 0 and
 * PERMISSION_DENIED being -1, so the sum is 0 only when all four are granted.
 */
package com.talnedex.module.sharevideo;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {
    public PermissionUtils() {
    }

    /**
     * Returns 1 when everything is granted, or always on versions before M, where permissions are
     * granted at install; otherwise it starts a request and returns 0.
     */
    public static int checkPermission(Activity activity) {
        int cannotPermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 1;
        } else {
            cannotPermission += ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
            cannotPermission += ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
            cannotPermission += ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            cannotPermission += ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            // With two of the four denied the sum is -2, which differs from 0 and triggers the
            // request.
            if (cannotPermission != PackageManager.PERMISSION_GRANTED) {
                String[] uniquePermissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // The request is asynchronous; its outcome arrives in the activity's
                // permission-result callback with request code 123, not in this return value.
                ActivityCompat.requestPermissions(activity, uniquePermissions, 123);
                return 0;
            } else {
                return 1;
            }
        }
    }


    /**
     * Opposite convention to checkPermission: 0 means all granted, and a negative value is minus
     * the number denied, e.g. -3 when three are missing. Before M it returns 0.
     */
    public static int getPermissionResult(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cannotPermission = PackageManager.PERMISSION_GRANTED;
            cannotPermission += ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
            cannotPermission += ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
            cannotPermission += ContextCompat.checkSelfPermission(activity,  Manifest.permission.WRITE_EXTERNAL_STORAGE);
            cannotPermission += ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            return cannotPermission;
        } else {
            return 0;
        }
    }
}
