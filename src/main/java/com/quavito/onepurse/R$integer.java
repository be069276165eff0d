/*
 * Maps integer resource names to ids that code passes to Android's Resources.getInteger;
 * durations, counts and angles live in resource files, not here. The 16 compile-time constants are
 * inlined into callers, and their distinct values fill 2131492864 through 2131492879.
 */
package com.quavito.onepurse;

public final class R$integer {
    public static final int abc_config_activityDefaultDur = 2131492866;
    public static final int abc_config_activityShortDur = 2131492867;
    /**
     * 2131492864 is the lowest id here yet follows two higher ones, so the list is not in value
     * order.
     */
    public static final int abc_max_action_buttons = 2131492864;
    public static final int snackbar_text_max_lines = 2131492865;
    public static final int cancel_button_image_alpha = 2131492868;
    public static final int card_flip_time_full = 2131492869;
    public static final int card_flip_time_half = 2131492870;
    public static final int cpb_default_max_sweep_angle = 2131492871;
    public static final int cpb_default_min_sweep_angle = 2131492872;
    public static final int default_ev_password_length = 2131492873;
    public static final int half_slide_up_down_duration = 2131492874;
    public static final int ptr_duration_to_close = 2131492875;
    public static final int ptr_duration_to_close_header = 2131492876;
    public static final int slide_up_down_duration = 2131492877;
    public static final int slide_up_down_final_value = 2131492878;
    public static final int status_bar_notification_info_maxnum = 2131492879;

    /**
     * Empty; the constants need no instance.
     */
    public R$integer() {
    }
}
