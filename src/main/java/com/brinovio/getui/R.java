package com.brinovio.getui;

public final class R {
    public static final class drawable {
        public static final int push=2130837829;
    }
    public static final class id {
        public static final int getui_big_bigtext_defaultView=2131558788;
        public static final int getui_big_bigview_defaultView=2131558787;
        public static final int getui_big_defaultView=2131558779;
        public static final int getui_big_default_Content=2131558778;
        public static final int getui_big_imageView_headsup=2131558776;
        public static final int getui_big_imageView_headsup2=2131558771;
        public static final int getui_big_notification=2131558783;
        public static final int getui_big_notification_content=2131558786;
        public static final int getui_big_notification_date=2131558781;
        public static final int getui_big_notification_icon=2131558780;
        public static final int getui_big_notification_icon2=2131558782;
        public static final int getui_big_notification_title=2131558784;
        public static final int getui_big_notification_title_center=2131558785;
        public static final int getui_big_text_headsup=2131558777;
        public static final int getui_bigview_banner=2131558768;
        public static final int getui_bigview_expanded=2131558767;
        public static final int getui_headsup_banner=2131558770;
        public static final int getui_icon_headsup=2131558772;
        public static final int getui_message_headsup=2131558775;
        public static final int getui_notification_L=2131558797;
        public static final int getui_notification_L_context=2131558802;
        public static final int getui_notification_L_icon=2131558790;
        public static final int getui_notification_L_line1=2131558794;
        public static final int getui_notification_L_line2=2131558798;
        public static final int getui_notification_L_line3=2131558801;
        public static final int getui_notification_L_right_icon=2131558803;
        public static final int getui_notification_L_time=2131558800;
        public static final int getui_notification__style2_title=2131558761;
        public static final int getui_notification_bg=2131558753;
        public static final int getui_notification_date=2131558755;
        public static final int getui_notification_download_L=2131558791;
        public static final int getui_notification_download_content=2131558765;
        public static final int getui_notification_download_content_L=2131558795;
        public static final int getui_notification_download_info_L=2131558796;
        public static final int getui_notification_download_progressBar_L=2131558793;
        public static final int getui_notification_download_progressbar=2131558766;
        public static final int getui_notification_download_title_L=2131558792;
        public static final int getui_notification_headsup=2131558769;
        public static final int getui_notification_icon=2131558754;
        public static final int getui_notification_icon2=2131558756;
        public static final int getui_notification_l_layout=2131558789;
        public static final int getui_notification_style1=2131558757;
        public static final int getui_notification_style1_content=2131558759;
        public static final int getui_notification_style1_title=2131558758;
        public static final int getui_notification_style2=2131558760;
        public static final int getui_notification_style3=2131558762;
        public static final int getui_notification_style3_content=2131558763;
        public static final int getui_notification_style4=2131558764;
        public static final int getui_notification_title_L=2131558799;
        public static final int getui_root_view=2131558752;
        public static final int getui_time_headsup=2131558774;
        public static final int getui_title_headsup=2131558773;
    }
    public static final class layout {
        public static final int getui_notification=2130903134;
    }
    public static final class string {
        public static final int app_name=2131099691;
    }
}
