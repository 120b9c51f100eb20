package com.zaltevel.sdk;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class id {
        public static final int barLayout=0x7f070006;
        public static final int btn_webview_back=0x7f070007;
        public static final int btn_webview_close=0x7f07000a;
        public static final int btn_webview_forward=0x7f070008;
        public static final int btn_webview_refresh=0x7f070009;
        public static final int webView=0x7f070005;
    }
    public static final class layout {
        public static final int ht_guide_webview_activity=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        public static final int AppTheme=0x7f050001;
    }
}
