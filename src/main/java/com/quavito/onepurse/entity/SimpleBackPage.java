/*
 * Lists the single-page screens the app can open, each as an enum constant pairing an integer
 * code, a title string resource id and the fragment class that renders it. A caller holding a code
 * resolves it with getPageByValue, which scans constants in declaration order and returns the
 * first whose value matches, or null when none does. The codes are neither contiguous nor sorted,
 * and several pages share a title resource. Because enum constants are process-wide singletons,
 * the setters change that page's code, title or class for every caller.
 */
package com.quavito.onepurse.entity;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.NoFindFragment;
import com.quavito.onepurse.activity.discovered.fragment.ActiveFragment;
import com.quavito.onepurse.activity.discovered.fragment.InviteRecordFragment;
import com.quavito.onepurse.activity.discovered.fragment.MessageCenterFragment;
import com.quavito.onepurse.activity.discovered.fragment.PlatformMsgFragment;
import com.quavito.onepurse.activity.discovered.fragment.QuestionnaireFragment;
import com.quavito.onepurse.activity.discovered.fragment.UserMsgFragment;
import com.quavito.onepurse.activity.invest.fragment.ExpJoinRecordFragment;
import com.quavito.onepurse.activity.invest.fragment.HnListFragment;
import com.quavito.onepurse.activity.invest.fragment.NeedHelpFarmerFragment;
import com.quavito.onepurse.activity.invest.fragment.SelectCouponListFragment;
import com.quavito.onepurse.activity.invest.fragment.ToInvestFragment;
import com.quavito.onepurse.activity.invest.fragment.ToInvestHnFragment;
import com.quavito.onepurse.activity.invest.fragment.ToTransferInvestFragment;
import com.quavito.onepurse.activity.invest.fragment.TransferApplyFragment;
import com.quavito.onepurse.activity.main.fragment.VillageBankListFragmentV2;
import com.quavito.onepurse.activity.sinapay.MsgCodeFragment;
import com.quavito.onepurse.activity.user.MoreFragment;
import com.quavito.onepurse.activity.user.MyTransferDetailFragment;
import com.quavito.onepurse.activity.user.fragment.AddBankCardFragment;
import com.quavito.onepurse.activity.user.fragment.AutoBidFragment;
import com.quavito.onepurse.activity.user.fragment.BasicSettingFragment;
import com.quavito.onepurse.activity.user.fragment.BindBankCardFragment;
import com.quavito.onepurse.activity.user.fragment.ExpAccountFragment;
import com.quavito.onepurse.activity.user.fragment.ForgetLoginPasswordFragment;
import com.quavito.onepurse.activity.user.fragment.ForgetTraPasswordFragment;
import com.quavito.onepurse.activity.user.fragment.ModifyPasswordFragment;
import com.quavito.onepurse.activity.user.fragment.MyCouponsFragment;
import com.quavito.onepurse.activity.user.fragment.MyCreditorTransferFragment;
import com.quavito.onepurse.activity.user.fragment.MyQrCodeFragment;
import com.quavito.onepurse.activity.user.fragment.ProtocolFragment;
import com.quavito.onepurse.activity.user.fragment.RealNameValidateFragment;
import com.quavito.onepurse.activity.user.fragment.RechargeFragment;
import com.quavito.onepurse.activity.user.fragment.RechargeLimitFragment;
import com.quavito.onepurse.activity.user.fragment.RechargePhoneBillFragment;
import com.quavito.onepurse.activity.user.fragment.ResetPhoneFragment;
import com.quavito.onepurse.activity.user.fragment.TradeBillFragment;
import com.quavito.onepurse.activity.user.fragment.UnbindingValidatePhoneFragment;
import com.quavito.onepurse.activity.user.fragment.UserInfoFragment2;
import com.quavito.onepurse.activity.user.fragment.ValidatePhoneFragment;
import com.quavito.onepurse.activity.user.fragment.WithDrawFragment;
import com.quavito.onepurse.activity.user.fragment.WithDrawSuccessFragment;
import com.quavito.onepurse.activity.user.myinvest.MyInvestCxtDetailFragment;
import com.quavito.onepurse.activity.user.myinvest.MyInvestHntDetailFragment;
import com.quavito.onepurse.activity.user.myinvest.MyInvestScatterDetailFragment;
import com.quavito.onepurse.activity.user.myinvest.MyInvestTransferDetailFragment;
import com.quavito.onepurse.v2.module.invest.ui.SmartInvestV1Fragment;
import com.quavito.onepurse.v2.module.user.ui.ExpRecordFragmentV2;
import com.quavito.onepurse.v2.module.user.ui.WithdrawRecordFragment;

/**
 * 简单页面
 */

public enum SimpleBackPage {

    /**
     * Each constant's arguments are (code, title resource id, fragment class). Codes must stay
     * distinct, since getPageByValue returns only the first match.
     */
    NO_FIND(0, R.string.user_nofind, NoFindFragment.class),

    MESSAGE_CENTER(2, R.string.txt_my_msg, MessageCenterFragment.class),

    ACTIVE(3, R.string.txt_active, ActiveFragment.class),

    USER_MESSAGE(4, R.string.txt_system_msg, UserMsgFragment.class),

    PLAT_MESSAGE(5, R.string.act_platform, PlatformMsgFragment.class),

    QUESTIONNAIRE(8, R.string.invite_qz, QuestionnaireFragment.class),

    EXPERIENCE_BID_RECORD(11, R.string.act_join_record, ExpJoinRecordFragment.class),

    UPDATE_BIND_PHONE(13, R.string.phone_update, ResetPhoneFragment.class),

    PROTOCOL(14, R.string.act_protocol, ProtocolFragment.class),

    SETTING(15, R.string.act_setting, BasicSettingFragment.class),

    REAL_NAME_VALIDATE(16, R.string.txt_valide_real_name, RealNameValidateFragment.class),

    INVEST(17, R.string.invest_to_label, ToInvestFragment.class),

    TXSUCCEED(18, R.string.withdraw_apply_success, WithDrawSuccessFragment.class),

    TRANSFER_APPLY(20, R.string.apply_to_column, TransferApplyFragment.class),

    /**
     * This code, 1241, sits far outside the small codes around it. The constant is also declared
     * between codes 20 and 22, so declaration order is not numeric order.
     */
    BANKLISTPAGE(1241, R.string.title_card_limit, RechargeLimitFragment.class),

    MYCreditorTransfer(22, R.string.txt_my_columns, MyCreditorTransferFragment.class),

    FORGET_TRA_PASSWORD(24, R.string.modify_tra_password, ForgetTraPasswordFragment.class),

    MODIFY_PASSWORD(25, R.string.txt_modify_password, ModifyPasswordFragment.class),

    FORGET_LOGIN_PASSWORD(26, R.string.txt_forget_login_password, ForgetLoginPasswordFragment.class),

    /**
     * Declared after 26 although its code is 23; lookup goes by code, not position, so this order
     * does not change which page a code finds.
     */
    EXPERIENCEBILL(23, R.string.label_experience_bill, ExpRecordFragmentV2.class),
    ADD_BANKCARD(28, R.string.txt_add_bankcard, AddBankCardFragment.class),

    MY_CREDITORS_DETIALFRAGMENT(31, R.string.txt_my_screen_detail, MyTransferDetailFragment.class),
    /**
     * Shares invest_to_label with INVEST and INVEST_HN, so the title alone cannot tell these pages
     * apart; use the constant or its class.
     */
    CREDITOR_INVEST(32, R.string.invest_to_label, ToTransferInvestFragment.class),
    MY_WITHDRAW_RECORD(33, R.string.inout_history, WithdrawRecordFragment.class),

    TEST(34, R.string.bid_detail, SmartInvestV1Fragment.class),

    USER_INFO(36, R.string.act_user_info, UserInfoFragment2.class),

    MY_COUPONS(37, R.string.title_tab_my_coupons, MyCouponsFragment.class),
    SELECT_COUPONS(38, R.string.fragment_equity_name, SelectCouponListFragment.class),

    NEED_HELP_FARMER(39, R.string.txt_need_help_farmer, NeedHelpFarmerFragment.class),
    AUTO_BID(40, R.string.auto_invest_set, AutoBidFragment.class),

    WITHDRAW(41, R.string.fragment_cash_name, WithDrawFragment.class),
    RECHARGE(42, R.string.act_recharge, RechargeFragment.class),
    EXP_BILLS(43, R.string.act_bills, ExpAccountFragment.class),

    INVITE_RECORD(44, R.string.act_bill, InviteRecordFragment.class),

    BIND_BANKCARD(45, R.string.activity_bankcard_name, BindBankCardFragment.class),
    VALIDATE_PHONE(46, R.string.validate_phone_title, ValidatePhoneFragment.class),

    UNBINDING_VALIDATE_PHONE(47, 2131231133, UnbindingValidatePhoneFragment.class),

    VILLAGE_BANK(48, R.string.village_bank1, VillageBankListFragmentV2.class),

    RECHARGE_PHONE_BILL(49, R.string.title_activity_recharge_for_other, RechargePhoneBillFragment.class),

    /**
     * Codes jump from 49 to 69 here. Values in between, such as 50, match nothing, and
     * getPageByValue returns null for them.
     */
    HN_LIST(69, R.string.hn_invest, HnListFragment.class),

    INVEST_HN(71, R.string.invest_to_label, ToInvestHnFragment.class),

    INVEST_TRANSFER_DETAIL(72, R.string.my_invest, MyInvestTransferDetailFragment.class),

    INVEST_SCATTER_DETAIL(73, R.string.my_invest, MyInvestScatterDetailFragment.class),
    INVEST_HNT_DETAIL(74, R.string.my_invest, MyInvestHntDetailFragment.class),
    /**
     * Code 76 is declared before TRADE_BILL's 75. The four INVEST_*_DETAIL pages all use the
     * my_invest title and differ only by fragment class.
     */
    INVEST_CXT_DETAIL(76, R.string.my_invest, MyInvestCxtDetailFragment.class),

    TRADE_BILL(75, R.string.label_trade_bill, TradeBillFragment.class),
    VALIDATE_MSG_CODE(77, R.string.validate_phone_title, MsgCodeFragment.class),

    /**
     * Title is 0 rather than an R.string constant. On Android 0 is never a valid resource id, so
     * code that shows this page's title must not resolve it as a string.
     */
    MY_QR(78, 0, MyQrCodeFragment.class),

    MORE(79, R.string.title_more, MoreFragment.class);

    /**
     * Enum constructors are implicitly private. This runs once per constant when the enum class is
     * initialised, storing the three arguments into the fields declared below.
     */
    SimpleBackPage(int value, int title, Class<?> clz) {
        this.value = value;
        this.title = title;
        this.clz = clz;
    }

    private int value;
    private Class<?> clz;
    private int title;

    public int getTitle() {
        return title;
    }

    /**
     * Overwrites the title on the shared constant, so every later use of this page anywhere in the
     * process sees the new id.
     */
    public void setTitle(int title) {
        this.title = title;
    }

    public Class<?> getClz() {
        return clz;
    }

    /**
     * Replaces which fragment class this constant opens for all later callers. Any Class is
     * accepted, with no check that it is a fragment.
     */
    public void setClz(Class<?> clz) {
        this.clz = clz;
    }

    public int getValue() {
        return value;
    }

    /**
     * Changing a code affects getPageByValue immediately. If two constants end up with the same
     * value, the one declared first wins and the other can no longer be found by code.
     */
    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Linear search over values(), which returns a fresh array of all constants on each call.
     * Example: getPageByValue(1241) returns BANKLISTPAGE and getPageByValue(0) returns NO_FIND.
     * getPageByValue(1) returns null because no constant has value 1, so callers must handle null.
     */
    public static SimpleBackPage getPageByValue(int value) {
        SimpleBackPage target = null;
        for (SimpleBackPage page : SimpleBackPage.values()) {
            if (page.getValue() == value) {
                target = page;
                break;
            }
        }
        return target;
    }

}
