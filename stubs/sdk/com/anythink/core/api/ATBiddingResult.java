// Stand-in for TopOn (AnyThink) SDK: com.anythink.core.api.ATBiddingResult (an adapter's client-side bid).
package com.anythink.core.api;

public class ATBiddingResult {
    public final boolean isSuccess;
    /** The bid in the currency's main unit (yuan/dollar). */
    public final double price;
    public final String token;
    public final String errorMsg;

    private ATBiddingResult(boolean isSuccess, double price, String token, String errorMsg) {
        this.isSuccess = isSuccess;
        this.price = price;
        this.token = token;
        this.errorMsg = errorMsg;
    }

    public static ATBiddingResult success(double price, String token, Object biddingNotice, ATAdConst.CURRENCY currency) {
        return new ATBiddingResult(true, price / currency.perUnit, token, null);
    }

    public static ATBiddingResult fail(String errorMsg) {
        return new ATBiddingResult(false, 0, null, errorMsg);
    }
}
