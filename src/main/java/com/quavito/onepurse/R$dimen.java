/*
 * Maps each dimension resource name to the integer id that code hands to Android's Resources
 * lookups such as getDimension or getDimensionPixelSize. The sizes themselves live in resource
 * files, so the numbers here are lookup keys, not pixel or dp amounts. Every field is a public
 * static final int compile-time constant, so the Java compiler copies its value into each class
 * that reads it, and a changed value reaches those callers only after they are rebuilt. The 214
 * fields hold distinct values that together fill 2131296256 through 2131296469 with no gaps.
 * Fields are listed by name, not by value, so ids do not rise steadily down the list.
 */
package com.quavito.onepurse;

/**
 * Final, and holds only static constants, so callers read fields through the class name and never
 * need an instance or a subclass.
 */
public final class R$dimen {
    /**
     * The three LoadingDots_ ids (2131296281 to 2131296283) sort ahead of every lowercase name
     * because the listing follows character-code order, where uppercase 'L' precedes lowercase
     * 'a'.
     */
    public static final int LoadingDots_dots_size_default = 2131296281;
    public static final int LoadingDots_dots_space_default = 2131296282;
    public static final int LoadingDots_jump_height_default = 2131296283;
    /**
     * The abc_ group does not run in value order: this field is 2131296268 and the next is
     * 2131296257. Code must therefore never derive one id from a neighbour by adding an offset;
     * each must be read by its own name.
     */
    public static final int abc_action_bar_content_inset_material = 2131296268;
    public static final int abc_action_bar_default_height_material = 2131296257;
    public static final int abc_action_bar_default_padding_material = 2131296258;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131296284;
    public static final int abc_action_bar_navigation_padding_start_material = 2131296269;
    public static final int abc_action_bar_overflow_padding_end_material = 2131296270;
    public static final int abc_action_bar_overflow_padding_start_material = 2131296285;
    public static final int abc_action_bar_progress_bar_size = 2131296259;
    public static final int abc_action_bar_stacked_max_height = 2131296286;
    public static final int abc_action_bar_stacked_tab_max_width = 2131296287;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131296288;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131296289;
    public static final int abc_action_button_min_height_material = 2131296290;
    public static final int abc_action_button_min_width_material = 2131296291;
    public static final int abc_action_button_min_width_overflow_material = 2131296292;
    /**
     * 2131296256 is the lowest value in the class, even though the field sits in the middle of the
     * abc_ names.
     */
    public static final int abc_alert_dialog_button_bar_height = 2131296256;
    public static final int abc_button_inset_horizontal_material = 2131296293;
    public static final int abc_button_inset_vertical_material = 2131296294;
    public static final int abc_button_padding_horizontal_material = 2131296295;
    public static final int abc_button_padding_vertical_material = 2131296296;
    public static final int abc_config_prefDialogWidth = 2131296262;
    public static final int abc_control_corner_material = 2131296297;
    public static final int abc_control_inset_material = 2131296298;
    public static final int abc_control_padding_material = 2131296299;
    public static final int abc_dialog_list_padding_vertical_material = 2131296300;
    public static final int abc_dialog_min_width_major = 2131296301;
    public static final int abc_dialog_min_width_minor = 2131296302;
    public static final int abc_dialog_padding_material = 2131296303;
    public static final int abc_dialog_padding_top_material = 2131296304;
    public static final int abc_disabled_alpha_material_dark = 2131296305;
    public static final int abc_disabled_alpha_material_light = 2131296306;
    public static final int abc_dropdownitem_icon_width = 2131296307;
    public static final int abc_dropdownitem_text_padding_left = 2131296308;
    public static final int abc_dropdownitem_text_padding_right = 2131296309;
    public static final int abc_edit_text_inset_bottom_material = 2131296310;
    public static final int abc_edit_text_inset_horizontal_material = 2131296311;
    public static final int abc_edit_text_inset_top_material = 2131296312;
    /**
     * abc_floating_window_z is an id like the rest; the dimension it resolves to is only known at
     * runtime from the resource table.
     */
    public static final int abc_floating_window_z = 2131296313;
    public static final int abc_list_item_padding_horizontal_material = 2131296314;
    public static final int abc_panel_menu_list_width = 2131296315;
    public static final int abc_search_view_preferred_width = 2131296316;
    public static final int abc_search_view_text_min_width = 2131296263;
    public static final int abc_switch_padding = 2131296278;
    /**
     * The body, button, caption, display, headline, size and title text-size ids run consecutively
     * from 2131296317 to 2131296331. The two toolbar text sizes are the exceptions, at 2131296260
     * and 2131296261.
     */
    public static final int abc_text_size_body_1_material = 2131296317;
    public static final int abc_text_size_body_2_material = 2131296318;
    public static final int abc_text_size_button_material = 2131296319;
    public static final int abc_text_size_caption_material = 2131296320;
    public static final int abc_text_size_display_1_material = 2131296321;
    public static final int abc_text_size_display_2_material = 2131296322;
    public static final int abc_text_size_display_3_material = 2131296323;
    public static final int abc_text_size_display_4_material = 2131296324;
    public static final int abc_text_size_headline_material = 2131296325;
    public static final int abc_text_size_large_material = 2131296326;
    public static final int abc_text_size_medium_material = 2131296327;
    public static final int abc_text_size_menu_material = 2131296328;
    public static final int abc_text_size_small_material = 2131296329;
    public static final int abc_text_size_subhead_material = 2131296330;
    public static final int abc_text_size_subtitle_material_toolbar = 2131296260;
    public static final int abc_text_size_title_material = 2131296331;
    public static final int abc_text_size_title_material_toolbar = 2131296261;
    /**
     * From here on, ids rise by one per line in name order, starting at 2131296332. The exceptions
     * are activity_horizontal_margin (2131296280), the four dialog_fixed_ fields (2131296264 to
     * 2131296267), navigation_padding_top_default (2131296279), six snackbar_ fields (2131296271
     * to 2131296276) and tab_min_width (2131296277).
     */
    public static final int action_bar_size = 2131296332;
    public static final int activity_horizontal_margin = 2131296280;
    public static final int activity_vertical_margin = 2131296333;
    public static final int alphabet_size = 2131296334;
    public static final int appbar_elevation = 2131296335;
    public static final int banner_height = 2131296336;
    public static final int bind_bankcard_left = 2131296337;
    public static final int cpb_default_stroke_width = 2131296338;
    public static final int cycle_view_line_width_default = 2131296339;
    public static final int cycle_view_text_size_default = 2131296340;
    public static final int cycle_view_thumb_size_default = 2131296341;
    public static final int default_ev_border_radius = 2131296342;
    public static final int default_ev_border_width = 2131296343;
    public static final int default_ev_password_radius = 2131296344;
    public static final int default_ev_password_width = 2131296345;
    public static final int default_indexBar_layout_width = 2131296346;
    public static final int default_indexBar_textSize = 2131296347;
    public static final int default_indexBar_textSpace = 2131296348;
    public static final int dialog_dimen = 2131296349;
    public static final int dialog_fixed_height_major = 2131296264;
    public static final int dialog_fixed_height_minor = 2131296265;
    public static final int dialog_fixed_width_major = 2131296266;
    public static final int dialog_fixed_width_minor = 2131296267;
    public static final int disabled_alpha_material_dark = 2131296350;
    public static final int disabled_alpha_material_light = 2131296351;
    public static final int divider_height = 2131296352;
    public static final int fab_border_width = 2131296353;
    public static final int fab_content_size = 2131296354;
    public static final int fab_elevation = 2131296355;
    public static final int fab_margin = 2131296356;
    public static final int fab_size_mini = 2131296357;
    public static final int fab_size_normal = 2131296358;
    public static final int fab_translation_z_pressed = 2131296359;
    public static final int file_photo_height = 2131296360;
    public static final int file_photo_width = 2131296361;
    public static final int file_smallphoto_height = 2131296362;
    public static final int file_smallphoto_width = 2131296363;
    /**
     * The twelve font_size_ ids run consecutively from 2131296364 to 2131296375 in name order.
     * Their position in the list says nothing about which size is larger at runtime.
     */
    public static final int font_size_large = 2131296364;
    public static final int font_size_large_high = 2131296365;
    public static final int font_size_more_normal = 2131296366;
    public static final int font_size_normal = 2131296367;
    public static final int font_size_normal_high = 2131296368;
    public static final int font_size_small = 2131296369;
    public static final int font_size_small_11 = 2131296370;
    public static final int font_size_small_normal = 2131296371;
    public static final int font_size_tiny = 2131296372;
    public static final int font_size_xlarge = 2131296373;
    public static final int font_size_xxlarge = 2131296374;
    public static final int font_size_xxxlarge = 2131296375;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296376;
    public static final int load_more_height = 2131296377;
    public static final int main_line_height = 2131296378;
    public static final int main_line_height_small = 2131296379;
    public static final int main_line_height_tiny = 2131296380;
    public static final int main_tablayout_height = 2131296381;
    /**
     * The mq_ group spans 2131296382 to 2131296402 with no gaps.
     */
    public static final int mq_audio_edge = 2131296382;
    public static final int mq_audio_textSize = 2131296383;
    public static final int mq_chat_box_height = 2131296384;
    public static final int mq_custom_keyboard_height = 2131296385;
    /**
     * Level names sort as text, so mq_size_level10 sits between level1 and level2. Its id,
     * 2131296387, follows from that position, not from the number 10, and the same holds for
     * mq_textSize_level1 and level2 below.
     */
    public static final int mq_size_level1 = 2131296386;
    public static final int mq_size_level10 = 2131296387;
    public static final int mq_size_level2 = 2131296388;
    public static final int mq_size_level3 = 2131296389;
    public static final int mq_size_level4 = 2131296390;
    public static final int mq_size_level5 = 2131296391;
    public static final int mq_size_level6 = 2131296392;
    public static final int mq_size_level7 = 2131296393;
    public static final int mq_size_level8 = 2131296394;
    public static final int mq_size_level9 = 2131296395;
    public static final int mq_textSize_level1 = 2131296396;
    public static final int mq_textSize_level2 = 2131296397;
    public static final int mq_textSize_rich_text = 2131296398;
    public static final int mq_title_height = 2131296399;
    public static final int mq_title_left_right_textSize = 2131296400;
    public static final int mq_titlebar_textSize = 2131296401;
    public static final int mq_top_tip_height = 2131296402;
    public static final int navigation_elevation = 2131296403;
    public static final int navigation_icon_padding = 2131296404;
    public static final int navigation_icon_size = 2131296405;
    public static final int navigation_max_width = 2131296406;
    public static final int navigation_padding_bottom = 2131296407;
    /**
     * navigation_padding_top_default breaks the run of navigation_ ids: it holds 2131296279 while
     * its neighbours hold 2131296407 and 2131296408.
     */
    public static final int navigation_padding_top_default = 2131296279;
    public static final int navigation_separator_vertical_padding = 2131296408;
    public static final int notification_large_icon_height = 2131296409;
    public static final int notification_large_icon_width = 2131296410;
    public static final int notification_subtext_size = 2131296411;
    public static final int one_and_a_half_grid_unit = 2131296412;
    public static final int oneplan_banner_list_height = 2131296413;
    public static final int pattern_view_width = 2131296414;
    /**
     * The ptr_ ids, ratio_of_header_height_to_refresh and resistance, are looked up through the
     * dimension table like every other field here.
     */
    public static final int ptr_ratio_of_header_height_to_refresh = 2131296415;
    public static final int ptr_resistance = 2131296416;
    public static final int small_circle_progress_bar_size = 2131296417;
    /**
     * The snackbar_ ids mix two ranges. Action, corner radius, extra spacing, max and min width,
     * and vertical 2-line padding take 2131296271 to 2131296276. Elevation, horizontal and
     * vertical padding, and text size take 2131296418 to 2131296421.
     */
    public static final int snackbar_action_inline_max_width = 2131296271;
    public static final int snackbar_background_corner_radius = 2131296272;
    public static final int snackbar_elevation = 2131296418;
    public static final int snackbar_extra_spacing_horizontal = 2131296273;
    public static final int snackbar_max_width = 2131296274;
    public static final int snackbar_min_width = 2131296275;
    public static final int snackbar_padding_horizontal = 2131296419;
    public static final int snackbar_padding_vertical = 2131296420;
    public static final int snackbar_padding_vertical_2lines = 2131296276;
    public static final int snackbar_text_size = 2131296421;
    /**
     * The 38 space ids follow string order, so space146 sits between space14 and space15, and
     * space3 comes after space29. They fill 2131296422 to 2131296459 in listing order; the digits
     * in each name do not enter into the id.
     */
    public static final int space1 = 2131296422;
    public static final int space10 = 2131296423;
    public static final int space11 = 2131296424;
    public static final int space12 = 2131296425;
    public static final int space13 = 2131296426;
    public static final int space14 = 2131296427;
    public static final int space146 = 2131296428;
    public static final int space15 = 2131296429;
    public static final int space16 = 2131296430;
    public static final int space161 = 2131296431;
    public static final int space17 = 2131296432;
    public static final int space18 = 2131296433;
    public static final int space19 = 2131296434;
    public static final int space2 = 2131296435;
    public static final int space20 = 2131296436;
    public static final int space21 = 2131296437;
    public static final int space22 = 2131296438;
    public static final int space23 = 2131296439;
    public static final int space24 = 2131296440;
    public static final int space25 = 2131296441;
    public static final int space26 = 2131296442;
    public static final int space27 = 2131296443;
    public static final int space28 = 2131296444;
    public static final int space29 = 2131296445;
    public static final int space3 = 2131296446;
    public static final int space30 = 2131296447;
    public static final int space33 = 2131296448;
    public static final int space4 = 2131296449;
    public static final int space44 = 2131296450;
    public static final int space48 = 2131296451;
    public static final int space5 = 2131296452;
    public static final int space50 = 2131296453;
    public static final int space58 = 2131296454;
    public static final int space6 = 2131296455;
    public static final int space7 = 2131296456;
    public static final int space70 = 2131296457;
    public static final int space8 = 2131296458;
    public static final int space9 = 2131296459;
    public static final int tab_bottom_height = 2131296460;
    public static final int tab_bottom_line_height = 2131296461;
    public static final int tab_max_width = 2131296462;
    /**
     * tab_min_width holds 2131296277, far below its neighbours tab_max_width (2131296462) and
     * three_grid_unit (2131296463).
     */
    public static final int tab_min_width = 2131296277;
    public static final int three_grid_unit = 2131296463;
    public static final int toolbar_title_padding = 2131296464;
    public static final int umeng_socialize_pad_window_height = 2131296465;
    public static final int umeng_socialize_pad_window_width = 2131296466;
    public static final int wave_border_inner = 2131296467;
    public static final int wave_border_mid = 2131296468;
    /**
     * 2131296469 is the highest value in the class and closes the contiguous range that began at
     * 2131296256.
     */
    public static final int wave_border_out = 2131296469;

    /**
     * Does nothing; every field is static and reachable without an instance.
     */
    public R$dimen() {
    }
}
