// Stand-in for TopOn (AnyThink) SDK: com.anythink.core.api.AdError (a failed load or play).
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;
    private final String platformMsg;

    public AdError(String code, String desc, String platformMsg) {
        this.code = code;
        this.desc = desc;
        this.platformMsg = platformMsg;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getFullErrorInfo() {
        return "code[ " + code + " ],desc[ " + desc + " ],platformMSG[ " + platformMsg + " ]";
    }

    @Override
    public String toString() {
        return getFullErrorInfo();
    }
}
