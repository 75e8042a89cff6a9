/*
 * Static hub between callers and ScreenRecordService: the service is registered through
 * setScreenService, startScreenRecord asks the system for capture consent through an activity
 * result, and setUpData hands the granted projection to the service and starts recording. The
 * package-private onStartRecord, onRecording and onStopRecord fan each event out to every
 * registered RecordListener. All state is static and so shared across the process. The control
 * calls do nothing while no service is set.
 */
package com.talnedex.module.sharevideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen recording through ScreenRecordService: startScreenRecord asks the user for screen capture,
 * and the activity hands the answer to setUpData, which starts the recording.
 */
public class ScreenUtil {
    public static boolean isStart = false;
    /**
     * Set by setScreenService; startScreenRecord, setUpData, stopScreenRecord and
     * clearRecordElement each check it for null first and return quietly without it.
     */
    private static ScreenRecordService s_ScreenRecordService;
    /**
     * Holds no null and no duplicate entries, because addRecordListener checks both before adding.
     */
    private static final List<RecordListener> s_RecordListener = new ArrayList<>();

    public interface RecordListener {
        void onStartRecord();

        void onRecording(String recordFilePath);

        void onStopRecord(String recordFilePath);

        void onResumeRecord();

        void onPauseRecord();
    }

    public static void setScreenService(ScreenRecordService screenService) {
        s_ScreenRecordService = screenService;
    }

    public static void addRecordListener(RecordListener listener) {
        if (listener != null && !s_RecordListener.contains(listener)) {
            s_RecordListener.add(listener);
        }
    }

    public static void removeRecordListener(RecordListener listener) {
        s_RecordListener.remove(listener);
    }

    public static void startScreenRecord(Activity activity, int requestCode) {
        // The consent dialog is shown only while a service exists and is not already running, so
        // in any other case the activity never receives a result for requestCode.
        if (s_ScreenRecordService != null && !s_ScreenRecordService.isRunning()) {
            MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            activity.startActivityForResult(manager.createScreenCaptureIntent(), requestCode);
        }
    }

    /**
     * The answer to startScreenRecord's request: with the user's consent the recording starts.
     */
    public static void setUpData(int resultCode, Intent resultData) {
        // A cancelled dialog or a missing intent is dropped here, so no recording starts and no
        // listener hears of it.
        if (s_ScreenRecordService != null && resultCode == Activity.RESULT_OK && resultData != null) {
            MediaProjectionManager manager = (MediaProjectionManager) s_ScreenRecordService.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            s_ScreenRecordService.setMediaProject(manager.getMediaProjection(resultCode, resultData));
            s_ScreenRecordService.startRecord();
        }
    }

    public static void stopScreenRecord(Context context) {
        if (s_ScreenRecordService != null) {
            s_ScreenRecordService.stopRecord();
        }
    }

    public static void clearRecordElement() {
        if (s_ScreenRecordService != null) {
            s_ScreenRecordService.clearRecordElement();
        }
    }

    static void onStartRecord() {
        // The loop iterates over a copy, so a listener may remove itself inside its callback
        // without a ConcurrentModificationException.
        for (RecordListener listener : new ArrayList<>(s_RecordListener)) {
            listener.onStartRecord();
        }
    }

    static void onRecording(String recordFilePath) {
        for (RecordListener listener : new ArrayList<>(s_RecordListener)) {
            listener.onRecording(recordFilePath);
        }
    }

    static void onStopRecord(String recordFilePath) {
        for (RecordListener listener : new ArrayList<>(s_RecordListener)) {
            listener.onStopRecord(recordFilePath);
        }
    }
}
