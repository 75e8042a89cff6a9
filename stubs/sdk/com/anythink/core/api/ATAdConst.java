// Stand-in for TopOn (AnyThink) SDK: com.anythink.core.api.ATAdConst (the bid currency).
package com.anythink.core.api;

public class ATAdConst {
    public enum CURRENCY {
        RMB_CENT(100);

        /** Units per yuan/dollar: 300 RMB_CENT is 3 yuan. */
        final double perUnit;

        CURRENCY(double perUnit) {
            this.perUnit = perUnit;
        }
    }
}
