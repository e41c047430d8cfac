package com.ok.unitycore;

public final class R {
    private R() {}
    public static final class color {
        private color() {}
        public static final int colorAccent = 0x7f040027;
        public static final int colorBlack = 0x7f040028;
        public static final int colorBlue = 0x7f040029;
        public static final int colorGray = 0x7f04002a;
        public static final int colorOrange = 0x7f04002b;
        public static final int colorPrimary = 0x7f04002c;
        public static final int colorPrimaryDark = 0x7f04002d;
        public static final int colorWhite = 0x7f04002e;
    }
    public static final class drawable {
        private drawable() {}
        public static final int dialog_privacy_bg = 0x7f060068;
    }
    public static final class id {
        private id() {}
        public static final int btn_enter = 0x7f07004d;
        public static final int btn_exit = 0x7f07004e;
        public static final int layout_to_do = 0x7f0700a6;
        public static final int line = 0x7f0700a8;
        public static final int tv_note = 0x7f07027b;
        public static final int tv_privacy_scroll = 0x7f07027f;
        public static final int tv_privacy_tips = 0x7f070280;
    }
    public static final class layout {
        private layout() {}
        public static final int dialog_privacy = 0x7f0a001d;
    }
    public static final class string {
        private string() {}
        public static final int privacy_agree = 0x7f0b007d;
        public static final int privacy_exit = 0x7f0b007e;
        public static final int privacy_tips = 0x7f0b007f;
        public static final int privacy_tips_key1 = 0x7f0b0080;
        public static final int privacy_tips_key2 = 0x7f0b0081;
        public static final int users_note = 0x7f0b00fa;
    }
    public static final class style {
        private style() {}
        public static final int PrivacyThemeDialog = 0x7f0c00b2;
    }
}
