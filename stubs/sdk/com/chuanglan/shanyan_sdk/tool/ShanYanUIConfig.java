// Stand-in for ShanYan's com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig: the look of the one-key
// login page (full screen or dialog), kept as given for the page ShanYanOneKeyActivity builds.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.List;

public class ShanYanUIConfig {
    /** A view the app added to the page: a tap calls its interface, then closes the page if isFinish. */
    public static class CustomView {
        public final View view;
        public final boolean isFinish;
        public final boolean type;
        public final ShanYanCustomInterface listener;

        CustomView(View view, boolean isFinish, boolean type, ShanYanCustomInterface listener) {
            this.view = view;
            this.isFinish = isFinish;
            this.type = type;
            this.listener = listener;
        }
    }
    public int navColor;
    public String navText;
    public int navTextColor;
    public Drawable navReturnImg;
    public int navReturnBtnWidth;
    public int navReturnBtnHeight;
    public int navReturnBtnOffsetX;
    public int navReturnBtnOffsetRightX;
    public Drawable logoImg;
    public int logoWidth;
    public int logoHeight;
    public int logoOffsetY;
    public boolean logoHidden;
    public int numberColor;
    public int numFieldOffsetY;
    public int numberSize;
    public boolean numberBold;
    public String logBtnText;
    public int logBtnTextColor;
    public Drawable logBtnImg;
    public int logBtnOffsetY;
    public int logBtnTextSize;
    public int logBtnHeight;
    public int logBtnWidth;
    public int privacyOffsetBottomY;
    public Drawable uncheckedImg;
    public Drawable checkedImg;
    public boolean checkBoxHidden;
    public Drawable authBgImg;
    public int privacyOffsetX;
    public int sloganTextColor;
    public int sloganOffsetY;
    public int sloganTextSize;
    public boolean privacyState;
    public boolean privacyOffsetGravityLeft;
    public int privacyTextSize;
    public boolean dialogTheme;
    public int dialogWidth;
    public int dialogHeight;
    public int dialogX;
    public int dialogY;
    public boolean dialogBottom;
    public String privacyOneName;
    public String privacyOneUrl;
    public String privacyTwoName;
    public String privacyTwoUrl;
    public int privacyBaseColor;
    public int privacyColor;
    public int checkBoxWidth;
    public int checkBoxHeight;
    public int checkBoxOffsetX;
    public int checkBoxOffsetY;
    public String[] privacyText = new String[5];
    public final List<CustomView> customViews = new ArrayList<>();

    public static class Builder {
        private final ShanYanUIConfig config = new ShanYanUIConfig();

        public Builder setNavColor(int value) {
            config.navColor = value;
            return this;
        }

        public Builder setNavText(String value) {
            config.navText = value;
            return this;
        }

        public Builder setNavTextColor(int value) {
            config.navTextColor = value;
            return this;
        }

        public Builder setNavReturnImgPath(Drawable value) {
            config.navReturnImg = value;
            return this;
        }

        public Builder setNavReturnBtnWidth(int value) {
            config.navReturnBtnWidth = value;
            return this;
        }

        public Builder setNavReturnBtnHeight(int value) {
            config.navReturnBtnHeight = value;
            return this;
        }

        public Builder setNavReturnBtnOffsetX(int value) {
            config.navReturnBtnOffsetX = value;
            return this;
        }

        public Builder setNavReturnBtnOffsetRightX(int value) {
            config.navReturnBtnOffsetRightX = value;
            return this;
        }

        public Builder setLogoImgPath(Drawable value) {
            config.logoImg = value;
            return this;
        }

        public Builder setLogoWidth(int value) {
            config.logoWidth = value;
            return this;
        }

        public Builder setLogoHeight(int value) {
            config.logoHeight = value;
            return this;
        }

        public Builder setLogoOffsetY(int value) {
            config.logoOffsetY = value;
            return this;
        }

        public Builder setLogoHidden(boolean value) {
            config.logoHidden = value;
            return this;
        }

        public Builder setNumberColor(int value) {
            config.numberColor = value;
            return this;
        }

        public Builder setNumFieldOffsetY(int value) {
            config.numFieldOffsetY = value;
            return this;
        }

        public Builder setNumberSize(int value) {
            config.numberSize = value;
            return this;
        }

        public Builder setNumberBold(boolean value) {
            config.numberBold = value;
            return this;
        }

        public Builder setLogBtnText(String value) {
            config.logBtnText = value;
            return this;
        }

        public Builder setLogBtnTextColor(int value) {
            config.logBtnTextColor = value;
            return this;
        }

        public Builder setLogBtnImgPath(Drawable value) {
            config.logBtnImg = value;
            return this;
        }

        public Builder setLogBtnOffsetY(int value) {
            config.logBtnOffsetY = value;
            return this;
        }

        public Builder setLogBtnTextSize(int value) {
            config.logBtnTextSize = value;
            return this;
        }

        public Builder setLogBtnHeight(int value) {
            config.logBtnHeight = value;
            return this;
        }

        public Builder setLogBtnWidth(int value) {
            config.logBtnWidth = value;
            return this;
        }

        public Builder setPrivacyOffsetBottomY(int value) {
            config.privacyOffsetBottomY = value;
            return this;
        }

        public Builder setUncheckedImgPath(Drawable value) {
            config.uncheckedImg = value;
            return this;
        }

        public Builder setCheckedImgPath(Drawable value) {
            config.checkedImg = value;
            return this;
        }

        public Builder setCheckBoxHidden(boolean value) {
            config.checkBoxHidden = value;
            return this;
        }

        public Builder setAuthBGImgPath(Drawable value) {
            config.authBgImg = value;
            return this;
        }

        public Builder setPrivacyOffsetX(int value) {
            config.privacyOffsetX = value;
            return this;
        }

        public Builder setSloganTextColor(int value) {
            config.sloganTextColor = value;
            return this;
        }

        public Builder setSloganOffsetY(int value) {
            config.sloganOffsetY = value;
            return this;
        }

        public Builder setSloganTextSize(int value) {
            config.sloganTextSize = value;
            return this;
        }

        public Builder setPrivacyState(boolean value) {
            config.privacyState = value;
            return this;
        }

        public Builder setPrivacyOffsetGravityLeft(boolean value) {
            config.privacyOffsetGravityLeft = value;
            return this;
        }

        public Builder setPrivacyTextSize(int value) {
            config.privacyTextSize = value;
            return this;
        }

        public Builder setDialogTheme(boolean dialogTheme, int width, int height, int x, int y, boolean isBottom) {
            config.dialogTheme = dialogTheme;
            config.dialogWidth = width;
            config.dialogHeight = height;
            config.dialogX = x;
            config.dialogY = y;
            config.dialogBottom = isBottom;
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            config.privacyOneName = name;
            config.privacyOneUrl = url;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            config.privacyTwoName = name;
            config.privacyTwoUrl = url;
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int color) {
            config.privacyBaseColor = baseColor;
            config.privacyColor = color;
            return this;
        }

        public Builder setCheckBoxWH(int width, int height) {
            config.checkBoxWidth = width;
            config.checkBoxHeight = height;
            return this;
        }

        public Builder setcheckBoxOffsetXY(int x, int y) {
            config.checkBoxOffsetX = x;
            config.checkBoxOffsetY = y;
            return this;
        }

        public Builder setPrivacyText(String one, String two, String three, String four, String five) {
            config.privacyText = new String[]{one, two, three, four, five};
            return this;
        }

        public Builder addCustomView(View view, boolean isFinish, boolean type, ShanYanCustomInterface listener) {
            config.customViews.add(new CustomView(view, isFinish, type, listener));
            return this;
        }

        public ShanYanUIConfig build() {
            return config;
        }
    }
}
