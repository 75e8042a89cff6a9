/*
 * Takes the WeChat payment result delivered to this activity and reports it to JavaScript through
 * the promise in HuabenWeChatModule.WECHAT_PAY_PROMISE. The SDK object is created in onCreate with
 * the Weixin_APPID metadata value. Intents from onCreate and onNewIntent are passed to it, and it
 * dispatches to onReq or onResp here. onResp resolves the promise when the error code is 0 and
 * rejects it for any other code, and then calls finish.
 */
package com.talnedex.free.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.talnedex.module.wechat.HuabenWeChatModule;
import com.talnedex.util.SystemUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String _TAG = WXPayEntryActivity.class.getSimpleName();
    /**
     * Created in onCreate; while it is null, incoming intents are ignored.
     */
    private IWXAPI api;

    /**
     * onResp checks errCode against these two values; every other code falls into the generic
     * failure branch.
     */
    public static final int CODE_USER_CANCELED = -2;//用户取消
    public static final int CODE_SOCCESS = 0;//成功

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e(_TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // The app ID is read from manifest metadata stored under Weixin_APPID.
        api = WXAPIFactory.createWXAPI(this, SystemUtil.getMetaData(getApplication(),"Weixin_APPID"));
        if(api!=null)
            api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        PushAutoTrackHelper.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // The activity is reused for the new intent, so setIntent keeps getIntent in step with it.
        setIntent(intent);
        if(api!=null)
            api.handleIntent(intent, this);
    }

    /**
     * Incoming requests are logged and not forwarded to JavaScript.
     */
    @Override
    public void onReq(BaseReq req) {

        Log.e(_TAG, String.format("onReq, params :: [className=%s , req=%s ]",
                req.getClass().getName(),
                req==null ? "" : JSONObject.toJSONString(req)));
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e(_TAG, String.format("onResp, params :: [className=%s , type=%s, errCode=%s , errMsg=%s ]",
                resp.getClass().getName(),
                resp.getType(),
                resp.errCode,
                resp.errStr));

        // On a successful pay response, a non-empty extData is returned to JavaScript as orderNum;
        // any other successful response resolves with an empty map.
        if(resp.errCode == CODE_SOCCESS){
            WritableMap writableMap = Arguments.createMap();
            if(resp.getType()==ConstantsAPI.COMMAND_PAY_BY_WX) {
                // The cast is only reached after the pay-command type check.
                PayResp payResp = (PayResp) resp;
                if(!TextUtils.isEmpty(payResp.extData)) {
                    writableMap.putString("orderNum",payResp.extData);
                }
            }
            HuabenWeChatModule.WECHAT_PAY_PROMISE.resolve(writableMap);
        }else{
            String msg;
            // errCode -2 yields the cancel message; any other non-zero code, such as -1, yields
            // the generic failure message.
            if(resp.errCode == CODE_USER_CANCELED)
                msg = "您已取消支付";
            else
                msg = "支付失败";

            // The rejection code is the error code as text, so JavaScript can check for "-2" to
            // detect a cancellation.
            HuabenWeChatModule.WECHAT_PAY_PROMISE.reject(String.valueOf(resp.errCode),msg);
        }

        // finish runs after each response on both branches.
        finish();
    }
}
