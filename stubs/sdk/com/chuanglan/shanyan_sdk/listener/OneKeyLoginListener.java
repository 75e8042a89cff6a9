// Stand-in for ShanYan's com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener: the outcome of a
// tap on the one-key login button (code 1000 and a token, or an error code).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
