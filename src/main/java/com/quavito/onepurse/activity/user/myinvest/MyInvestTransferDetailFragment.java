package com.quavito.onepurse.activity.user.myinvest;

import com.quavito.onepurse.v2.module.user.ui.MyInvestRecordDetialFragment;

/**
 * 我的投资：购买的债权详情（SimpleBackPage.INVEST_TRANSFER_DETAIL）
 * 即投资记录详情界面 MyInvestRecordDetialFragment：投资列表把记录按 "MyInvestEntity" 传来，
 * 债权（"credit"）记录从 /user/credit/creditDetails 取购买本金、让利、起息日、到期日，
 * 可查看原债权标和债权转让协议。
 */
public class MyInvestTransferDetailFragment extends MyInvestRecordDetialFragment {
}
