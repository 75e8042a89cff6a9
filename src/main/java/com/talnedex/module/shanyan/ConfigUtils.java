/*
 * Builds the two ShanYan one-key-login screen configurations: a full-screen page (getCJSConfig)
 * and a dialog (getEConfig). Each adds an "other login" custom view whose click resolves the
 * caller's Promise with true. The shared static clickNumber limits the gated handlers to one
 * resolution. Nothing in this file resets clickNumber, so after one gated click the later gated
 * clicks skip resolving until other code sets it back to 0. The full-screen layout resolves
 * through two handlers: the title listener is gated, and the custom view callback is not.
 */
package com.talnedex.module.shanyan;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.facebook.react.bridge.Promise;
import com.talnedex.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ConfigUtils {

    private static final String TAG = "RN-ShanYan";

    private static String Height="height";

    private static String Type="type";

    private static String MarginBottom="marginBottom";

    private static String Width="width";

    private static String PrivacyTitle = "title";

    private static String PrivacyColor = "privacyColor";

    private static String PrivacyBaseColor = "privacyBaseColor";

    /**
     * Zero means no gated handler has resolved a promise yet. It is shared across both configs and
     * across every call, because it is static.
     */
    public static int clickNumber;

    private static String PrivacyUrl = "url";

    private static String MarginTop = "marginTop";
    private static String IsBottom = "isBottom";

    private static String MarginLeft = "marginLeft";

    private static String MarginRight = "marginRight";

    private static String PrivacyTextOne="privacyTextOne";

    private static String PrivacyTextTwo = "privacyTextTwo";

    private static String PrivacyTextThree = "privacyTextThree";

    private static String PrivacyTextFour = "privacyTextFour";

    private static String PrivacyTextFive="privacyTextFive";

    /**
     * Loads the page drawables and inflates relative_item_view without a parent. It then gives
     * that layout explicit WRAP_CONTENT parameters, centred horizontally and 325 dp (via dp2px)
     * from the top. The title click listener is attached before the builder assembles the
     * full-screen config that embeds the layout.
     */
    public static ShanYanUIConfig getCJSConfig(Context context,Promise promise) {

        Drawable logo = context.getResources().getDrawable(R.drawable.hiaben_logo);
        Drawable logBtn = context.getResources().getDrawable(R.drawable.authentication_button);
        Drawable uncheck = context.getResources().getDrawable(R.drawable.sysdk_dialog_uncheck);
        Drawable check = context.getResources().getDrawable(R.drawable.sysdk_dialog_check);
        Drawable navback = context.getResources().getDrawable(R.drawable.umcsdk_return_bg);
        Drawable authBgImgPath = context.getResources().getDrawable(R.drawable.fastlogin);

        // Inflating with a null parent leaves no layout parameters from a parent, which is why
        // they are built and set explicitly below.
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.relative_item_view,
                null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, AbScreenUtils.dp2px(context,325), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.setLayoutParams(layoutParams);
        // The listener goes onto the inflated child view, so it must be wired before the layout is
        // handed to addCustomView.
        otherLogin(context, relativeLayout,promise);
        return new ShanYanUIConfig.Builder()
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("登录")
                .setNavTextColor(Color.BLACK)
                .setNavReturnImgPath(navback)    //返回按钮图标
                .setNavReturnBtnWidth(7)
                .setNavReturnBtnHeight(15)
                .setNavReturnBtnOffsetX(20)
                .setLogoImgPath(logo)
                .setLogoWidth(90)
                .setLogoHeight(90)
                .setLogoOffsetY(50)
                .setLogoHidden(false)
                .setNumberColor(0xff333333)
                .setNumFieldOffsetY(155)
                .setNumberSize(20)
                .setLogBtnText("一键登录")
                .setLogBtnTextColor(0xffffffff)
                .setLogBtnImgPath(logBtn)
                .setLogBtnOffsetY(220)
                .setLogBtnTextSize(17)
                .setLogBtnHeight(44)
                .setLogBtnWidth(255)
                .setAppPrivacyOne("用户协议","https://www.app-portal.example/topic/agreement.html")
                .setAppPrivacyTwo("隐私政策",  "https://www.app-portal.example/topic/privacy.html")
                .setAppPrivacyColor(0xff797894, 0xff0085d0)
                .setPrivacyOffsetBottomY(20)
                .setUncheckedImgPath(uncheck)
                .setCheckedImgPath(check)
                .setCheckBoxWH(19, 19)
                .setCheckBoxHidden(false)
                .setAuthBGImgPath(authBgImgPath)
                .setPrivacyOffsetX(24)
                .setSloganTextColor(0xff999999)
                .setSloganOffsetY(190)
                .setPrivacyState(true)
                .setPrivacyText("同意", "和", "、", "、",
                        "并授权本应用获取本机号码").addCustomView(relativeLayout, false, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                        // This callback resolves on every click and neither checks nor updates
                        // clickNumber, unlike the title listener set in otherLogin.
                        promise.resolve(true);

                    }
                })
                .build();
    }

    /**
     * Finds the TextView with id title inside the inflated layout. Its click resolves the promise
     * only while clickNumber is 0. After that check, on every click, it closes the authorization
     * page and reports the click to SensorsData.
     */
    private static void otherLogin(Context context, RelativeLayout relativeLayout, Promise promise){
        TextView otherLoginView = relativeLayout.findViewById(R.id.title);

        otherLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("onClick",clickNumber+"BB");
                if (clickNumber==0){
                    Log.i("onClick",clickNumber+"AA");
                    // The counter is incremented before resolving, so a second tap, or a tap in
                    // the dialog config, will not resolve the promise again.
                    clickNumber++;
                    // Any exception thrown while resolving is caught and only logged, so the code
                    // that closes the page still runs.
                    try {
                        promise.resolve(true);
                    } catch (Exception e){
                        Log.i("setOnClickListener",e.toString());
                    }
                }
                // This runs on every click, whether or not the gate let the promise resolve.
                OneKeyLoginManager.getInstance().finishAuthActivity();
                // The listener is an anonymous class, so the click is reported to SensorsData
                // explicitly here.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }




    /**
     * Builds a dialog-style page. The dialog is getScreenWidth(context, true) minus 60 wide and
     * 350 high, and the login button is that screen width minus 120. For a screen width of 360,
     * the dialog is 300 and the button 240, leaving 30 on each side. A bold title, with no click
     * handler, and a gated "other login" text are added as custom views.
     */
    public static ShanYanUIConfig getEConfig(Context context,Promise promise) {

        Drawable navReturnImg = context.getResources().getDrawable(R.drawable.login_demo_return_bg);
        // 授权按钮背景图
        Drawable authButton = context.getResources().getDrawable(R.drawable.login_demo_auth_bt_cus_e);
        // 弹窗背景
        Drawable dialogBg = context.getResources().getDrawable(R.drawable.login_demo_dialog_bg_one);
        // 选择框被选中
        Drawable checkedImgPath = context.getResources().getDrawable(R.drawable.login_demo_check_cus);
        // 选择框未被选中
        Drawable uncheckedImgPath = context.getResources().getDrawable(R.drawable.login_demo_uncheck_cus);

        // 自定义标题TextView
        TextView titleView = new TextView(context);
        titleView.setText("登录注册解锁更多精彩内容");
        titleView.setTextColor(0xff3a404c);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With all margins zero, the title sits at the top of the custom area, centred only by the
        // horizontal rule.
        titleParams.setMargins(0, 0,0 , 0);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleView.setLayoutParams(titleParams);

        //自定义其他登录方式textview
        TextView otherLoginView = new TextView(context);
        otherLoginView.setText("其他方式登录");
        otherLoginView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        RelativeLayout.LayoutParams otherLoginParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The "other login" text is pushed 190 dp (via dp2px) down and centred horizontally.
        otherLoginParams.setMargins(0, AbScreenUtils.dp2px(context,190), 0, 0);
        otherLoginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherLoginView.setLayoutParams(otherLoginParams);

        return new ShanYanUIConfig.Builder()
                .setDialogTheme(true, AbScreenUtils.getScreenWidth(context,true) - 60, 350, 0, 0,
                        false)
                .setAuthBGImgPath(dialogBg)
                .setNavText("")
                .setNavReturnImgPath(navReturnImg)
                .setNavReturnBtnOffsetRightX(25)
                .setNavReturnBtnWidth(15)
                .setNavReturnBtnHeight(15)
                .addCustomView(titleView, false, false, null)
                .setLogoHidden(true)
                .setNumFieldOffsetY(50)
                .setNumberBold(true)
                .setNumberSize(25)
                .setSloganOffsetY(90)
                .setSloganTextSize(13)
                .setLogBtnOffsetY(130)
                .setLogBtnWidth(AbScreenUtils.getScreenWidth(context,true) - 120)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextSize(18)
                .setLogBtnImgPath(authButton)
                .addCustomView(otherLoginView, true, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                        // The same static gate as the full-screen title listener, so a resolve in
                        // either config blocks resolving in the other.
                        if (clickNumber==0){
                            clickNumber++;
                            try {
                                promise.resolve(true);
                            } catch (Exception e){
                                Log.i("setOnClickListener",e.toString());
                            }
                        }
                    }
                })
                //勾选框相关设置
                .setPrivacyState(false)
                .setCheckedImgPath(checkedImgPath)
                .setUncheckedImgPath(uncheckedImgPath)
                .setCheckBoxWH(20, 20)
                .setPrivacyOffsetX(10)
                .setcheckBoxOffsetXY(0, 5)
                .setPrivacyOffsetBottomY(20)
                .setPrivacyOffsetGravityLeft(true)
                // 文字
                .setPrivacyTextSize(12)
                .setAppPrivacyColor(Color.parseColor("#919095"), Color.parseColor("#628ECD"))
                .setAppPrivacyOne("用户协议", "https://www.app-portal.example/topic/agreement.html")
                .setAppPrivacyTwo("隐私政策", "https://www.app-portal.example/topic/privacy.html")
                .setPrivacyText("同意并阅读", "、", "和", "", "")
                .build();
    }
}
