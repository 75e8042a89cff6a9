package com.huawei.android.hms.base;

public final class R {
    private R() {
    }

    public static final class color {
        /** 颜色值 */
        public static final int emui_color_gray_1 = 2131099771;

        /** 颜色值 */
        public static final int emui_color_gray_10 = 2131099772;

        /** 颜色值 */
        public static final int emui_color_gray_7 = 2131099773;

        private color() {
        }
    }

    public static final class id {
        /** id */
        public static final int enable_service_text = 2131362475;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_endisable_service = 2131558430;

        private layout() {
        }
    }

    public static final class string {
        /** 字符值 */
        public static final int hms_apk_not_installed_hints = 2131886583;

        /** 字符值 */
        public static final int hms_bindfaildlg_message = 2131886584;

        /** 字符值 */
        public static final int hms_bindfaildlg_title = 2131886585;

        /** 字符值 */
        public static final int hms_confirm = 2131886590;

        /** 字符值 */
        public static final int hms_is_spoof = 2131886600;

        /** 字符值 */
        public static final int hms_spoof_hints = 2131886603;

        private string() {
        }
    }

    public static final class style {
        /** 背景透明样式 */
        public static final int Base_Translucent = 2131951895;

        private style() {
        }
    }
}
