// Stand-in for TopOn/AnyThink's GDT adapter init config (com.anythink.network.gdt.GDTATInitConfig):
// carries the GDT app id to ATSDK.init, which starts GDT with it.
package com.anythink.network.gdt;

import android.content.Context;

import com.anythink.core.api.ATInitConfig;
import com.qq.e.comm.managers.GDTADManager;

public class GDTATInitConfig implements ATInitConfig {
    private final String appId;

    public GDTATInitConfig(String appId) {
        this.appId = appId;
    }

    @Override
    public void initNetwork(Context context) {
        GDTADManager.getInstance().initWith(context, appId);
    }

    @Override
    public String toString() {
        return "GDT(appId=" + appId + ")";
    }
}
