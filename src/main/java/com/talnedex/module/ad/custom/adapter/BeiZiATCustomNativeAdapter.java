/*
 * Plugs the BeiZi native ad network into AnyThink mediation as a custom native adapter. Both entry
 * points, a normal load and a client-side bidding request, read appid and unitid plus optional
 * timeout and templateType from serverExtra into fields, then call startLoad. startLoad runs on
 * the UI thread, initialises the SDK, builds the NativeUnifiedAd once and reuses it, then loads. A
 * loaded ad is wrapped in a BeiZiATCustomExpressAd and reported as a bid with its eCPM when a
 * bidding listener was passed, or else as a cached ad to mLoadListener.
 */
package com.talnedex.module.ad.custom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.beizi.fusion.BeiZis;
import com.beizi.fusion.NativeUnifiedAd;
import com.beizi.fusion.NativeUnifiedAdListener;
import com.beizi.fusion.NativeUnifiedAdResponse;
import com.talnedex.module.ad.custom.adapter.util.LogUtil;
import com.talnedex.module.ad.custom.adapter.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BeiZiATCustomNativeAdapter extends CustomNativeAdapter {
    private String appId = "";
    private String unitid = "";
    /**
     * Default request timeout of 5000, replaced by a serverExtra "timeout" string; it is read only
     * when the NativeUnifiedAd is first built.
     */
    private long timeout = 5 * 1000;
    /**
     * Default template type, replaced by a serverExtra "templateType" string; like timeout, it is
     * used only when the NativeUnifiedAd is first built.
     */
    private int templateType = 1;
    private BeiZiATCustomExpressAd beiZiATCustomExpressAd;
    /**
     * Built on the first startLoad and reused afterwards. The listener built with it captures that
     * first call's biddingListener, so results of later loads go to that same listener, or to
     * mLoadListener if it was null.
     */
    private NativeUnifiedAd nativeUnifiedAd;

    /**
     * A missing appid or unitid key reports a load error and stops; a value that is not a String
     * throws ClassCastException, which the catch below also reports as a load error.
     */
    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        try {
            if (!serverExtra.containsKey("appid") || !serverExtra.containsKey("unitid")) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "appid or unitid is empty!");
                }
                return;
            }
            appId = ((String) serverExtra.get("appid"));
            unitid = ((String) serverExtra.get("unitid"));
            Log.i("BeiZisAdapter", "loadCustomNetworkAdappId : " + appId + " , unitid : " + unitid);
            LogUtil.i("BeiZisAdapter", "loadCustomNetworkAd appId : " + appId + " , unitid : " + unitid);
            // A non-numeric value throws here, and the catch below reports it as a load error.
            if (serverExtra.containsKey("timeout") && !TextUtils.isEmpty((String) serverExtra.get("timeout"))) {
                timeout = Integer.parseInt((String) serverExtra.get("timeout"));
            }
            if (serverExtra.containsKey("templateType") && !TextUtils.isEmpty((String) serverExtra.get("templateType"))) {
                templateType = Integer.parseInt((String) serverExtra.get("templateType"));
            }
            // Passing null as the bidding listener makes startLoad report results to
            // mLoadListener.
            startLoad(context, localExtra, null);
        } catch (Exception e) {
            e.printStackTrace();
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "e : " + e);
            }
        }
    }

    /**
     * Returns true in both branches; when a key is missing, the failure goes to mLoadListener and
     * also as a failed bid. There is no try/catch here, so a non-numeric timeout or templateType
     * throws to the caller.
     */
    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        if (serverExtra.containsKey("appid") && serverExtra.containsKey("unitid")) {
            appId = ((String) serverExtra.get("appid"));
            unitid = ((String) serverExtra.get("unitid"));
            LogUtil.i("BeiZisAdapter", "startBiddingRequest appId : " + appId + " , unitid : " + unitid);
            if (serverExtra.containsKey("timeout") && !TextUtils.isEmpty((String) serverExtra.get("timeout"))) {
                timeout = Integer.parseInt((String) serverExtra.get("timeout"));
            }
            if (serverExtra.containsKey("templateType") && !TextUtils.isEmpty((String) serverExtra.get("templateType"))) {
                templateType = Integer.parseInt((String) serverExtra.get("templateType"));
            }
            startLoad(context, localExtra, biddingListener);
            return true;
        } else {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "appid or unitid is empty!");
            }
            biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("appid or unitid is empty!"), null);
            return true;
        }
    }

    /**
     * All SDK calls happen inside the Runnable handed to ThreadUtils.runOnUIThread; the catch
     * reports any exception it sees as a load error.
     */
    private void startLoad(Context context, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        try {
            ThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // Initialisation is requested before each load, so the SDK has the current
                    // appId before the first NativeUnifiedAd is constructed.
                    BeiZiATInitManager.getInstance().initSDK(context, appId);
                    if (nativeUnifiedAd == null) {
                        nativeUnifiedAd = new NativeUnifiedAd(context, unitid,
                                new NativeUnifiedAdListener() {

                                    /**
                                     * 广告请求失败
                                     * @param errorCode 错误码
                                     */
                                    @Override
                                    public void onAdFailed(int errorCode) {
                                        Log.i("BeiZisAdapter", "onAdFailed" + errorCode);
                                        // With a bidding listener the error becomes a failed bid
                                        // carrying the error code; otherwise it becomes a load
                                        // error for mLoadListener.
                                        if (biddingListener != null) {
                                            biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("" + errorCode), null);
                                        } else {
                                            if (mLoadListener != null) {
                                                mLoadListener.onAdLoadError("", "i : " + errorCode);
                                            }
                                        }
                                    }

                                    /**
                                     * 广告请求成功
                                     * @param startADResp 广告物料数据
                                     */
                                    @Override
                                    public void onAdLoaded(NativeUnifiedAdResponse startADResp) {
                                        Log.i("BeiZisAdapter", "onAdLoaded");
                                        LogUtil.i("BeiZisAdapter", "NativeAd onAdLoaded() biddingListener ");
                                        List<CustomNativeAd> nativeAdList = new ArrayList<>();
                                        // A new wrapper is made for each loaded response but holds
                                        // the one shared NativeUnifiedAd; the field is replaced,
                                        // so impression and click callbacks go to the newest
                                        // wrapper.
                                        beiZiATCustomExpressAd = new BeiZiATCustomExpressAd(nativeUnifiedAd);
                                        handleUnifiedView(startADResp, beiZiATCustomExpressAd);
                                        if (biddingListener != null) {
                                            int ecpm = nativeUnifiedAd.getECPM();
                                            LogUtil.i("BeiZisAdapter", "NativeAd ecpm : " + ecpm);
                                            // A negative eCPM is bid as 0, so -1 becomes 0. The
                                            // bid is in RMB cents, with a random UUID string as
                                            // its id and the wrapper as the cached ad.
                                            if (ecpm < 0) {
                                                ecpm = 0;
                                            }
                                            biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(ecpm, UUID.randomUUID().toString(), null, ATAdConst.CURRENCY.RMB_CENT), beiZiATCustomExpressAd);
                                        } else {
                                            nativeAdList.add(beiZiATCustomExpressAd);
                                            if (mLoadListener != null) {
                                                // Reports a one-element array holding the wrapper.
                                                mLoadListener.onAdCacheLoaded(nativeAdList.toArray(new CustomNativeAd[nativeAdList.size()]));
                                            }
                                        }
                                    }

                                    /**
                                     * 广告曝光回调
                                     */
                                    @Override
                                    public void onAdShown() {
                                        Log.i("BeiZisAdapter", "onAdShown");
                                        // Forwards the network's impression to the mediation layer
                                        // through the wrapper; it is dropped if no load has
                                        // finished yet, because the field is still null.
                                        if (beiZiATCustomExpressAd != null) {
                                            beiZiATCustomExpressAd.notifyAdImpression();
                                        }
                                    }

                                    /**
                                     * 广告点击回调
                                     */
                                    @Override
                                    public void onAdClick() {
                                        Log.i("BeiZisAdapter", "onAdClick");
                                        if (beiZiATCustomExpressAd != null) {
                                            beiZiATCustomExpressAd.notifyAdClicked();
                                        }
                                    }
                                },
                                timeout,
                                templateType);
                    }
                    nativeUnifiedAd.loadAd();
                }
            });
        } catch (Exception e) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "e : " + e);
            }
        }
    }

    /**
     * Copies title, description, icon, main image and image list into the wrapper and attaches the
     * response, which prepare and getCustomAdContainer need.
     */
    private void handleUnifiedView(NativeUnifiedAdResponse nativeADData, BeiZiATCustomExpressAd beiZiATCustomExpressAd) {
        String title = nativeADData.getTitle();
        String desc = nativeADData.getDescription();
        String iconUrl = nativeADData.getIconUrl();
        String imageUrl = nativeADData.getImageUrl();
        List<String> imgList = nativeADData.getImgList();

        //设置文本
        beiZiATCustomExpressAd.setTitle(title);
        beiZiATCustomExpressAd.setDescriptionText(desc);
        //设置ICON
        beiZiATCustomExpressAd.setIconImageUrl(iconUrl);
        //设置大图
        beiZiATCustomExpressAd.setMainImageUrl(imageUrl);
        //设置多图
        beiZiATCustomExpressAd.setImageUrlList(imgList);
        beiZiATCustomExpressAd.setNativeUnifiedAdResponse(nativeADData);
    }

    /**
     * Destroys the latest wrapper, which in turn destroys the NativeUnifiedAd it holds.
     */
    @Override
    public void destory() {
        if (beiZiATCustomExpressAd != null) {
            beiZiATCustomExpressAd.destroy();
        }
    }

    /**
     * Empty string until a load or bid request has read unitid from serverExtra.
     */
    @Override
    public String getNetworkPlacementId() {
        return unitid;
    }

    @Override
    public String getNetworkSDKVersion() {
        return BeiZis.getSdkVersion();
    }

    @Override
    public String getNetworkName() {
        return "BeiZi";
    }

}
