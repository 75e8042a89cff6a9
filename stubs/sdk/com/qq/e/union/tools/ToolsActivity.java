// Stand-in for GDT (Tencent Youlianghui, com.qq.e) SDK: union.tools.ToolsActivity (GDT's ad debugging screen; here it shows
// the SDK's init state and the ad inventory in use).
package com.qq.e.union.tools;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTADManager;

import standin.AdInventory;

public class ToolsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        String appId = GDTADManager.getInstance().getAppId();
        text.setText("GDT " + (appId == null ? "not initialised" : "appId " + appId)
                + ", inventory " + System.getProperty(AdInventory.PROPERTY, "none"));
        setContentView(text);
    }
}
