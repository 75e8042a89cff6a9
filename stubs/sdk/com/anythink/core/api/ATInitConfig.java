// Stand-in for TopOn/AnyThink's com.anythink.core.api.ATInitConfig (init side): the per-network
// init settings handed to ATSDK.init through ATNetworkConfig; ATSDK.init starts each network with them.
package com.anythink.core.api;

import android.content.Context;

public interface ATInitConfig {
    /** Starts this network's SDK with these settings (stand-in plumbing, called by ATSDK.init). */
    void initNetwork(Context context);
}
