/*
 * Passes its launching Intent to WeChatModule.handleIntent during onCreate and then calls finish,
 * so the activity sets no content view and closes immediately.
 */
package com.talnedex.dushi.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.theweflex.react.WeChatModule;

/**
 * Wechat callback Activity
 */
public class WXEntryActivity extends Activity {
    /**
     * 将微信回调的Intent交给WeChatModule处理后关闭页面
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatModule.handleIntent(this.getIntent());
        finish();
    }
}
