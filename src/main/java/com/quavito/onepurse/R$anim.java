/*
 * Holds int identifiers for animation resources, with one public static final constant per name,
 * so code can refer to an animation by a fixed number. The values rise by one per entry from
 * 2131034112, in the alphabetical order of the names, with no gaps. The class has no state and no
 * calls to order.
 */
package com.quavito.onepurse;

public final class R$anim {
    /**
     * Each value is a compile-time constant, so it is copied into any class that reads it when
     * that class is compiled; changing a number here does not reach classes compiled earlier until
     * they are rebuilt.
     */
    public static final int abc_fade_in = 2131034112;
    public static final int abc_fade_out = 2131034113;
    public static final int abc_grow_fade_in_from_bottom = 2131034114;
    public static final int abc_popup_enter = 2131034115;
    public static final int abc_popup_exit = 2131034116;
    public static final int abc_shrink_fade_out_from_bottom = 2131034117;
    public static final int abc_slide_in_bottom = 2131034118;
    public static final int abc_slide_in_top = 2131034119;
    public static final int abc_slide_out_bottom = 2131034120;
    public static final int abc_slide_out_top = 2131034121;
    public static final int actionsheet_dialog_in = 2131034122;
    public static final int actionsheet_dialog_out = 2131034123;
    public static final int activity_close_enter_fade_forward = 2131034124;
    public static final int activity_close_exit_slide_out_right = 2131034125;
    public static final int activity_open_enter_slide_in_left = 2131034126;
    public static final int activity_open_exit_fade_back = 2131034127;
    public static final int alert_dialog_in = 2131034128;
    public static final int dialog_alpha_in = 2131034129;
    public static final int dialog_alpha_out = 2131034130;
    /**
     * Like its neighbours, this value is 2131034112 plus its zero-based position, 19, giving
     * 2131034131.
     */
    public static final int empty = 2131034131;
    public static final int fab_in = 2131034132;
    public static final int fab_out = 2131034133;
    public static final int fragment_in = 2131034134;
    public static final int fragment_out = 2131034135;
    public static final int interpolator_cycle = 2131034136;
    public static final int loading_progress = 2131034137;
    public static final int mq_loading = 2131034138;
    public static final int mq_message_form_enter = 2131034139;
    public static final int mq_message_form_exit = 2131034140;
    public static final int pophidden_anim = 2131034141;
    public static final int popshow_anim = 2131034142;
    public static final int popshow_no_anim = 2131034143;
    public static final int popup_dialog_in = 2131034144;
    public static final int popup_dialog_out = 2131034145;
    public static final int shake = 2131034146;
    public static final int shake_x = 2131034147;
    public static final int shake_y = 2131034148;
    public static final int snackbar_in = 2131034149;
    public static final int snackbar_out = 2131034150;
    public static final int umeng_socialize_fade_in = 2131034151;
    public static final int umeng_socialize_fade_out = 2131034152;
    public static final int umeng_socialize_shareboard_animation_in = 2131034153;
    public static final int umeng_socialize_shareboard_animation_out = 2131034154;
    public static final int umeng_socialize_slide_in_from_bottom = 2131034155;
    /**
     * The last entry, at index 44, ends the block of 45 consecutive values at 2131034156.
     */
    public static final int umeng_socialize_slide_out_from_bottom = 2131034156;

    /**
     * With only static fields, an instance made by this constructor carries no data of its own.
     */
    public R$anim() {
    }
}
