// Stand-in for ShanYan's com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface: a tap on a
// custom view the app added to the one-key login page.
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
