/*
 * Forwards its launch intent to WeChatModule.handleIntent and closes right away, so it never stays
 * on screen.
 */
package com.dorrario.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.theweflex.react.WeChatModule;

public class WXEntryActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WeChatModule.handleIntent(this.getIntent());
    finish();
  }
}
