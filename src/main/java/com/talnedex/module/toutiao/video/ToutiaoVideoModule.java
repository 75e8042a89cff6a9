/*
 * Exposes a React Native module, registered as toutiaoModule, whose show method loads a rewarded
 * video ad for a code id, displays it on the main thread and settles the caller's promise. The
 * promise resolves on close with a result flag telling whether the reward was verified. It rejects
 * on a load error, a video error or an exception thrown while starting the show. The ad manager is
 * kept in a static field and fetched lazily on the first show, while the loaded ad waits in
 * mttRewardVideoAd until it is displayed and is then cleared.
 */
package com.talnedex.module.toutiao.video;

import android.annotation.SuppressLint;
import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nonnull;

public class ToutiaoVideoModule extends ReactContextBaseJavaModule {
    @Nonnull
    @Override
    public String getName() {
        return NAME;
    }
    private static final String NAME = "toutiaoModule";
    private ReactApplicationContext reactContext;
    /**
     * Shared by every show call on this instance; the latest loaded ad overwrites any earlier one
     * and is set to null right after it is shown.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Static, so every instance reuses the manager obtained by the first show call.
     */
    private static TTAdManager ttAdManager;
    public ToutiaoVideoModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }
    @ReactMethod
    public void init(String appid) {

    }
    /**
     * Each call starts an independent load; its promise is captured by the listeners below and
     * settled from their callbacks.
     */
    @ReactMethod
    public void show(String id, final Promise promise) {
        Log.i("toutiaoModule", "shwo");
        if (ttAdManager == null) {
            Log.i("toutiaoModule", "TTAdSdk.getAdManager()");
            ttAdManager = TTAdSdk.getAdManager();
        }
        Log.i("toutiaoModule", "new AdSlot.Builder()");
        // A new slot is built per call for the given code id; the user id and orientation are
        // fixed values.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id)
                .setSupportDeepLink(true)
                .setUserID("user123")
                .setOrientation(1)
                .build();
        Log.i("toutiaoModule", "ttAdManager.createAdNative");
        // The ad native is created from whatever activity is current at the time of the call.
        ttAdManager.createAdNative(reactContext.getCurrentActivity()).loadRewardVideoAd(
                adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onRewardVideoCached(
                            final TTRewardVideoAd ttRewardVideoAd) { //广告缓存完成
                    }
                    @Override
                    public void onError(int code, String message) {
                        Log.i("toutiaoModule", "onError");
                        // The SDK's code and message are not passed on; every load failure rejects
                        // with code 1 and the same text.
                        promise.reject("1","ad not prepared");
                    }

                    //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
                    @Override
                    public void onRewardVideoCached() {
                        // Only logs; showing is driven by onRewardVideoAdLoad and does not wait
                        // for this callback.
                        Log.i("toutiaoModule", "onRewardVideoCached");
                    }

                    //视频广告的素材加载完毕
                    @Override
                    public void onRewardVideoAdLoad(final TTRewardVideoAd ttRewardVideoAd) {
                        Log.i("toutiaoModule", "onRewardVideoAdLoad");
                        mttRewardVideoAd = ttRewardVideoAd;
                        // A fresh flag per loaded ad, held in an AtomicBoolean because the
                        // anonymous listener can only capture effectively final locals; it starts
                        // false and is updated by onRewardVerify.
                        final AtomicBoolean rewarded = new AtomicBoolean(false);
                        mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                Log.i("toutiaoModule", "onAdShow");
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                Log.i("toutiaoModule", "onAdVideoBarClick");
                            }

                            // Closing resolves with result true only once the reward was verified,
                            // so a skipped or unverified video gives false.
                            @Override
                            public void onAdClose() {
                                Log.i("toutiaoModule", "onAdClose");
                                WritableMap map = Arguments.createMap();
                                // If onRewardVerify never ran or last reported false, this
                                // resolves with result false; after onRewardVerify(true, ...) it
                                // resolves with result true.
                                map.putBoolean("result", rewarded.get());
                                promise.resolve(map);
                            }

                            //视频播放完成回调
                            @Override
                            public void onVideoComplete() {
                                Log.i("toutiaoModule", "onVideoComplete");
                            }
                            @Override
                            public void onVideoError() {
                                Log.i("toutiaoModule", "onVideoError");
                                // Rejects with code -1, separately from the close handling above.
                                promise.reject("-1","onVideoError");
                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                                Log.i("toutiaoModule", "onRewardVerify");
                                // Each verification overwrites the flag, so the last value before
                                // close is the one reported.
                                rewarded.set(rewardVerify);
                            }

                            @Override
                            public void onSkippedVideo() {
                                Log.i("toutiaoModule", "onSkippedVideo");
                            }
                        });
                        try {
                            if (mttRewardVideoAd != null) {
                                // The load callback's thread is not fixed here, so the ad is shown
                                // directly only on the main thread and is otherwise queued to
                                // React Native's UI queue thread.
                                if (isMainThread()) {
                                    Log.i("toutiaoModule", "showRewardVideoAd");
                                    mttRewardVideoAd.showRewardVideoAd(reactContext.getCurrentActivity());
                                    // Clearing the field marks the ad as consumed.
                                    mttRewardVideoAd = null;
                                }else {
                                    Log.i("toutiaoModule", "runOnUiQueueThread");
                                    reactContext.runOnUiQueueThread(() -> {

                                                Log.i("toutiaoModule", "showRewardVideoAd");
                                                // Checked again inside the task because the field is
                                                // shared across show calls and may already be
                                                // consumed or replaced when the task runs.
                                                if (mttRewardVideoAd != null) {
                                                    mttRewardVideoAd.showRewardVideoAd(reactContext.getCurrentActivity());
                                                    mttRewardVideoAd = null;
                                                }
                                            }
                                    );
                                }
                            }
                        }catch (Exception e){
                            // An exception here rejects the promise.
                            Log.i("toutiaoModule", "Exception"+ e.getMessage()  );
                            // Only exceptions thrown before this method returns land here; a
                            // failure inside the queued task happens later, outside this try.
                            promise.reject(e);
                        }
                    }
                });

    }
    @SuppressLint("NewApi")
    public boolean isMainThread() {
        // Compares the main looper's thread with the calling thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

}
