/*
 * Exposes pay and sign to JS under the name HuabenWeChatAndroid. Each builds a WeChat SDK request
 * from the JS map and hands it to send. send reads the app id from manifest meta-data, registers
 * the app, stores the promise in the static WECHAT_PAY_PROMISE and then sends the request. Here
 * the promise is rejected only for a missing key or a failed send; otherwise it is left for
 * whatever code reads the static.
 */
package com.talnedex.module.wechat;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.talnedex.util.SystemUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * Bridges WeChat payment and contract signing to JS. The promise is kept in WECHAT_PAY_PROMISE
 * and settled by WXPayEntryActivity / WXEntryActivity when WeChat answers.
 */
public class HuabenWeChatModule extends ReactContextBaseJavaModule {

    private static final String NAME = "HuabenWeChatAndroid";

    // 微信签约的业务类型：纯签约
    private static final int BUSINESS_TYPE_SIGN = 12;

    /**
     * Holds one promise at a time, and each send overwrites it.
     */
    public static Promise WECHAT_PAY_PROMISE;

    public HuabenWeChatModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void pay(ReadableMap params, Promise promise) {
        // Only prepayId is checked up front; the other fields are copied as given.
        if (!params.hasKey("prepayId")) {
            promise.reject("-1", "prepayId is null");
            return;
        }
        PayReq req = new PayReq();
        req.partnerId = params.getString("partnerId");
        req.prepayId = params.getString("prepayId");
        req.nonceStr = params.getString("nonceStr");
        req.timeStamp = params.getString("timeStamp");
        req.packageValue = params.getString("package");
        req.sign = params.getString("sign");
        // 订单号随extData带回WXPayEntryActivity
        req.extData = params.getString("orderNum");
        send(req, promise, "微信支付调起失败");
    }

    @ReactMethod
    public void sign(ReadableMap params, Promise promise) {
        if (!params.hasKey("preEntrustwebId")) {
            promise.reject("-1", "preEntrustwebId is null");
            return;
        }
        WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
        req.businessType = BUSINESS_TYPE_SIGN;
        HashMap<String, String> queryInfo = new HashMap<>();
        // JS passes preEntrustwebId in camelCase; it goes into queryInfo under the key
        // pre_entrustweb_id.
        queryInfo.put("pre_entrustweb_id", params.getString("preEntrustwebId"));
        req.queryInfo = queryInfo;
        send(req, promise, "微信签约调起失败");
    }

    private void send(BaseReq req, Promise promise, String errMsg) {
        // Needs a current activity, because the app id is read through its Application.
        String appId = SystemUtil.getMetaData(getCurrentActivity().getApplication(), "Weixin_APPID");
        IWXAPI api = WXAPIFactory.createWXAPI(getReactApplicationContext(), appId, true);
        api.registerApp(appId);
        // Only a PayReq carries the app id; the sign request goes out without one.
        if (req instanceof PayReq) {
            ((PayReq) req).appId = appId;
        }
        // 先保存promise，再调起微信
        WECHAT_PAY_PROMISE = promise;
        // The promise was already stored, so a failed send rejects that same promise right away.
        if (!api.sendReq(req)) {
            promise.reject("-1", errMsg);
        }
    }
}
