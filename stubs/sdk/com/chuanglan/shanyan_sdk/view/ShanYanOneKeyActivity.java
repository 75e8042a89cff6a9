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
        ShanYanUIConfig config = manager.getUiConfig();
        if (config == null) {
            config = new ShanYanUIConfig.Builder().build();
        }
        RelativeLayout root = new RelativeLayout(this);
        if (config.authBgImg != null) {
            root.setBackground(config.authBgImg);
        }
        TextView nav = new TextView(this);
        nav.setText(config.navText);
        nav.setTextColor(config.navTextColor);
        nav.setBackgroundColor(config.navColor);
        nav.setGravity(Gravity.CENTER);
        root.addView(nav, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        ImageView back = new ImageView(this);
        back.setImageDrawable(config.navReturnImg);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(dp(config.navReturnBtnWidth), dp(config.navReturnBtnHeight));
        backParams.addRule(config.navReturnBtnOffsetRightX > 0 ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
        backParams.setMargins(dp(config.navReturnBtnOffsetX), dp(14), dp(config.navReturnBtnOffsetRightX), 0);
        root.addView(back, backParams);
        if (!config.logoHidden && config.logoImg != null) {
            ImageView logo = new ImageView(this);
            logo.setImageDrawable(config.logoImg);
            root.addView(logo, at(dp(config.logoWidth), dp(config.logoHeight), config.logoOffsetY));
        }
        TextView number = new TextView(this);
        number.setTextColor(config.numberColor);
        number.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.numberSize);
        root.addView(number, at(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, config.numFieldOffsetY));
        TextView slogan = new TextView(this);
        // The slogan is this fixed notice, where ShanYan's page shows the carrier's
        // authentication-service line.
        slogan.setText("one-key login is not available here");
        slogan.setTextColor(config.sloganTextColor);
        root.addView(slogan, at(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, config.sloganOffsetY));
        Button login = new Button(this);
        login.setText(config.logBtnText);
        login.setTextColor(config.logBtnTextColor);
        if (config.logBtnImg != null) {
            login.setBackground(config.logBtnImg);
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
        root.addView(login, at(config.logBtnWidth > 0 ? dp(config.logBtnWidth) : ViewGroup.LayoutParams.WRAP_CONTENT,
                config.logBtnHeight > 0 ? dp(config.logBtnHeight) : ViewGroup.LayoutParams.WRAP_CONTENT, config.logBtnOffsetY));
        CheckBox privacy = new CheckBox(this);
        privacy.setChecked(config.privacyState);
        privacy.setVisibility(config.checkBoxHidden ? View.GONE : View.VISIBLE);
        String[] texts = config.privacyText;
        // The privacy names join into one plain checkbox label, so nothing opens the agreements as
        // ShanYan's links do; privacyText needs at least five entries or this throws.
        privacy.setText(texts[0] + config.privacyOneName + texts[1] + config.privacyTwoName + texts[2] + texts[3] + texts[4]);
        RelativeLayout.LayoutParams privacyParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        privacyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        privacyParams.setMargins(dp(config.privacyOffsetX), 0, 0, dp(config.privacyOffsetBottomY));
        root.addView(privacy, privacyParams);
        for (final ShanYanUIConfig.CustomView custom : config.customViews) {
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
        if (config.dialogTheme) {
            getWindow().setLayout(dp(config.dialogWidth), dp(config.dialogHeight));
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
