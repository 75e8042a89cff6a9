/*
 * onCreate passes getIntent() to WeChatModule.handleIntent and calls finish at once, leaving no
 * visible screen.
 */
package com.talnedex.kuaidian.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.theweflex.react.WeChatModule;

public class WXEntryActivity extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatModule.handleIntent(this.getIntent());
        finish();
    }
}
