// Stand-in for Alipay's SDK class com.alipay.sdk.app.PayTask (billing). Alipay's app and payment
// pages are not on this machine, so every payment ends unpaid: the user leaves the payment without
// paying (resultStatus 6001). Only a test may make a payment succeed, by code among the tests.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Answers Alipay's result map: resultStatus, result, memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", activity == null ? "no activity to show the payment" : "Alipay is not available; the payment was left unpaid");
        return result;
    }
}
