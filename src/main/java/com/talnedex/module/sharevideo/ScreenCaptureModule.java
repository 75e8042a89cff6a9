/*
 * Bridges JavaScript to screen recording: init binds ScreenRecordService and, once connected,
 * starts recording through ScreenUtil, while a record listener counts down from 60 and emits
 * "onRecording" and "onStopRecord" events to JavaScript. stop ends the recording and clear also
 * unbinds the service. The static ScreenUtil.isStart flag and the module's time counter are the
 * state these calls share, so init must precede stop or clear for events to flow.
 */
package com.talnedex.module.sharevideo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.talnedex.HuabenRequestCode;
import com.talnedex.Utils;

import java.util.HashMap;
import java.util.Map;

public class ScreenCaptureModule extends ReactContextBaseJavaModule {
    ReactApplicationContext mContext;
    private ServiceConnection mServiceConnection;
    /**
     * Seconds left in the countdown, reset to INITTIME on start, stop and expiry.
     */
    int time = 60;

    private static final String DURATION_SHORT_KEY = "SHORT";
    private static final String DURATION_LONG_KEY = "LONG";

    public ScreenCaptureModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mContext = reactContext;
    }

    @Override
    public String getName() {
        return "ScreenCaptureModule";
    }

    /**
     * Lets JavaScript pass SHORT or LONG to show as the toast duration.
     */
    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put(DURATION_SHORT_KEY, Toast.LENGTH_SHORT);
        constants.put(DURATION_LONG_KEY, Toast.LENGTH_LONG);
        return constants;
    }

    @ReactMethod
    public void show(String message, int duration) {
        Toast.makeText(getReactApplicationContext(), message, duration).show();
    }

    @ReactMethod
    public void start() {
    }

    /**
     * Recording does not start here; it begins only after the service connects.
     */
    @ReactMethod
    public void init() {
        ScreenUtil.isStart = true;
        CommonUtil.init(mContext.getCurrentActivity());
        startScreenRecordService(mContext.getCurrentActivity());
    }

    @ReactMethod
    public void clear() {
        ScreenUtil.isStart = false;
        ScreenUtil.clearRecordElement();
        try {
            // If init never bound the service, the exception from unbinding is caught and printed.
            mContext.unbindService(mServiceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @ReactMethod
    public void stop() {
        ScreenUtil.isStart = false;
        // The stop reaches the listener's onStopRecord, which emits the stop event.
        ScreenUtil.stopScreenRecord(this.mContext);
    }

    final int INITTIME = 60;

    /**
     * 开启并绑定录像服务
     */
    private void startScreenRecordService(final Activity activity) {
        // Connection callbacks run asynchronously after bindService returns.
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder must be the service's RecordBinder, or the cast throws.
                ScreenUtil.setScreenService(((ScreenRecordService.RecordBinder) service).getRecordService());
                ScreenUtil.startScreenRecord(activity, HuabenRequestCode.SCREEN_RECORD_CODE);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Toast.makeText(activity.getBaseContext(), "结束", Toast.LENGTH_LONG).show();
            }
        };
        Intent intent = new Intent(activity, ScreenRecordService.class);
        this.mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        // Registered on each bind and removed in onStopRecord, so every new recording needs init
        // again to get events.
        ScreenUtil.addRecordListener(recordListener);
    }

    private ScreenUtil.RecordListener recordListener = new ScreenUtil.RecordListener() {
        @Override
        public void onStartRecord() {
            time = INITTIME;
            Log.i("onStartRecord", "开始录屏");
        }

        // Counts down per onRecording call: starting from 60, calls emit 59 down to 0; the next
        // call sees 0, resets to 60, calls stop and emits "60".
        @Override
        public void onRecording(String recordFilePath) {
            if (time == 0) {
                time = INITTIME;
                stop();
            } else {
                time = time - 1;
            }
            WritableMap params = Arguments.createMap();
            // The countdown is sent as a string, not a number.
            params.putString("time", "" + time);
            Utils.emitEvent(getReactApplicationContext(), "onRecording", params);
            Log.i("onStopRecord", "录制时间" + time + "S");
        }

        @Override
        public void onStopRecord(String recordFilePath) {
            time = INITTIME;
            // The stop event carries no payload.
            Utils.emitEvent(getReactApplicationContext(), "onStopRecord", null);
            ScreenUtil.removeRecordListener(recordListener);
            Log.i("onStopRecord", "结束屏幕录制");
        }

        @Override
        public void onResumeRecord() {

        }

        @Override
        public void onPauseRecord() {
        }

    };
}
