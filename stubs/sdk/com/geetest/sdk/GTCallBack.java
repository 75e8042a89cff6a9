// Stand-in for Geetest's com.geetest.sdk.GTCallBack (old 3.x Bind API): told when a finished
// captcha dialog has closed.
package com.geetest.sdk;

public interface GTCallBack {
    void onCallBack();
}
