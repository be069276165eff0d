/*
 * Defines one fixed integer identifier per named menu, as public static final constants.
 */
package com.quavito.onepurse;

public final class R$menu {
    /**
     * The values rise by one from here down the list, so each name has its own distinct number.
     */
    public static final int menu_coupon_rule=0x7f100000;
    public static final int menu_ensure=0x7f100001;
    public static final int menu_exp_account_activity=0x7f100002;
    public static final int menu_exp_activity=0x7f100003;
    public static final int menu_experience_bid_activity=0x7f100004;
    public static final int menu_login_activity=0x7f100005;
    public static final int menu_manage_bankcard_activity=0x7f100006;
    public static final int menu_one_plan_detail_activity=0x7f100007;
    public static final int menu_share=0x7f100008;
}
