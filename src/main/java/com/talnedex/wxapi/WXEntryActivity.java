/*
 * Receives callbacks from the WeChat SDK. onCreate and onNewIntent pass the launching intent to an
 * IWXAPI built from the "Weixin_APPID" manifest metadata, and the SDK then calls onReq or onResp.
 * A show-message request settles the pending pay promise in HuabenWeChatModule, then routes any
 * extension info to the push-notification handler or opens MainActivity. A failed pay response
 * rejects that promise. onResp always finishes the activity, and onReq does so for show-message
 * requests.
 */
package com.talnedex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.talnedex.MainActivity;
import com.talnedex.module.push.JPushOpenNotificationModule;
import com.talnedex.module.wechat.HuabenWeChatModule;
import com.talnedex.util.SystemUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.theweflex.react.WeChatModule;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = WXEntryActivity.class.getSimpleName();

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, SystemUtil.getMetaData(getApplication(), "Weixin_APPID"));
        if (api != null) {
            api.handleIntent(getIntent(), this);
        }
        // The intent is also forwarded to WeChatModule whether or not api was created, so that
        // module sees the same launch intent.
        WeChatModule.handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        PushAutoTrackHelper.onNewIntent(this, intent);
        super.onNewIntent(intent);

        // setIntent replaces the stored intent, so later getIntent calls return this one rather
        // than the first launch intent.
        setIntent(intent);

        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        final int TYPE_SHOW_MESSAGE_FROM_WX = 4;
        // 微信通过coopen开放平台发送的消息，点击调起app回执消息，可以解析内容
        if (req.getType() == TYPE_SHOW_MESSAGE_FROM_WX) {
            String extInfo = null;
            try {
                // Any pending pay promise is resolved with an empty map before the message is
                // parsed, so it settles even if the cast below throws.
                if (HuabenWeChatModule.WECHAT_PAY_PROMISE != null) {
                    HuabenWeChatModule.WECHAT_PAY_PROMISE.resolve(Arguments.createMap());
                }
                ShowMessageFromWX.Req message = (ShowMessageFromWX.Req) req;
                WXMediaMessage wxmsg = message.message;
                if (wxmsg != null && wxmsg.mediaObject instanceof WXAppExtendObject) {
                    WXAppExtendObject appObj = (WXAppExtendObject) wxmsg.mediaObject;
                    extInfo = appObj.extInfo;
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception in onReq: ", e);
            }

            // extInfo stays null when parsing fails or the media object is not an extend object,
            // and that case falls back to opening MainActivity.
            if (!TextUtils.isEmpty(extInfo)) {
                JPushOpenNotificationModule.process(this, extInfo);
            } else {
                toMainActivity();
            }
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e(TAG, String.format("onResp, params :: [className=%s , type=%s, errCode=%s , errMsg=%s ]",
                resp.getClass().getName(),
                resp.getType(),
                resp.errCode,
                resp.errStr));

        // 发送微信授权之后的回调
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            Toast.makeText(this, "微信授权成功", Toast.LENGTH_LONG).show();
        }

        // 发送微信支付之后的回调
        final int WXSITE_JSAPI_PAY = 25;
        if (resp.getType() == WXSITE_JSAPI_PAY && resp.errCode != 0) {
            // For example, errCode -2 gives the cancelled text, and any other non-zero code, such
            // as -1, gives the signing-failed text.
            String errorMsg = (resp.errCode == -2) ? "用户已取消" : "签约失败";
            HuabenWeChatModule.WECHAT_PAY_PROMISE.reject(String.valueOf(resp.errCode), errorMsg);
            toMainActivity();
        }

        finish();
    }

    private void toMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

}
