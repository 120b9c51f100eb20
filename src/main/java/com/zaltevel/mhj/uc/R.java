package com.zaltevel.mhj.uc;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int push=0x7f020001;
    }
    public static final class id {
        public static final int app_logo=0x7f07000d;
        public static final int app_logo_province=0x7f07000e;
        public static final int app_name=0x7f07000f;
        public static final int app_name_title=0x7f07000c;
        public static final int app_need_size=0x7f070012;
        public static final int app_progress=0x7f070013;
        public static final int app_size=0x7f070011;
        public static final int app_version=0x7f070010;
        public static final int barLayout=0x7f070006;
        public static final int btn_webview_back=0x7f070007;
        public static final int btn_webview_close=0x7f07000a;
        public static final int btn_webview_forward=0x7f070008;
        public static final int btn_webview_refresh=0x7f070009;
        public static final int click_down=0x7f07001f;
        public static final int click_down_img=0x7f070020;
        public static final int click_upload=0x7f070014;
        public static final int close=0x7f07003b;
        public static final int down_click_linearLayout=0x7f07001a;
        public static final int downlaod_progress_horizontal=0x7f070050;
        public static final int download_app_name=0x7f07004e;
        public static final int download_app_version=0x7f07004f;
        public static final int download_icon=0x7f070000;
        public static final int download_layout=0x7f07004a;
        public static final int download_name=0x7f070001;
        public static final int m_background=0x7f07000b;
        public static final int manage_app=0x7f07001c;
        public static final int maybe=0x7f070021;
        public static final int maybe_list=0x7f070022;
        public static final int next_time=0x7f07001e;
        public static final int notification_background=0x7f07003c;
        public static final int notification_diffsize=0x7f070047;
        public static final int notification_fullsize=0x7f070046;
        public static final int notification_icon=0x7f07003e;
        public static final int notification_layout=0x7f07003d;
        public static final int notification_name=0x7f070040;
        public static final int notification_right=0x7f070041;
        public static final int notification_right_left=0x7f070042;
        public static final int notification_right_top_left=0x7f070043;
        public static final int notification_right_under_left=0x7f070045;
        public static final int notification_title=0x7f07003f;
        public static final int notification_update_icon=0x7f070048;
        public static final int notification_update_text=0x7f070049;
        public static final int notification_version=0x7f070044;
        public static final int other_operation=0x7f07001b;
        public static final int rec_install1=0x7f070025;
        public static final int rec_install2=0x7f07002b;
        public static final int rec_install3=0x7f070031;
        public static final int rec_install4=0x7f070037;
        public static final int recommend1=0x7f070028;
        public static final int recommend2=0x7f07002e;
        public static final int recommend3=0x7f070034;
        public static final int recommend4=0x7f07003a;
        public static final int recommend_lin1=0x7f070023;
        public static final int recommend_lin2=0x7f070029;
        public static final int recommend_lin3=0x7f07002f;
        public static final int recommend_lin4=0x7f070035;
        public static final int recommend_logo1=0x7f070024;
        public static final int recommend_logo2=0x7f07002a;
        public static final int recommend_logo3=0x7f070030;
        public static final int recommend_logo4=0x7f070036;
        public static final int recommend_pro1=0x7f070026;
        public static final int recommend_pro2=0x7f07002c;
        public static final int recommend_pro3=0x7f070032;
        public static final int recommend_pro4=0x7f070038;
        public static final int setup_app_name=0x7f070052;
        public static final int setup_app_version=0x7f070053;
        public static final int setup_icon=0x7f070055;
        public static final int setup_layout=0x7f070051;
        public static final int setup_message=0x7f070054;
        public static final int setup_text=0x7f070056;
        public static final int status=0x7f07004b;
        public static final int status1=0x7f070027;
        public static final int status2=0x7f07002d;
        public static final int status3=0x7f070033;
        public static final int status4=0x7f070039;
        public static final int status_img=0x7f07004c;
        public static final int status_txt=0x7f07004d;
        public static final int update=0x7f070016;
        public static final int update_msg=0x7f070017;
        public static final int update_msg1=0x7f070018;
        public static final int update_msg2=0x7f070019;
        public static final int update_notification_progressbar=0x7f070004;
        public static final int update_notification_progressblock=0x7f070003;
        public static final int update_notification_progresstext=0x7f070002;
        public static final int upload_status=0x7f070015;
        public static final int webView=0x7f070005;
        public static final int wifi_download=0x7f07001d;
    }
    public static final class integer {
        public static final int integer_fps=0x7f060000;
    }
    public static final class layout {
        public static final int app_download_notification=0x7f030000;
        public static final int ht_guide_webview_activity=0x7f030001;
        public static final int increment_popup_dialog=0x7f030002;
        public static final int notification=0x7f030003;
        public static final int notification_inc=0x7f030004;
    }
    public static final class string {
        public static final int app_description=0x7f040001;
        public static final int app_name=0x7f040000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        public static final int AppTheme=0x7f050001;
    }
}
