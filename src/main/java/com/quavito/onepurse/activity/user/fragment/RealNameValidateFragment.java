/*
 * Runs identity verification with a real name and ID number. The confirm button triggers doCheck,
 * which checks the ID number locally before doCheckRealName sends both values to UserApi. On
 * success the cached account is marked verified and the activity closes, either after opening the
 * trade password screen or after a toast. The intent flag "is_to_bind_bank_card" chooses between
 * those two outcomes and also shows a step progress bar. setListener relies on initView having
 * already found the button and fields.
 */
package com.quavito.onepurse.activity.user.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.utils.ViewUtils;
import com.quavito.onepurse.common.view.ClearEditText;
import com.quavito.onepurse.entity.AccountEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.util.ArrayList;

/**
 * 姓名实名认证
 */
public class RealNameValidateFragment extends BaseFragment {

    /**
     * Read once from the intent in initView and checked again in the success callback to choose
     * the next screen.
     */
    boolean isToBindBankCard = false;
    private Button confirmBT;
    private ClearEditText realNameET;
    private ClearEditText idNumEt;

    //带进度条
    private LinearLayout progressLL;
    private View stepLineOne;
    private View stepLineTwo;
    private ImageView stepIcon;
    private TextView stepLabel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_name;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Defaults to false, so without the extra the progress bar stays hidden and success only
        // shows a toast.
        isToBindBankCard = mContext.getIntent().getBooleanExtra("is_to_bind_bank_card", false);
        if (isToBindBankCard) {
            //带进度条
            progressLL = (LinearLayout) view.findViewById(R.id.progressLL);
            progressLL.setVisibility(View.VISIBLE);
            setProgrees(view);
        }

        realNameET = (ClearEditText) view.findViewById(R.id.realNameET);
        idNumEt = (ClearEditText) view.findViewById(R.id.idNumET);
        confirmBT = (Button) view.findViewById(R.id.confirmBT);
    }

    final void doCheck() {
        String realName = realNameET.getText().toString().trim();
        String idNum = idNumEt.getText().toString().trim();

        // Only the ID number is checked here; the name goes to the server as typed, after
        // trimming.
        if (!StringUtils.checkIdCard(idNum)) {
            AppContext.showToast(R.string.wrong_id_no_spelling);
        } else {
            doCheckRealName(realName, idNum);
        }
    }

    private void doCheckRealName(String realName, String idNum) {
        // The loading dialog is dismissed in each callback below, whichever way the request ends.
        showLoadProgress("加载中...");
        UserApi.realNameAuthentication(realName, idNum, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                dismissLoadProgress();
                //保存认证成功信息
                AccountEntity entity = UserCache.getAccountEntity();
                entity.setIdStatus("Y");
                UserCache.saveAccountEntity(entity);
                if (isToBindBankCard) {
                    UIHelper.showTradPasswordActivity(mContext, true);
                } else {
                    AppContext.showToast("操作成功");
                }
                // Runs in both branches; in the bank card flow the trade password screen is
                // started first, so closing this activity leaves that screen showing.
                mContext.finish();
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                dismissLoadProgress();
                // Shows the error message carried by the response; the activity stays open with
                // the fields still filled, so the user can retry.
                AppContext.showToast(response.getErrMsg());
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        confirmBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCheck();
            }
        });

        //监听所有输入框的变化，更新确认按钮
        ArrayList<EditText> ets = new ArrayList<EditText>();
        ets.add(realNameET);
        ets.add(idNumEt);
        ViewUtils.setAllTextChangedListener(ets, confirmBT);
    }

    /**
     * Called only when the progress bar is shown, so in the plain flow these four view fields stay
     * null.
     */
    public void setProgrees(View view) {
        stepLineOne = view.findViewById(R.id.step_line_one);
        stepLineTwo = view.findViewById(R.id.step_line_two);
        stepIcon = (ImageView) view.findViewById(R.id.step_icon);
        stepLabel = (TextView) view.findViewById(R.id.step_label);

        // Colors both step lines and sets the check icon and green label to mark this step in the
        // bar.
        stepLineOne.setBackgroundResource(R.color.header_background);
        stepLineTwo.setBackgroundResource(R.color.header_background);
        stepIcon.setBackgroundResource(R.mipmap.check);
        stepLabel.setTextColor(mContext.getResources().getColor(R.color.green));
    }
}
