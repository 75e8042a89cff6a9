/*
 * On Android 9 (API 28) and later, keeps the app's processes from colliding on one WebView data
 * directory. initialize() first looks for the webview_data.lock files the current process would
 * use. For the first one that exists, it tries to lock it and deletes and recreates it when no
 * lock can be taken. It then gives non-main processes their own data-directory suffix. Every
 * failure is printed and swallowed, so start-up continues.
 */
package com.talnedex.bootstrap.initialization;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.blankj.utilcode.util.RomUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.HashSet;
import java.util.Set;

public class BugFixedWebviewInitalizer extends BaseInitializer {

    public BugFixedWebviewInitalizer(Application app) {
        super(app);
    }

    @Override
    public void initialize() {
        try {
            //Android P 禁止 WebView 的多进程共享数据目录，检查并处理被占用的锁文件
            handleWebviewDir(application);
            //非主进程设置独立的 WebView 数据目录后缀
            handleWebviewProcess();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Application.getProcessName needs API 28, hence the early return; the main process, whose
     * name equals getPackageName(), keeps the default directory while any other process gets its
     * own name as suffix.
     */
    private void handleWebviewProcess() {
        // Android P (28)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }

        String processName = android.app.Application.getProcessName();
        String packageName = getPackageName();
        if (!packageName.equals(processName)) {
            WebView.setDataDirectorySuffix(processName);
        }
    }

    /**
     * Builds the lock paths for this process: the main process checks both the plain app_webview
     * directory and the "_<process>" one, for example dataDir/app_webview_com.x/webview_data.lock
     * for process com.x; other processes check only their suffixed directory. Huawei ROMs add
     * app_hws_webview variants.
     */
    private static void handleWebviewDir(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            // HashSet has no defined iteration order, so when several lock files exist, which one
            // gets handled is not fixed.
            Set<String> filePaths = new HashSet<>();
            String dataDir = context.getDataDir().getAbsolutePath();
            String currentProName = android.app.Application.getProcessName();

            if (TextUtils.equals(context.getPackageName(), currentProName)) {
                String suffix = "_" + currentProName;
                filePaths.add(dataDir + "/app_webview/webview_data.lock");
                filePaths.add(dataDir + "/app_webview" + suffix + "/webview_data.lock");

                if (RomUtils.isHuawei()) {
                    filePaths.add(dataDir + "/app_hws_webview/webview_data.lock");
                    filePaths.add(dataDir + "/app_hws_webview" + suffix + "/webview_data.lock");
                }
            } else {
                // Falls back to the package name so the suffix is never just "_".
                if (TextUtils.isEmpty(currentProName)) {
                    currentProName = context.getPackageName();
                }
                // The suffix must be set before this process creates any WebView, and it matches
                // the path built on the next lines.
                WebView.setDataDirectorySuffix(currentProName);
                String suffix = "_" + currentProName;
                filePaths.add(dataDir + "/app_webview" + suffix + "/webview_data.lock");

                if (RomUtils.isHuawei()) {
                    filePaths.add(dataDir + "/app_hws_webview" + suffix + "/webview_data.lock");
                }
            }

            // 只处理找到的第一个存在的锁文件
            for (String path : filePaths) {
                File file = new File(path);
                if (file.exists()) {
                    tryLockOrRecreateFile(file);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Getting the lock means no other process holds the file, so it is released at once. A null
     * lock or an exception means the file is held or unusable, so it is deleted and replaced by an
     * empty file.
     */
    private static void tryLockOrRecreateFile(File file) {
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw")) {
            FileLock fileLock = randomAccessFile.getChannel().tryLock();
            if (null != fileLock) { //handle lock file
                fileLock.close();
            } else {
                //fileLock为空，删除并新建文件
                boolean deleted = file.delete();
                createFile(file, deleted);
            }
        } catch (Exception e) {
            e.printStackTrace();
            //加锁出错时，删除已存在的文件并新建
            boolean deleted = file.exists() && file.delete();
            createFile(file, deleted);
        }
    }

    /**
     * Creates an empty file only when the old one was really deleted and nothing has appeared at
     * the path since; if deletion failed, the file is left as it is.
     */
    private static void createFile(File file, boolean previousDeleted) {
        try {
            if (previousDeleted) {
                if (!file.exists()) {
                    file.createNewFile();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
