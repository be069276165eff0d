/*
 * Maps nine animator resource names to int identifiers numbered consecutively from 2131099648 in
 * alphabetical order, as static compile-time constants beside an empty constructor.
 */
package com.quavito.onepurse;

public final class R$animator {
    public static final int indicator_animator = 2131099648;
    public static final int indicator_animator_reverse = 2131099649;
    public static final int scale_with_alpha = 2131099650;
    public static final int slide_fragment_in = 2131099651;
    public static final int slide_fragment_out = 2131099652;
    public static final int slide_fragment_vertical_left_in = 2131099653;
    public static final int slide_fragment_vertical_left_out = 2131099654;
    public static final int slide_fragment_vertical_right_in = 2131099655;
    public static final int slide_fragment_vertical_right_out = 2131099656;

    public R$animator() {
    }
}
