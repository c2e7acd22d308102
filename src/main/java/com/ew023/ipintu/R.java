package com.ew023.ipintu;

public final class R {
    public static final class anim {
        public static final int my_alpha_action=0x7f040000;
        public static final int my_scale_action=0x7f040001;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int bg=0x7f050000;
        public static final int black=0x7f050002;
        public static final int blue=0x7f05000d;
        public static final int darktext=0x7f050009;
        public static final int descText=0x7f05000a;
        public static final int group_normal=0x7f05000f;
        public static final int group_select=0x7f05000e;
        public static final int half_transparent=0x7f050003;
        public static final int lightred=0x7f05000c;
        public static final int lighttext=0x7f050008;
        public static final int linkText=0x7f050006;
        public static final int red=0x7f05000b;
        public static final int titleText=0x7f050007;
        public static final int title_bg=0x7f050001;
        public static final int transparent=0x7f050005;
        public static final int white=0x7f050004;
    }
    public static final class dimen {
        public static final int px10=0x7f060002;
        public static final int px100=0x7f060013;
        public static final int px110=0x7f060014;
        public static final int px118=0x7f060015;
        public static final int px12=0x7f060003;
        public static final int px120=0x7f060016;
        public static final int px124=0x7f060017;
        public static final int px136=0x7f060018;
        public static final int px14=0x7f060004;
        public static final int px15=0x7f060005;
        public static final int px16=0x7f060006;
        public static final int px160=0x7f060019;
        public static final int px166=0x7f06001a;
        public static final int px178=0x7f06001b;
        public static final int px18=0x7f060007;
        public static final int px188=0x7f06001c;
        public static final int px20=0x7f060008;
        public static final int px200=0x7f06001d;
        public static final int px206=0x7f06001e;
        public static final int px22=0x7f060009;
        public static final int px24=0x7f06000a;
        public static final int px254=0x7f06001f;
        public static final int px26=0x7f06000b;
        public static final int px270=0x7f060020;
        public static final int px30=0x7f06000c;
        public static final int px318=0x7f060021;
        public static final int px32=0x7f06000d;
        public static final int px408=0x7f060022;
        public static final int px42=0x7f06000e;
        public static final int px51=0x7f06000f;
        public static final int px6=0x7f060000;
        public static final int px75=0x7f060010;
        public static final int px80=0x7f060011;
        public static final int px9=0x7f060001;
        public static final int px90=0x7f060012;
        public static final int text_size_large=0x7f060024;
        public static final int text_size_largelarge=0x7f060023;
        public static final int text_size_medium=0x7f060026;
        public static final int text_size_mediumx=0x7f060025;
        public static final int text_size_small=0x7f060027;
        public static final int text_size_smalls=0x7f060028;
    }
    public static final class drawable {
        public static final int adloading=0x7f020000;
        public static final int back=0x7f020001;
        public static final int backhover=0x7f020002;
        public static final int backselector=0x7f020003;
        public static final int button_search_off=0x7f020004;
        public static final int button_search_on=0x7f020005;
        public static final int button_search_selector=0x7f020006;
        public static final int colorline=0x7f020007;
        public static final int columnlistselector=0x7f020008;
        public static final int down_off=0x7f020009;
        public static final int down_on=0x7f02000a;
        public static final int downselector=0x7f02000b;
        public static final int ic_launcher=0x7f02000c;
        public static final int list_divider=0x7f02000d;
        public static final int logo=0x7f02000e;
        public static final int menu_search_off=0x7f02000f;
        public static final int menu_search_on=0x7f020010;
        public static final int menu_search_selector=0x7f020011;
        public static final int movie_default11080=0x7f020012;
        public static final int navhover=0x7f020013;
        public static final int page_indicator=0x7f020014;
        public static final int page_indicator_focused=0x7f020015;
        public static final int share_off=0x7f020016;
        public static final int share_on=0x7f020017;
        public static final int shareselector=0x7f020018;
        public static final int splash=0x7f020019;
        public static final int whitebg=0x7f02001a;
    }
    public static final class id {
        public static final int btnColumn1_homepage=0x7f0a0005;
        public static final int btnColumn2_homepage=0x7f0a0006;
        public static final int btnColumn3_homepage=0x7f0a0007;
        public static final int btnColumn4_homepage=0x7f0a0008;
        public static final int btnColumn5_homepage=0x7f0a0009;
        public static final int btnColumn6_homepage=0x7f0a000a;
        public static final int btnLeft_common_top=0x7f0a0001;
        public static final int btnRightRight_common_top=0x7f0a0004;
        public static final int btnRight_common_top=0x7f0a0003;
        public static final int btnSearch_search=0x7f0a001e;
        public static final int etSearch_search=0x7f0a001d;
        public static final int ivNewsPic_notpayitem=0x7f0a0010;
        public static final int iv_splashpage=0x7f0a0021;
        public static final int ivstill_newsdetailsfragment=0x7f0a0014;
        public static final int listview_homepage=0x7f0a000b;
        public static final int listview_search=0x7f0a001f;
        public static final int llContent_newsdetails=0x7f0a0017;
        public static final int llGroup_homepage=0x7f0a000d;
        public static final int llTitle_newsdetails=0x7f0a0015;
        public static final int ll_splashpage=0x7f0a0020;
        public static final int menu_settings=0x7f0a0022;
        public static final int pagerContent_stilldetails=0x7f0a001a;
        public static final int pb_newsdeilsfragment=0x7f0a0013;
        public static final int pb_pb_foot=0x7f0a001c;
        public static final int rlTop_common_top=0x7f0a0000;
        public static final int rl_notpayitem=0x7f0a000f;
        public static final int slContent_newsdetails=0x7f0a0016;
        public static final int tvAdvDes_homepage=0x7f0a000e;
        public static final int tvContent_newsdetails=0x7f0a0019;
        public static final int tvMore_pb_foot=0x7f0a001b;
        public static final int tvNewsDes_news_item=0x7f0a0012;
        public static final int tvNewsTitle_news_item=0x7f0a0011;
        public static final int tvTitle_common_top=0x7f0a0002;
        public static final int tvTitle_newsdetails=0x7f0a0018;
        public static final int vpAdv_homepage=0x7f0a000c;
    }
    public static final class layout {
        public static final int common_top=0x7f030000;
        public static final int homepage=0x7f030001;
        public static final int list_adv=0x7f030002;
        public static final int news_item=0x7f030003;
        public static final int newsdailsfragment=0x7f030004;
        public static final int newsdetails=0x7f030005;
        public static final int pb_foot=0x7f030006;
        public static final int search=0x7f030007;
        public static final int splashpage=0x7f030008;
    }
    public static final class menu {
        public static final int homepage=0x7f090000;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070001;
        public static final int loading=0x7f070004;
        public static final int menu_settings=0x7f070002;
        public static final int network_error=0x7f070003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
}
