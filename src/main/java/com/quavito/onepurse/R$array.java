/*
 * Holds three array resource identifiers as int constants, consecutive from 2131558400.
 */
package com.quavito.onepurse;

public final class R$array {
    public static final int indexable_letter = 2131558400;
    public static final int invest_title_array = 2131558401;
    public static final int ptr_color_array = 2131558402;

    public R$array() {
    }
}
