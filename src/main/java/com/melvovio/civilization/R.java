package com.melvovio.civilization;

public final class R {
    public static final class anim {
        public static final int ch_mw_anim_rotate_cycle = 0x7f010000;
    }
    public static final class drawable {
        public static final int ch_mw_load = 0x7f030000;
        public static final int demo_btn_bg = 0x7f030001;
        public static final int demo_btn_corner = 0x7f030002;
        public static final int icon = 0x7f030003;
        public static final int img_skip = 0x7f030004;
    }
    public static final class dimen {
        public static final int padding_large = 0x7f020000;
        public static final int padding_medium = 0x7f020001;
        public static final int padding_small = 0x7f020002;
    }
    public static final class id {
        public static final int btn_create_role = 0x7f040000;
        public static final int btn_enter_game = 0x7f040001;
        public static final int btn_exit = 0x7f040002;
        public static final int btn_login = 0x7f040003;
        public static final int btn_logout = 0x7f040004;
        public static final int btn_pay = 0x7f040005;
        public static final int btn_switchLogin = 0x7f040006;
        public static final int btn_update_role = 0x7f040007;
        public static final int ch_demo_tv_msg = 0x7f040008;
    }
    public static final class layout {
        public static final int activity_main = 0x7f050000;
    }
    public static final class string {
        public static final int app_name = 0x7f060000;
    }
    public static final class style {
        public static final int AppTheme = 0x7f070000;
        public static final int ch_mw_no_bg_style = 0x7f070001;
    }
    public static final class xml {
        public static final int chmw_fileprovider_paths = 0x7f080000;
        public static final int network_security_config = 0x7f080001;
    }
}
