/*
 * Shows the repayment-term descriptions: initView finds the two text views and setData fills them
 * from a term in months, so setData works only after initView has run.
 */
package com.quavito.onepurse.activity.invest;

import android.view.View;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseFragment;

/**
 * 还款方式说明
 */
public class HntRepayDescFragment extends BaseFragment {
    private TextView lockTimeDescTV;
    private TextView timeDescTV;

    @Override
    protected void initView(View view) {
        super.initView(view);
        timeDescTV = (TextView) view.findViewById(R.id.tv_finishDateDesc);
        lockTimeDescTV = (TextView) view.findViewById(R.id.tv_lockDateDesc);
    }

    /**
     * Both texts are built from term; for example "3" makes the first one "(小于或等于3个月)".
     */
    public void setData(String term, String lockTerm){
        String desc="(小于或等于"+term+"个月)";
        timeDescTV.setText(desc);
        String lockDesc="(2016年08月26日起发布转让的惠农团项目，将按实际锁定天数计息，当锁定期小于"+term+"个月时也按"+term+"整月计息。)";
        lockTimeDescTV.setText(lockDesc);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hnt_detail_repay_desc;
    }
}
