/*
 * Lists raw resource IDs under type byte 0x07, numbered consecutively from 0x7f070000 in name
 * order.
 */
package com.quavito.onepurse;

public final class R$raw {
    public static final int city = 0x7f070000;
    public static final int mq_new_message = 0x7f070001;
    public static final int mq_send_message = 0x7f070002;
    public static final int red_package = 0x7f070003;
}
