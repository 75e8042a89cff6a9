/*
 * Loads and shows one rewarded video ad per JavaScript show call and settles that call's promise
 * from the ad SDK's listener callbacks. show stores the promise and ad code, builds a fresh
 * RewardVideoAD with this module as its listener and starts loading; onADLoad checks the ad's
 * validity and either rejects or calls showAD; onADClose resolves and onError rejects. The promise
 * field is the state the callbacks share, so they settle only the promise from the latest show
 * call. Each step is also reported as an analytics event through track.
 */
package com.talnedex.module.gdt.video;

import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;

import org.json.JSONObject;

public class GDTRewardVideoModule extends ReactContextBaseJavaModule implements RewardVideoADListener {
    private static final String NAME = "gdtRewardVideoModule";
    private ReactApplicationContext reactContext;
    private RewardVideoAD rewardVideoAD;
    /**
     * Settled by exactly one path per show: rejected in onADLoad or onError, or resolved in
     * onADClose.
     */
    private Promise promise;
    private String adcode;
    private boolean videoCached;
    private boolean adLoaded;

    public GDTRewardVideoModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    @Nonnull
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void show(String adcode, Promise promise) {
        Log.i(NAME, "show");
        // Replacing these fields means callbacks from an earlier load would act on this newer
        // promise.
        this.promise = promise;
        this.adcode = adcode;
        // A new ad object per call keeps checkValidity and showAD tied to this load.
        rewardVideoAD = new RewardVideoAD(this.reactContext, this.adcode, this);
        rewardVideoAD.loadAD();
        track("loadAD",NAME);
    }

    @Override
    public void onADLoad() {
        // SHOWED and OVERDUE stop with a toast and a rejection and never show the ad; NONE_CACHE and
        // VALID both go on to showAD.
        VideoAdValidity videoAdValidity = rewardVideoAD.checkValidity();
        switch (videoAdValidity) {
            case SHOWED:
                Toast.makeText(reactContext, "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
                Log.i(NAME, "onClick: " + videoAdValidity.getMessage());
                track("SHOWED",NAME);
                this.promise.reject("-1", videoAdValidity.getMessage());
                return;
            case OVERDUE:
                Toast.makeText(reactContext, "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
                Log.i(NAME, "onClick: " + videoAdValidity.getMessage());
                track("OVERDUE",NAME);
                this.promise.reject("-1", videoAdValidity.getMessage());
                return;
            // No break here: NONE_CACHE falls through, so it records both a NONE_CACHE and a VALID
            // event before showing.
            case NONE_CACHE:
                track("NONE_CACHE",NAME);
            case VALID:
                Log.i(NAME, "onClick: " + videoAdValidity.getMessage());
                track("VALID",NAME);
            default:
        }
        // Showing happens here, after the switch, for every validity that did not return early.
        if (rewardVideoAD != null) {
            rewardVideoAD.showAD();
            track("showAD",NAME);
        }
    }

    /**
     * Sends an "AppClick" event whose element_id is always NAME; callers pass the step name as
     * element_type and NAME as element_content. Any failure building or sending it is printed and
     * swallowed, so analytics never breaks ad flow.
     */
    private void track(String element_type,String element_content) {
        try {
            JSONObject params = new JSONObject();
            params.put("element_id",NAME);
            params.put("element_content",element_content);
            params.put("element_type",element_type);
            SensorsDataAPI.sharedInstance(this.reactContext).track("AppClick", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onVideoCached() {
        videoCached = true;
    }

    @Override
    public void onReward(Map<String, Object> map) {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onADExpose() {
    }

    @Override
    public void onADClick() {
        String clickUrl = (String) rewardVideoAD.getExts().get("clickUrl");
    }

    @Override
    public void onADClose() {
        // The result is {result: true} on close, whether or not onReward fired first.
        WritableMap result = Arguments.createMap();
        result.putBoolean("result", true);
        this.promise.resolve(result);
    }

    @Override
    public void onError(AdError adError) {
        // For example code 1 and message "x" give "onError, error code: 1, error msg: x",
        // formatted in the device's default locale.
        final String errorMsg = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg());
        // Skips rejecting when no show call has stored a promise yet.
        if (this.promise != null) {
            this.promise.reject("-1", errorMsg);
        }
    }

    @Override
    public void onADShow() {
    }

}
