/*
 * Shows the progress of a withdrawal. The card comes from the launching intent's "BankCard" extra
 * and the amount from its "withdrawAmt" extra; together they fill the header labels. The card
 * labels are left untouched when the card extra is absent, and the amount label when the amount is
 * null or empty. setProgrees() reveals the step strip and fills its three captions.
 */
package com.quavito.onepurse.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.entity.BankCard;

/**
 * 提现进展
 */

public class ReflectProgressActivity extends BaseActivity {

    //银行卡
    private BankCard bankCard;
    private TextView bankCardNameTV;
    private TextView bankCardNoTV;
    private TextView withdrawAmtTV;
    //提现金额
    private String withdrawAmt;
    //进展视图
    private LinearLayout progressLL;

    private ImageView stepIconImageView2;
    private ImageView stepIconImageView3;

    private TextView applyWithdrawalTV;
    private TextView dealingBankTV;
    private TextView successTV;


    //横线
    private View stepView1;
    private View stepView2;
    private View stepView3;
    private View stepView4;

    @Override
    protected int getLayoutId() {
        return R.layout.reflect_progress;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        bankCard = (BankCard) getIntent().getSerializableExtra("BankCard");
        withdrawAmt = getIntent().getStringExtra("withdrawAmt");
        withdrawAmtTV = (TextView) findViewById(R.id.withdrawAmtTV);//提现金额
        bankCardNameTV = (TextView) findViewById(R.id.bankCardNameTV);//银行卡名称
        bankCardNoTV = (TextView) findViewById(R.id.bankCardNoTV);//银行卡号
        setToolbar(this.getString(R.string.user_reflect_progress));
        setProgrees();//初始化进展UI
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (bankCard != null) {
            bankCardNoTV.setText(bankCard.getCardNum());
            bankCardNameTV.setText(bankCard.getBank());
        }
        if (!TextUtils.isEmpty(withdrawAmt)) {
            withdrawAmtTV.setText(withdrawAmt);
        }
    }

    /**
     * Makes the progress strip visible and sets the three step captions from string resources; the
     * four line views are stored but keep the appearance the layout gives them.
     */
    public void setProgrees() {
        progressLL = (LinearLayout) findViewById(R.id.progressLL);
        progressLL.setVisibility(View.VISIBLE);
        stepView1 = (View) findViewById(R.id.v1);
        stepView2 = (View) findViewById(R.id.v2);
        stepView3 = (View) findViewById(R.id.v3);
        stepView4 = (View) findViewById(R.id.v4);

        applyWithdrawalTV = (TextView) findViewById(R.id.TV1);
        dealingBankTV = (TextView) findViewById(R.id.TV2);
        successTV = (TextView) findViewById(R.id.TV3);

        applyWithdrawalTV.setText(getString(R.string.user_apply_withdrawals));
        dealingBankTV.setText(getString(R.string.user_dealing_bank));
        successTV.setText(getString(R.string.user_to_success));

    }
}
