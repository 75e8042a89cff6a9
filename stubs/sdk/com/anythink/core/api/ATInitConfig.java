// Stand-in for TopOn/AnyThink's com.anythink.core.api.ATInitConfig (init side): the per-network
// init settings handed to ATSDK.init through ATNetworkConfig.
package com.anythink.core.api;

public interface ATInitConfig {
}
