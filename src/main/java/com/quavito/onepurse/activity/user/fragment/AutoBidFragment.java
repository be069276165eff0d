/*
 * Lets the user switch automatic bidding on or off and set its rules: a reserve amount, a rate
 * range, a term range and plan tags. initView binds the views, fills the spinners and shows the
 * cached balance. loadData then fetches the saved settings through setDate, or shows the switch
 * off when the cached account has no auto status. The switch drives setConfigsLLState, and the
 * confirm button runs setAutoBid. setAutoBid validates the input, fills the shared bean and, once
 * the user confirms the dialog, posts the bean and finishes the activity on success.
 */
package com.quavito.onepurse.activity.user.fragment;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.user.adapter.TagAdapter;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.spinner.NiceSpinner;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.utils.ViewUtils;
import com.quavito.onepurse.entity.AutoBidEntity;
import com.quavito.onepurse.entity.SimpleBackPage;
import com.quavito.onepurse.model.Bean;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 自动投标
 */
public class AutoBidFragment extends BaseFragment {
    private SwitchCompat autoSC;
    private TextView balanceTV;
    private EditText bidAmtET;
    private LinearLayout configsLL;
    private Button confirmBT;

    /**
     * spinner1 and spinner2 hold the lower and upper rate, and spinner3 and spinner4 hold the
     * lower and upper term in months.
     */
    private NiceSpinner spinner1, spinner2, spinner3, spinner4;
    private TagAdapter<String> tagAdapter;
    AutoBidEntity autoBidEntity;

    /**
     * Rate choices run from 6 to 18, and both rate spinners share this one list.
     */
    List<String> dataset1 = new LinkedList<>(Arrays.asList("6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18"));
    /**
     * Term choices run from 1 to 18 months, shared by both term spinners.
     */
    List<String> dataset3 = new LinkedList<>(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18"));
    /**
     * Lazily filled with the views found inside configsLL, so the scan happens once and later
     * toggles reuse it.
     */
    private List<View> list;
    private List<Integer> selectedList = new ArrayList<>();


    /**
     * Request body for the save call. It is a field, so values from an earlier attempt stay in it;
     * a switch-off sends only a new status and time on top of them.
     */
    Bean bean = new Bean();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auto_bid;
    }

    @Override
    protected void initView(View view) {
        spinner1 = (NiceSpinner) view.findViewById(R.id.spinner1);
        spinner2 = (NiceSpinner) view.findViewById(R.id.spinner2);
        spinner3 = (NiceSpinner) view.findViewById(R.id.spinner3);
        spinner4 = (NiceSpinner) view.findViewById(R.id.spinner4);

        configsLL = (LinearLayout) view.findViewById(R.id.ll_auto_configs);
        autoSC = (SwitchCompat) view.findViewById(R.id.sc_auto);
        balanceTV = (TextView) view.findViewById(R.id.tv_balance);
        bidAmtET = (EditText) view.findViewById(R.id.et_bid_amt);
        confirmBT = (Button) view.findViewById(R.id.btn_confirm);

        setSpinnerData();
        setTagData();

        // The balance is shown with a "元" suffix, and setAutoBid later strips that suffix to read
        // the number back.
        if (UserCache.getAccountEntity() != null)
            balanceTV.setText(StringUtils.setSpannableCustom(UserCache.getAccountEntity().getBalance(), "元", 18, 12));
    }

    @Override
    protected void loadData() {
        super.loadData();
        // A null account or an auto status of "N" skips the request; any other status loads the
        // saved settings.
        if (UserCache.getAccountEntity() != null && !"N".equals(UserCache.getAccountEntity().getAutoInvestStatus())) {
            UserApi.getAutoBidStatus(new BaseResponseHandler() {
                @Override
                public void onRequestSuccess(BaseResponse response) {
                    super.onRequestSuccess(response);
                    // The response data is parsed into AutoBidEntity, and a null result leaves the
                    // default form as it is.
                    autoBidEntity = new Gson().fromJson(response.getData(), AutoBidEntity.class);
                    if (autoBidEntity != null) {
                        setDate(autoBidEntity);
                    }
                    showLoadSuccessLayout();
                }

                @Override
                public void onRequestFailure(BaseResponse response) {
                    super.onRequestFailure(response);
                    // The retry button calls loadData again, so it runs the same account check and
                    // request.
                    showLoadingFailLayout(mContext.getString(R.string.load_data_fails_tip), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                }
            });
        } else {
            autoSC.setChecked(false);
            setConfigsLLState(false);
            showLoadSuccessLayout();
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Links the amount field to the confirm button through ViewUtils.
        ViewUtils.setTextChangerListener(bidAmtET, confirmBT);

        autoSC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every switch change enables or disables the rule inputs to match.
                setConfigsLLState(isChecked);
            }
        });

        confirmBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAutoBid();
            }
        });

        findViewById(R.id.btn_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //自动投标协议书
                UIHelper.showProtocolActivity(mContext, SimpleBackPage.PROTOCOL, mContext.getString(R.string.autobid_header), mContext.getString(R.string.about_url_autobid));
            }
        });

    }

    /**
     * Only status "QY" fills the form: it turns the switch on, puts the cursor at the end of the
     * reserve amount, and writes the rates through StringUtils.getRate and the terms with the
     * month unit. Status "TY" turns the switch off, and any other status changes nothing.
     */
    final void setDate(AutoBidEntity autoBidEntity) {

        if (autoBidEntity.getStatus().equals("QY")) {
            autoSC.setChecked(true);
            setConfigsLLState(true);
            bidAmtET.setText(autoBidEntity.getSafetyAmount());
            bidAmtET.setSelection(autoBidEntity.getSafetyAmount().length());
            spinner1.setText(StringUtils.getRate(autoBidEntity.getRateFrom()));
            spinner2.setText(StringUtils.getRate(autoBidEntity.getRateTo()));
            spinner3.setText(autoBidEntity.getTimeLimitFrom() + mContext.getString(R.string.unit_month));
            spinner4.setText(autoBidEntity.getTimeLimitTo() + mContext.getString(R.string.unit_month));

        } else if (autoBidEntity.getStatus().equals("TY")) {
            autoSC.setChecked(false);
            setConfigsLLState(false);
        }

    }


    final void setAutoBid() {
        String confirmMsg;
        // Turning the setting on runs the checks below in order, and each failed check shows a
        // message and returns before the confirm dialog.
        if (autoSC.isChecked()) {
            confirmMsg = "您确定要开启自动投标设置吗？";
            // 判读输入数值是否有误;
            String bidAmtStr = bidAmtET.getText().toString().trim();
            if (bidAmtStr.equals("")) {
                AppContext.showToast("保留金额为空哦!");
                return;
            }
            // The free balance is read back from balanceTV. This expects a number followed by "元",
            // or Float.valueOf throws NumberFormatException.
            float freeBalance = Float.valueOf(balanceTV.getText().toString().trim().replace("元", ""));
            // A reserve above the balance fails here. For example, a balance of 500 with a reserve
            // of 600 shows the insufficient-funds toast.
            if (freeBalance < Float.valueOf(bidAmtET.getText().toString().trim()) || freeBalance <= 0) {
                AppContext.showToast("可用资金不足");
                return;
            }
            if (freeBalance < 100) {
                AppContext.showToast("可用金额不能低于100元");
                return;
            }

            // What is left after the reserve must be at least 100. A balance of 500 with a reserve
            // of 450 leaves 50, so the dialog asks for a smaller reserve.
            if (freeBalance - StringUtils.parseFloat(bidAmtET.getText().toString().trim()) < 100) {
                showMessageDialog("温馨提示", "您当前设置的账户保留金额使得可投金额小于平台项目的最低起投金额100元，请减少账户保留金额。", "知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                return;
            }
            if (selectedList.size() < 0) {
                AppContext.showToast("至少选择一个标!");
                return;
            }


            String bidAmt = bidAmtET.getText().toString().trim();

            // The rate text has its "%" removed before StringUtils.setRate converts it.
            float rateFrom = StringUtils.setRate(spinner1.getText().toString().replace("%", ""));
            float rateTo = StringUtils.setRate(spinner2.getText().toString().replace("%", ""));
            // "个月" is removed before parseInt, so the text must be a whole number followed by that
            // suffix, or NumberFormatException is thrown.
            int timeLimitFrom = Integer.parseInt(spinner3.getText().toString().replace("个月", ""));
            int timeLimitTo = Integer.parseInt(spinner4.getText().toString().replace("个月", ""));

            // The bounds are ordered before they are stored, so a pick of 12 then 8 is sent as 8
            // to 12. Equal values go through unchanged.
            if (rateFrom > rateTo) {
                bean.setRateFrom(rateTo + "");
                bean.setRateTo(rateFrom + "");
            } else {
                bean.setRateFrom(rateFrom + "");
                bean.setRateTo(rateTo + "");
            }


            // Terms are ordered the same way, so a pick of 9 then 3 is sent as 3 to 9.
            if (timeLimitFrom > timeLimitTo) {
                bean.setTimeLimitFrom(timeLimitTo + "");
                bean.setTimeLimitTo(timeLimitFrom + "");
            } else {
                bean.setTimeLimitFrom(timeLimitFrom + "");
                bean.setTimeLimitTo(timeLimitTo + "");
            }


            bean.setStatus("QY");
            bean.setSafetyAmount(bidAmt);
            bean.setUpdateTim(StringUtils.getCurrDate("yyyy-MM-dd HH:mm:ss"));

            // StringUtils.setOnePlanAuto writes the plan choices from selectedList into the bean.
            StringUtils.setOnePlanAuto(bean, selectedList);

        } else {
            confirmMsg = "您确定要关闭自动投标设置吗？";
            bean.setStatus("TY");
            bean.setUpdateTim(StringUtils.getCurrDate("yyyy-MM-dd HH:mm:ss"));
        }

        // Nothing is sent until the user confirms. On success the host activity finishes; on
        // failure the progress closes and the server's error text is shown.
        showMessageDialog("温馨提示", confirmMsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadProgress("设置中...");
                UserApi.setAutoBid(bean, new BaseResponseHandler() {
                    @Override
                    public void onRequestSuccess(BaseResponse response) {
                        super.onRequestSuccess(response);
                        dismissLoadProgress();
                        AppContext.showToast("设置成功");
                        mContext.finish();
                    }

                    @Override
                    public void onRequestFailure(BaseResponse response) {
                        super.onRequestFailure(response);
                        dismissLoadProgress();
                        AppContext.showToast(response.getErrMsg());
                    }

                });
            }
        });

    }


    /**
     * The unit text is set before the data lists are attached to each spinner.
     */
    public void setSpinnerData() {
        spinner1.setTypeStr(mContext.getString(R.string.unit_rate));
        spinner2.setTypeStr(mContext.getString(R.string.unit_rate));
        spinner3.setTypeStr(mContext.getString(R.string.unit_month));
        spinner4.setTypeStr(mContext.getString(R.string.unit_month));
        spinner1.attachDataSource(dataset1);
        spinner2.attachDataSource(dataset1);
        spinner3.attachDataSource(dataset3);
        spinner4.attachDataSource(dataset3);
    }


    /**
     * Fills a TagAdapter with five plan labels from 1 to 12 months.
     */
    public void setTagData() {
        List<String> dataset = new ArrayList<>();
        dataset.add("1月标");
        dataset.add("3月标");
        dataset.add("6月标");
        dataset.add("9月标");
        dataset.add("12月标");
        tagAdapter = new TagAdapter<String>(mContext);
        tagAdapter.onlyAddAll(dataset);
    }

    /**
     * Applies the enabled state to every collected view, and also toggles clicking on the
     * NiceSpinner views.
     */
    final void setConfigsLLState(boolean enabled) {
        if (list == null)
            list = ViewUtils.getAllTextView(configsLL);
        for (View v : list) {
            v.setEnabled(enabled);
            if (v instanceof NiceSpinner)
                v.setClickable(enabled);
        }
        // When the inputs are enabled and the amount is empty, confirm is disabled; otherwise its
        // current state is kept. When the inputs are disabled, confirm is always enabled so the
        // switch-off can be sent.
        if (enabled) {
            if (bidAmtET.getText().toString().trim().equals(""))
                confirmBT.setEnabled(false);
        } else {
            confirmBT.setEnabled(true);
        }
    }

}
