package com.quavito.onepurse.activity.user.myinvest;

import com.quavito.onepurse.v2.module.user.ui.MyInvestRecordDetialFragment;

/**
 * 我的投资：散标投资详情（SimpleBackPage.INVEST_SCATTER_DETAIL）
 * 即投资记录详情界面 MyInvestRecordDetialFragment：投资列表把记录按 "MyInvestEntity" 传来，
 * 散标（"loan"）记录显示借款人、待收本息、回款计划，可申请债权转让、查看借款协议。
 */
public class MyInvestScatterDetailFragment extends MyInvestRecordDetialFragment {
}
