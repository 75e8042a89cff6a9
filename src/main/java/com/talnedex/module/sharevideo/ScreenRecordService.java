/*
 * Bound service: a client gets it through RecordBinder, hands it a granted MediaProjection, then
 * calls startRecord and stopRecord. Starting needs the projection and CommonUtil.init. It prepares
 * a MediaRecorder that takes microphone audio and a video surface, then mirrors the screen onto
 * that surface through a virtual display. While recording runs, a main-thread tick reports the
 * file path to ScreenUtil every second; stopping cancels the tick, releases the recorder and the
 * display and reports the path. clearRecordElement stops the projection.
 */
package com.talnedex.module.sharevideo;

import android.app.Service;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;

/**
 * Records the screen of a granted MediaProjection into an mp4 file and reports each second of
 * recording to ScreenUtil's listeners.
 */
public class ScreenRecordService extends Service {
    private MediaProjection mediaProjection;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;
    private boolean running;
    private String recordFilePath;
    /**
     * A main-looper handler, so the tick and its ScreenUtil callbacks run on the UI thread
     * whichever thread started recording.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reschedules itself each second only while running, so a post that fires after stop finds
     * running false and ends the chain.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (running) {
                ScreenUtil.onRecording(recordFilePath);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public class RecordBinder extends Binder {
        public ScreenRecordService getRecordService() {
            return ScreenRecordService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new RecordBinder();
    }

    public void setMediaProject(MediaProjection projection) {
        mediaProjection = projection;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean startRecord() {
        // Refuses when no projection is set or a recording is already running, returning false
        // without touching the current recorder.
        if (mediaProjection == null || running) {
            return false;
        }
        try {
            // getExternalFilesDir returns null when external storage is unavailable, so the
            // internal files directory is the fallback.
            File dir = getExternalFilesDir("ScreenRecord");
            if (dir == null) {
                dir = getFilesDir();
            }
            dir.mkdirs();
            // A millisecond timestamp gives each recording's file a distinct name across starts.
            recordFilePath = new File(dir, "record_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
            mediaRecorder = new MediaRecorder();
            // MediaRecorder needs its sources set before the output format, and the format before
            // the file, size and encoders; calling these out of order throws
            // IllegalStateException.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(recordFilePath);
            mediaRecorder.setVideoSize(CommonUtil.getScreenWidth(), CommonUtil.getScreenHeight());
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // 5 * 1024 * 1024 = 5,242,880 bits per second.
            mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
            mediaRecorder.setVideoFrameRate(30);
            mediaRecorder.prepare();
            // The recorder's input surface exists only after prepare, so the display that renders
            // the mirrored screen into it must be created after prepare and before start.
            virtualDisplay = mediaProjection.createVirtualDisplay("ScreenRecord", CommonUtil.getScreenWidth(), CommonUtil.getScreenHeight(),
                    CommonUtil.getScreenDpi(), DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
            mediaRecorder.start();
        } catch (Exception e) {
            // On any failure the method returns false and running stays false.
            e.printStackTrace();
            return false;
        }
        // running is set only after start succeeds, so stopRecord acts only on a recorder that
        // started.
        running = true;
        ScreenUtil.onStartRecord();
        handler.postDelayed(tick, 1000);
        return true;
    }

    public boolean stopRecord() {
        if (!running) {
            return false;
        }
        running = false;
        // Removing the pending tick stops progress reports at once instead of after the next
        // second.
        handler.removeCallbacks(tick);
        try {
            // stop throws when no valid data was recorded, for example right after start; the
            // exception is printed and cleanup continues.
            mediaRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaRecorder.release();
        mediaRecorder = null;
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        // Reported after stop and release, so listeners get the path of a finished file.
        ScreenUtil.onStopRecord(recordFilePath);
        return true;
    }

    /**
     * Stops and drops the projection, so a new one must be set before the next startRecord.
     */
    public void clearRecordElement() {
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
    }
}
