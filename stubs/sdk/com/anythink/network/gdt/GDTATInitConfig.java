// Stand-in for TopOn/AnyThink's GDT adapter init config (com.anythink.network.gdt.GDTATInitConfig):
// carries the GDT app id to ATSDK.init.
package com.anythink.network.gdt;

import com.anythink.core.api.ATInitConfig;

public class GDTATInitConfig implements ATInitConfig {
    private final String appId;

    public GDTATInitConfig(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        return "GDT(appId=" + appId + ")";
    }
}
