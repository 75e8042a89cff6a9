// Stand-in for ShanYan's one-key login page (the SDK's own authorisation activity): built from
// the ShanYanUIConfig given to OneKeyLoginManager, full screen or as a dialog-sized window. The
// number field stays empty (no carrier here); the login button answers "not available".
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class ShanYanOneKeyActivity extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final OneKeyLoginManager manager = OneKeyLoginManager.getInstance();
        ShanYanUIConfig c = manager.getUiConfig();
        if (c == null) {
            c = new ShanYanUIConfig.Builder().build();
        }
        RelativeLayout root = new RelativeLayout(this);
        if (c.authBgImg != null) {
            root.setBackground(c.authBgImg);
        }
        TextView nav = new TextView(this);
        nav.setText(c.navText);
        nav.setTextColor(c.navTextColor);
        nav.setBackgroundColor(c.navColor);
        nav.setGravity(Gravity.CENTER);
        root.addView(nav, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        ImageView back = new ImageView(this);
        back.setImageDrawable(c.navReturnImg);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(dp(c.navReturnBtnWidth), dp(c.navReturnBtnHeight));
        backParams.addRule(c.navReturnBtnOffsetRightX > 0 ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
        backParams.setMargins(dp(c.navReturnBtnOffsetX), dp(14), dp(c.navReturnBtnOffsetRightX), 0);
        root.addView(back, backParams);
        if (!c.logoHidden && c.logoImg != null) {
            ImageView logo = new ImageView(this);
            logo.setImageDrawable(c.logoImg);
            root.addView(logo, at(dp(c.logoWidth), dp(c.logoHeight), c.logoOffsetY));
        }
        TextView number = new TextView(this);
        number.setTextColor(c.numberColor);
        number.setTextSize(TypedValue.COMPLEX_UNIT_SP, c.numberSize);
        root.addView(number, at(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, c.numFieldOffsetY));
        TextView slogan = new TextView(this);
        slogan.setText("one-key login is not available here");
        slogan.setTextColor(c.sloganTextColor);
        root.addView(slogan, at(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, c.sloganOffsetY));
        Button login = new Button(this);
        login.setText(c.logBtnText);
        login.setTextColor(c.logBtnTextColor);
        if (c.logBtnImg != null) {
            login.setBackground(c.logBtnImg);
        }
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        manager.onLoginClicked(ShanYanOneKeyActivity.this);
                    }
                });
            }
        });
        root.addView(login, at(c.logBtnWidth > 0 ? dp(c.logBtnWidth) : ViewGroup.LayoutParams.WRAP_CONTENT,
                c.logBtnHeight > 0 ? dp(c.logBtnHeight) : ViewGroup.LayoutParams.WRAP_CONTENT, c.logBtnOffsetY));
        CheckBox privacy = new CheckBox(this);
        privacy.setChecked(c.privacyState);
        privacy.setVisibility(c.checkBoxHidden ? View.GONE : View.VISIBLE);
        String[] t = c.privacyText;
        privacy.setText(t[0] + c.privacyOneName + t[1] + c.privacyTwoName + t[2] + t[3] + t[4]);
        RelativeLayout.LayoutParams privacyParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        privacyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        privacyParams.setMargins(dp(c.privacyOffsetX), 0, 0, dp(c.privacyOffsetBottomY));
        root.addView(privacy, privacyParams);
        for (final ShanYanUIConfig.CustomView custom : c.customViews) {
            if (custom.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) custom.view.getParent()).removeView(custom.view);
            }
            root.addView(custom.view);
            if (custom.listener != null || custom.isFinish) {
                custom.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (custom.listener != null) {
                            custom.listener.onClick(ShanYanOneKeyActivity.this, v);
                        }
                        if (custom.isFinish) {
                            finish();
                        }
                    }
                });
            }
        }
        setContentView(root);
        if (c.dialogTheme) {
            getWindow().setLayout(dp(c.dialogWidth), dp(c.dialogHeight));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                manager.onPageOpened(ShanYanOneKeyActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        OneKeyLoginManager.getInstance().onPageClosed(this);
        super.onDestroy();
    }

    private RelativeLayout.LayoutParams at(int width, int height, int offsetY) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = dp(offsetY);
        return params;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
