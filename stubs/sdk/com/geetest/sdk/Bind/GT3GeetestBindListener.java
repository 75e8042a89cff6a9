// Stand-in for Geetest's com.geetest.sdk.Bind.GT3GeetestBindListener (old 3.x Bind API): the
// callbacks GT3GeetestUtilsBind drives during one captcha run.
package com.geetest.sdk.Bind;

import org.json.JSONObject;

import java.util.Map;

public abstract class GT3GeetestBindListener {
    public abstract void gt3CloseDialog(int num);

    public abstract Map<String, String> gt3CaptchaApi1();

    public abstract void gt3FirstResult(JSONObject jsonObject);

    public abstract void gt3DialogReady();

    public abstract void gt3GeetestStatisticsJson(JSONObject jsonObject);

    public abstract boolean gt3SetIsCustom();

    public abstract void gt3GetDialogResult(String result);

    public abstract void gt3GetDialogResult(boolean status, String result);

    public abstract Map<String, String> gt3SecondResult();

    public abstract void gt3DialogSuccessResult(String result);

    public abstract void gt3DialogOnError(String error);
}
