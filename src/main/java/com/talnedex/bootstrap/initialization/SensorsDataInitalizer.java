/*
 * Starts Sensors Analytics reporting to the production project, with visualized tracking, heat
 * maps and crash tracking on and SDK logging off. Once started, it registers super properties that
 * the SDK attaches to later events: package id, channel and CPU ABIs. It then records an
 * AppInstall event with package id and channel and enables four auto-track event types. Every call
 * after startWithConfigOptions goes through sharedInstance, so they come after it.
 */
package com.talnedex.bootstrap.initialization;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.DeviceUtils;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
神策统计初始化
 */
public class SensorsDataInitalizer extends BaseInitializer {

    public SensorsDataInitalizer(Application app) {
        super(app);
    }

    @Override
    public void initialize() {
        try {

            String SA_SERVER_URL = "https://sadata.appsite.example/sa?project=%s";
            String SA_PROJECT_RELEASE = "production";
            String serverUrl = String.format(SA_SERVER_URL, SA_PROJECT_RELEASE);

            SAConfigOptions saConfigOptions = new SAConfigOptions(serverUrl);
            saConfigOptions.enableVisualizedAutoTrack(true);
            saConfigOptions.enableVisualizedProperties(true);
            saConfigOptions.enableHeatMap(true);
            saConfigOptions.enableTrackAppCrash();
            saConfigOptions.setAutoTrackEventType(3);

            saConfigOptions.enableLog(false);

            SensorsDataAPI.startWithConfigOptions(application, saConfigOptions);

            JSONObject setProperties = new JSONObject();
            setProperties.put("UsePackageId", getPackageId());
            setProperties.put("UseChannel", getChannel());
            // CPU_ABI is the primary ABI, while DeviceUtils.getABIs lists every supported one,
            // joined as for example "arm64-v8a,armeabi-v7a".
            setProperties.put("UseCpuAbi", Build.CPU_ABI);
            setProperties.put("SupportCpuAbis", TextUtils.join(",", DeviceUtils.getABIs()));

            SensorsDataAPI.sharedInstance(application).registerSuperProperties(setProperties);
            SensorsDataAPI.sharedInstance().registerSuperProperties(setProperties);

            JSONObject properties = new JSONObject();
            properties.put("DownloadPackageId", getPackageId());
            properties.put("DownloadChannel", getChannel());
            // trackInstallation records the install event with these download-time values under
            // their own property names.
            SensorsDataAPI.sharedInstance(application).trackInstallation("AppInstall", properties);

            List<SensorsDataAPI.AutoTrackEventType> eventTypes = new ArrayList<>();
            eventTypes.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            eventTypes.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            eventTypes.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            eventTypes.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);

            // Start, end, page view and click are the event types enabled here.
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypes);

        } catch (Exception e) {
            // Also catches JSONException from the put calls; anything thrown stops the remaining
            // steps.
            e.printStackTrace();
        }
    }
}
