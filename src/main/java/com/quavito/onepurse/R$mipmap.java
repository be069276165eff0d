/*
 * Maps each mipmap resource name to the int ID that Android lookups such as
 * ImageView.setImageResource or Resources.getDrawable accept, so other classes refer to images by
 * constant rather than by file name. Every ID starts with 0x7f03, and the low 16 bits number the
 * entries from 0x0000 through 0x00eb, giving 236 constants in ascending name order. The class
 * holds no mutable state and runs no code of its own; it only supplies values that other classes
 * read. The numbers have to agree with the resource table packaged with the app, so a value that
 * no longer matches it would make a lookup fail or load a different image.
 */
package com.quavito.onepurse;

/**
 * Declared final with only static members, so it works as a namespace: callers read fields such as
 * R$mipmap.ic_launcher and never need an instance. Each field is a static final int set to a
 * constant, so the Java compiler copies the value into every class that reads it. Changing a
 * number here therefore has no effect on callers that are already compiled until they are
 * recompiled as well.
 */
public final class R$mipmap {
    /**
     * Each ID is 0x7f, then the type byte 0x03 shared by this whole class, then a 16-bit entry
     * index; this first entry has index 0, and each following line adds one.
     */
    public static final int activity_1 = 0x7f030000;
    public static final int activity_2 = 0x7f030001;
    /**
     * Entry indices stay consecutive even where the numeric suffixes in the names jump: activity_2
     * is 0x7f030001 and activity_4 is the very next ID, 0x7f030002, so an ID cannot be worked out
     * from a suffix.
     */
    public static final int activity_4 = 0x7f030002;
    public static final int activity_5 = 0x7f030003;
    public static final int announcement = 0x7f030004;
    /**
     * The bg_ entries start at index 0x05 and run in name order; for example bg_coupon_left at
     * 0x08 comes before bg_coupon_left_grey at 0x09, because a name sorts ahead of its longer
     * extensions.
     */
    public static final int bg_account_head = 0x7f030005;
    public static final int bg_account_toolbar = 0x7f030006;
    public static final int bg_black_board = 0x7f030007;
    public static final int bg_coupon_left = 0x7f030008;
    public static final int bg_coupon_left_grey = 0x7f030009;
    public static final int bg_coupon_right = 0x7f03000a;
    public static final int bg_coupon_right_grey = 0x7f03000b;
    public static final int bg_coupon_right_normal = 0x7f03000c;
    public static final int bg_coupon_right_select = 0x7f03000d;
    public static final int bg_expbid_head = 0x7f03000e;
    public static final int bg_extra_rate = 0x7f03000f;
    public static final int bg_extra_rate2 = 0x7f030010;
    public static final int bg_extra_rate_title = 0x7f030011;
    public static final int bg_findhead = 0x7f030012;
    public static final int bg_guide = 0x7f030013;
    public static final int bg_invited_head = 0x7f030014;
    public static final int bg_my_qr = 0x7f030015;
    public static final int bg_myinvest_detial = 0x7f030016;
    public static final int bg_pattern = 0x7f030017;
    public static final int bg_qr = 0x7f030018;
    public static final int bg_qr2 = 0x7f030019;
    public static final int bg_scatter_project_detial_satus = 0x7f03001a;
    public static final int bg_user_info_head = 0x7f03001b;
    public static final int bg_yellow_bottom = 0x7f03001c;
    public static final int btn_plan_bid = 0x7f03001d;
    public static final int btn_plan_bid_no = 0x7f03001e;
    public static final int btn_to_exp_default = 0x7f03001f;
    public static final int btn_to_exp_pressed = 0x7f030020;
    public static final int gesture_pattern_item_bg = 0x7f030021;
    public static final int gesture_pattern_selected = 0x7f030022;
    public static final int gesture_pattern_selected_wrong = 0x7f030023;
    /**
     * ic_account, ic_account_checked and ic_account_default take 0x24, 0x25 and 0x26; a widget
     * that swaps between checked and default images must pass those exact IDs, since nothing in
     * this table links the pair together.
     */
    public static final int ic_account = 0x7f030024;
    public static final int ic_account_checked = 0x7f030025;
    public static final int ic_account_default = 0x7f030026;
    public static final int ic_active_sendcar = 0x7f030027;
    public static final int ic_agree_checked = 0x7f030028;
    public static final int ic_agree_default = 0x7f030029;
    public static final int ic_arrow_down_white = 0x7f03002a;
    public static final int ic_arrow_right = 0x7f03002b;
    public static final int ic_arrow_right_gray = 0x7f03002c;
    public static final int ic_arrow_right_record = 0x7f03002d;
    public static final int ic_arrow_right_red = 0x7f03002e;
    public static final int ic_arrow_right_select_bank = 0x7f03002f;
    public static final int ic_arrow_right_white = 0x7f030030;
    public static final int ic_arrow_right_white_account = 0x7f030031;
    public static final int ic_auto_biding = 0x7f030032;
    public static final int ic_back_close = 0x7f030033;
    public static final int ic_back_white = 0x7f030034;
    public static final int ic_balance = 0x7f030035;
    public static final int ic_balance_pink = 0x7f030036;
    /**
     * The ic_bank_ group fills the 17 consecutive indices 0x37 through 0x47. Code that chooses one
     * of these from a string received elsewhere needs its own mapping or a name lookup such as
     * Resources.getIdentifier, because these are plain ints with no name attached at run time.
     */
    public static final int ic_bank_beijing = 0x7f030037;
    public static final int ic_bank_guangda = 0x7f030038;
    public static final int ic_bank_guangfa = 0x7f030039;
    public static final int ic_bank_huaxia = 0x7f03003a;
    public static final int ic_bank_ic_bank_gongshang = 0x7f03003b;
    public static final int ic_bank_jianshe = 0x7f03003c;
    public static final int ic_bank_jiaotong = 0x7f03003d;
    public static final int ic_bank_minsheng = 0x7f03003e;
    public static final int ic_bank_nongye = 0x7f03003f;
    public static final int ic_bank_pingan = 0x7f030040;
    public static final int ic_bank_pufa = 0x7f030041;
    public static final int ic_bank_shanghai = 0x7f030042;
    public static final int ic_bank_yinhang = 0x7f030043;
    public static final int ic_bank_youzheng = 0x7f030044;
    public static final int ic_bank_zhaoshang = 0x7f030045;
    public static final int ic_bank_zhongguoyinhang = 0x7f030046;
    public static final int ic_bank_zhongxin = 0x7f030047;
    public static final int ic_bankcard = 0x7f030048;
    public static final int ic_base_info = 0x7f030049;
    public static final int ic_basic_setting = 0x7f03004a;
    public static final int ic_bid_type1 = 0x7f03004b;
    public static final int ic_bid_type2 = 0x7f03004c;
    public static final int ic_bid_type3 = 0x7f03004d;
    public static final int ic_calculator = 0x7f03004e;
    public static final int ic_cancel_white = 0x7f03004f;
    public static final int ic_car = 0x7f030050;
    public static final int ic_clear_input = 0x7f030051;
    public static final int ic_close = 0x7f030052;
    public static final int ic_common_phone = 0x7f030053;
    public static final int ic_coupon_guoqi = 0x7f030054;
    public static final int ic_coupon_used = 0x7f030055;
    public static final int ic_coupons = 0x7f030056;
    public static final int ic_desc = 0x7f030057;
    public static final int ic_dialog_cancel = 0x7f030058;
    public static final int ic_discover_checked = 0x7f030059;
    public static final int ic_discover_default = 0x7f03005a;
    /**
     * ic_dot1 to ic_dot4 fill 0x5b to 0x5e, so for these four the ID rises by one per suffix step;
     * that holds only while no other name sorts between them.
     */
    public static final int ic_dot1 = 0x7f03005b;
    public static final int ic_dot2 = 0x7f03005c;
    public static final int ic_dot3 = 0x7f03005d;
    public static final int ic_dot4 = 0x7f03005e;
    public static final int ic_easy_pay = 0x7f03005f;
    public static final int ic_exp_account = 0x7f030060;
    public static final int ic_exp_desc = 0x7f030061;
    public static final int ic_exp_process = 0x7f030062;
    public static final int ic_eye = 0x7f030063;
    public static final int ic_gift = 0x7f030064;
    public static final int ic_h = 0x7f030065;
    public static final int ic_hn_project = 0x7f030066;
    public static final int ic_hnt_abc = 0x7f030067;
    public static final int ic_hot = 0x7f030068;
    public static final int ic_instation_message = 0x7f030069;
    public static final int ic_invest_checked = 0x7f03006a;
    public static final int ic_invest_default = 0x7f03006b;
    public static final int ic_invest_putin_value_cancel = 0x7f03006c;
    public static final int ic_invest_success = 0x7f03006d;
    public static final int ic_invest_type_select = 0x7f03006e;
    public static final int ic_invite_address = 0x7f03006f;
    public static final int ic_kefu = 0x7f030070;
    /**
     * ic_launcher sits at 0x7f030071 like any other entry here, and its position comes only from
     * alphabetical order, so adding or renaming a resource that sorts earlier shifts this value
     * and every later one.
     */
    public static final int ic_launcher = 0x7f030071;
    public static final int ic_message_default = 0x7f030072;
    public static final int ic_message_white = 0x7f030073;
    public static final int ic_mind = 0x7f030074;
    public static final int ic_mind_grey = 0x7f030075;
    public static final int ic_more = 0x7f030076;
    public static final int ic_my_banks = 0x7f030077;
    public static final int ic_my_invest = 0x7f030078;
    public static final int ic_my_online_phone = 0x7f030079;
    public static final int ic_my_transfercredit = 0x7f03007a;
    public static final int ic_nh = 0x7f03007b;
    public static final int ic_ok = 0x7f03007c;
    public static final int ic_online_ask = 0x7f03007d;
    public static final int ic_password = 0x7f03007e;
    public static final int ic_process_default = 0x7f03007f;
    public static final int ic_process_grey = 0x7f030080;
    public static final int ic_process_red = 0x7f030081;
    public static final int ic_qr_code = 0x7f030082;
    public static final int ic_qr_logo = 0x7f030083;
    public static final int ic_recharge = 0x7f030084;
    public static final int ic_record_list = 0x7f030085;
    public static final int ic_register_messenger = 0x7f030086;
    public static final int ic_remind = 0x7f030087;
    public static final int ic_repay = 0x7f030088;
    public static final int ic_repay_ing = 0x7f030089;
    public static final int ic_repay_time = 0x7f03008a;
    public static final int ic_repay_time2 = 0x7f03008b;
    public static final int ic_right_gray_big = 0x7f03008c;
    public static final int ic_schedule = 0x7f03008d;
    public static final int ic_schedule_grey = 0x7f03008e;
    public static final int ic_share_friend = 0x7f03008f;
    public static final int ic_share_qq = 0x7f030090;
    public static final int ic_share_qrcode = 0x7f030091;
    public static final int ic_share_qzone = 0x7f030092;
    public static final int ic_share_wx = 0x7f030093;
    public static final int ic_smile = 0x7f030094;
    public static final int ic_sorry = 0x7f030095;
    public static final int ic_sort_asc = 0x7f030096;
    public static final int ic_sort_default = 0x7f030097;
    public static final int ic_sort_desc = 0x7f030098;
    public static final int ic_spinner_down_grey = 0x7f030099;
    public static final int ic_survey_check = 0x7f03009a;
    public static final int ic_survey_default = 0x7f03009b;
    public static final int ic_use = 0x7f03009c;
    public static final int ic_user_account = 0x7f03009d;
    public static final int ic_user_default = 0x7f03009e;
    public static final int ic_user_info = 0x7f03009f;
    public static final int ic_user_pattern = 0x7f0300a0;
    public static final int ic_village_checked = 0x7f0300a1;
    public static final int ic_village_default = 0x7f0300a2;
    public static final int ic_with_draw_success = 0x7f0300a3;
    public static final int ic_withdraw = 0x7f0300a4;
    public static final int ic_worth = 0x7f0300a5;
    public static final int ic_write = 0x7f0300a6;
    /**
     * Every icon_ name sorts after every ic_ name, because the character after "ic" decides the
     * order and an underscore comes before "o"; hence icon_01 at 0xa7 directly follows ic_write at
     * 0xa6.
     */
    public static final int icon_01 = 0x7f0300a7;
    public static final int icon_02 = 0x7f0300a8;
    public static final int icon_03 = 0x7f0300a9;
    public static final int icon_confirm_focused = 0x7f0300aa;
    public static final int icon_confirm_unfocused = 0x7f0300ab;
    public static final int icon_del_focused = 0x7f0300ac;
    public static final int icon_del_unfocused = 0x7f0300ad;
    public static final int identity_f = 0x7f0300ae;
    public static final int identity_z = 0x7f0300af;
    public static final int img_bottom1 = 0x7f0300b0;
    public static final int img_bottom2 = 0x7f0300b1;
    public static final int img_bottom3 = 0x7f0300b2;
    public static final int img_bottom4 = 0x7f0300b3;
    public static final int img_bottom_activ = 0x7f0300b4;
    public static final int img_dashed_line = 0x7f0300b5;
    public static final int img_exp_process = 0x7f0300b6;
    /**
     * img_guide1 to img_guide4 run from 0xb7 to 0xba in step with their suffixes, so listing these
     * four constants by name yields them in ID order.
     */
    public static final int img_guide1 = 0x7f0300b7;
    public static final int img_guide2 = 0x7f0300b8;
    public static final int img_guide3 = 0x7f0300b9;
    public static final int img_guide4 = 0x7f0300ba;
    public static final int img_hn_head = 0x7f0300bb;
    public static final int img_hnt_detail_head = 0x7f0300bc;
    public static final int img_hnt_header = 0x7f0300bd;
    public static final int img_index_banner_default = 0x7f0300be;
    public static final int img_kh1 = 0x7f0300bf;
    public static final int img_kh2 = 0x7f0300c0;
    public static final int img_kh3 = 0x7f0300c1;
    public static final int img_kh4 = 0x7f0300c2;
    public static final int img_no_bank_card = 0x7f0300c3;
    public static final int img_ptr1 = 0x7f0300c4;
    public static final int img_ptr2 = 0x7f0300c5;
    public static final int img_share_activ = 0x7f0300c6;
    public static final int img_sina_banner = 0x7f0300c7;
    public static final int img_sina_pay = 0x7f0300c8;
    public static final int img_sina_safe = 0x7f0300c9;
    public static final int img_welcome = 0x7f0300ca;
    public static final int jiantou_you = 0x7f0300cb;
    public static final int link = 0x7f0300cc;
    /**
     * Ordering is by string, not by number: after loading_b1 at 0xcd come loading_b10, loading_b11
     * and loading_b12, and loading_b2 only appears at 0xd1, so frames taken in ID order would play
     * as 1, 10, 11, 12, then 2 to 9.
     */
    public static final int loading_b1 = 0x7f0300cd;
    public static final int loading_b10 = 0x7f0300ce;
    public static final int loading_b11 = 0x7f0300cf;
    public static final int loading_b12 = 0x7f0300d0;
    public static final int loading_b2 = 0x7f0300d1;
    public static final int loading_b3 = 0x7f0300d2;
    public static final int loading_b4 = 0x7f0300d3;
    public static final int loading_b5 = 0x7f0300d4;
    public static final int loading_b6 = 0x7f0300d5;
    public static final int loading_b7 = 0x7f0300d6;
    public static final int loading_b8 = 0x7f0300d7;
    public static final int loading_b9 = 0x7f0300d8;
    /**
     * loading_c0 to loading_c7 all have single-digit suffixes, so here name order and numeric
     * order agree and the IDs 0xd9 to 0xe0 follow the digits.
     */
    public static final int loading_c0 = 0x7f0300d9;
    public static final int loading_c1 = 0x7f0300da;
    public static final int loading_c2 = 0x7f0300db;
    public static final int loading_c3 = 0x7f0300dc;
    public static final int loading_c4 = 0x7f0300dd;
    public static final int loading_c5 = 0x7f0300de;
    public static final int loading_c6 = 0x7f0300df;
    public static final int loading_c7 = 0x7f0300e0;
    public static final int safe = 0x7f0300e1;
    public static final int sb_black_next = 0x7f0300e2;
    public static final int sms = 0x7f0300e3;
    public static final int succee = 0x7f0300e4;
    public static final int tag_selected = 0x7f0300e5;
    /**
     * tyj_1 to tyj_4 take 0xe6 to 0xe9, and tyj_background at 0xea comes after them because a
     * digit sorts before a letter.
     */
    public static final int tyj_1 = 0x7f0300e6;
    public static final int tyj_2 = 0x7f0300e7;
    public static final int tyj_3 = 0x7f0300e8;
    public static final int tyj_4 = 0x7f0300e9;
    public static final int tyj_background = 0x7f0300ea;
    /**
     * This last entry has index 0xeb, which is 235, so the class holds 236 IDs; a new mipmap
     * resource that sorts after this name would take 0x7f0300ec.
     */
    public static final int update_detail_up = 0x7f0300eb;
}
