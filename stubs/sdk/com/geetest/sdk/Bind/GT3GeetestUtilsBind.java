// Stand-in for Geetest's com.geetest.sdk.Bind.GT3GeetestUtilsBind (old 3.x Bind API; the served
// 4.x SDK has another API). No Geetest server is reached: getGeetest shows a captcha dialog on the
// activity and, a moment later, drives the listener as the SDK does for a user who passes, with
// challenge, validate and seccode values it generates. Closing the dialog reports an error instead.
package com.geetest.sdk.Bind;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.geetest.sdk.GTCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

public class GT3GeetestUtilsBind {
    /** How long the simulated user takes to solve the puzzle. */
    public static final long SOLVE_MS = 1000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean debug;
    private int timeout;
    private int webviewTimeout;
    private boolean dialogTouch = true;
    private Dialog dialog;
    private GT3GeetestBindListener listener;
    private GTCallBack gtCallBack;
    private String challenge;

    public GT3GeetestUtilsBind(Context context) {
        this.context = context;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setWebviewTimeout(int webviewTimeout) {
        this.webviewTimeout = webviewTimeout;
    }

    public void setDialogTouch(boolean touch) {
        dialogTouch = touch;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(touch);
        }
    }

    public void setGtCallBack(GTCallBack callBack) {
        gtCallBack = callBack;
    }

    /** API1 (parameters from the listener), then the dialog, then the user's answer, later. */
    public void getGeetest(final Activity activity, String captchaURL, final String validateURL, String lang,
                           final GT3GeetestBindListener listener) {
        this.listener = listener;
        Map<String, String> api1 = listener.gt3CaptchaApi1();
        challenge = UUID.randomUUID().toString().replace("-", "");
        final JSONObject first = new JSONObject();
        try {
            first.put("success", 1);
            first.put("challenge", challenge);
            first.put("gt", Integer.toHexString(captchaURL.hashCode()));
            first.put("new_captcha", true);
            first.put("api1", new JSONObject(api1 == null ? new java.util.HashMap<String, String>() : api1));
        } catch (JSONException e) {
            listener.gt3DialogOnError(e.toString());
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.gt3FirstResult(first);
                TextView view = new TextView(activity);
                view.setText("Geetest captcha");
                dialog = new Dialog(activity);
                dialog.setContentView(view);
                dialog.setCanceledOnTouchOutside(dialogTouch);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        handler.removeCallbacksAndMessages(null);
                        listener.gt3CloseDialog(1);
                        listener.gt3DialogOnError("dialog closed by the user");
                    }
                });
                dialog.show();
                listener.gt3DialogReady();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pass(validateURL);
                    }
                }, SOLVE_MS);
            }
        });
    }

    /** The user solved the puzzle. */
    private void pass(String validateURL) {
        String validate = UUID.randomUUID().toString().replace("-", "");
        JSONObject result = new JSONObject();
        try {
            result.put("geetest_challenge", challenge);
            result.put("geetest_validate", validate);
            result.put("geetest_seccode", validate + "|jordan");
            listener.gt3GeetestStatisticsJson(new JSONObject().put("challenge", challenge).put("result", "success"));
        } catch (JSONException e) {
            listener.gt3DialogOnError(e.toString());
            return;
        }
        listener.gt3GetDialogResult(result.toString());
        if (listener.gt3SetIsCustom()) {
            listener.gt3GetDialogResult(true, result.toString());
        } else {
            // the second check at validateURL, answered here without a server
            Map<String, String> second = listener.gt3SecondResult();
            listener.gt3DialogSuccessResult("{\"status\":\"success\",\"validate\":\"" + validateURL.hashCode()
                    + "\",\"params\":" + new JSONObject(second == null ? new java.util.HashMap<String, String>() : second) + "}");
        }
    }

    /** Ends the run as passed: the dialog closes, then the GTCallBack is told. */
    public void gt3TestFinish() {
        dismiss();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gtCallBack != null) {
                    gtCallBack.onCallBack();
                }
            }
        });
    }

    /** Ends the run as failed. */
    public void gt3TestClose() {
        dismiss();
        if (listener != null) {
            listener.gt3CloseDialog(0);
        }
    }

    private void dismiss() {
        handler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
