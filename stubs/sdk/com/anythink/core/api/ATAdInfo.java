// Stand-in for TopOn (AnyThink) SDK: com.anythink.core.api.ATAdInfo (which network filled a placement).
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;
    private final int networkFirmId;
    private final String networkName;
    private final String networkPlacementId;
    private final double ecpm;

    public ATAdInfo(String placementId, int networkFirmId, String networkName, String networkPlacementId, double ecpm) {
        this.placementId = placementId;
        this.networkFirmId = networkFirmId;
        this.networkName = networkName;
        this.networkPlacementId = networkPlacementId;
        this.ecpm = ecpm;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public String getNetworkName() {
        return networkName;
    }

    @Override
    public String toString() {
        // This JSON carries only these five fields, while TopOn's ATAdInfo.toString gives a much
        // longer JSON object of the ad's network and revenue details.
        return "{\"topon_placement\":\"" + placementId + "\",\"network_firm_id\":" + networkFirmId
                + ",\"network_name\":\"" + networkName + "\",\"network_placement_id\":\"" + networkPlacementId
                + "\",\"ecpm\":" + ecpm + "}";
    }
}
