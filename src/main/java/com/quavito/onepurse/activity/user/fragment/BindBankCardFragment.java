/*
 * Collects what is needed to bind a bank card. The card number and reserved phone are typed in,
 * and the user's formatted name comes from the user cache. The bank and region arrive as objects
 * posted on the RxBus "bank" and "city" channels, which the subscribers registered in initRxBus
 * store in fields. The confirm handler reads those stored picks, not the editable text, to build a
 * Bean for the bind request. A success response with a non-empty ticket forwards that Bean to the
 * phone-validation page, and both subscriptions are removed in onDestroyView.
 */
package com.quavito.onepurse.activity.user.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.user.SelectBankActivityV2;
import com.quavito.onepurse.activity.user.CitySelectActivity;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.utils.DeviceUtils;
import com.quavito.onepurse.common.utils.LogUtils;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.utils.ViewUtils;
import com.quavito.onepurse.common.view.address2.CityEntity;
import com.quavito.onepurse.common.view.stepview.StepsView;
import com.quavito.onepurse.common.view.widget.LinkTouchMovementMethod;
import com.quavito.onepurse.entity.BankList;
import com.quavito.onepurse.entity.SimpleBackPage;
import com.quavito.onepurse.entity.UserEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.model.Bean;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

public class BindBankCardFragment extends BaseFragment {
    private LinearLayout selectBankLL, bankAddressLL;
    private TextView bindNameTV, selectBankTips;
    private TextView mIDCodeTV, bankPhoneTV;
    private StepsView stepsView;
    private Button confirmBT;
    private ImageView userNameTipsIV;
    private ImageView bankPhoneTipsIV;

    EditText bankNameET, accountAddressET, bankPhoneET, bankcardNumET;

    /**
     * Last region received on the "city" channel; confirm reads its province and city for the
     * request.
     */
    CityEntity cityEntity;
    /**
     * Last bank received on the "bank" channel; confirm sends its rid, as a string, as the bank
     * id.
     */
    BankList.Bank bank;
    /**
     * Last six characters of the picked district code, written only by the city subscriber.
     */
    String areaId;

    /**
     * Kept as fields so onDestroyView can unregister the exact observables returned by register.
     */
    private Observable<CityEntity> mSelectCityObservable;
    private Observable<BankList.Bank> mBankNameObservable;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_bind_bankcard;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        bindNameTV = (TextView) rootView.findViewById(R.id.tv_bind_name);
        mIDCodeTV = (TextView) rootView.findViewById(R.id.tv_id_code);
        bankNameET = (EditText) rootView.findViewById(R.id.tv_bank_name);
        accountAddressET = (EditText) rootView.findViewById(R.id.tv_account_address);
        selectBankTips = (TextView) rootView.findViewById(R.id.select_bank_tips);
        bankPhoneET = (EditText) rootView.findViewById(R.id.bank_phone);
        bankcardNumET = (EditText) rootView.findViewById(R.id.bankcard_num);
        userNameTipsIV = (ImageView) rootView.findViewById(R.id.userName_tips);
        bankPhoneTipsIV = (ImageView) rootView.findViewById(R.id.bank_phone_tip);

        selectBankLL = (LinearLayout) rootView.findViewById(R.id.ll_select_bank);
        bankAddressLL = (LinearLayout) rootView.findViewById(R.id.ll_account_address);

        stepsView = (StepsView) rootView.findViewById(R.id.step_view);
        confirmBT = (Button) rootView.findViewById(R.id.bt_confirm);

        // Confirm strips every space from this field's text before validating and sending, so any
        // spacing this helper leaves in the text never reaches the request.
        StringUtils.bankCardNumAddSpace(bankcardNumET);
        setTextClick();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // setCompletedPosition returns the view itself, so the completed step is set before
        // drawView renders the indicator.
        stepsView.setCompletedPosition(1).drawView();
        UserEntity userEntity = UserCache.getUserEntity();
        // 设置绑定的银行卡的姓名
        if (null != userEntity && null != userEntity.getName()) {
            // The null checks leave the name view as laid out when no user or no name is cached.
            bindNameTV.setText(StringUtils.formatUserName("" + userEntity.getName()));
        }
        // 身份证号
        mIDCodeTV.setText("110101********0000");
    }

    @Override
    protected void initRxBus() {
        super.initRxBus();

        // 所在地区
        mSelectCityObservable = RxBus.get().register("city", CityEntity.class);
        // 选择银行
        mBankNameObservable = RxBus.get().register("bank", BankList.Bank.class);

        // Region text joins province, city and district with no separator, e.g. "A" + "B" + "C"
        // shows "ABC".
        mSelectCityObservable.subscribe(new Action1<CityEntity>() {

            @Override
            public void call(CityEntity s) {
                if (s != null) {
                    cityEntity = s;
                    accountAddressET.setText(s.getProvince() + s.getCity() + s.getDistrict());
                    // Takes the last six characters by length; a 9-character code gives
                    // substring(3, 9), and a code shorter than six characters makes substring
                    // throw.
                    areaId = s.getDistrictCode().substring(s.getDistrictCode().length() - 6, s.getDistrictCode().length());
                    LogUtils.i("areaId:" + s.getCity() + s.getCity() + s.getDistrict());
                }
            }
        });

        // Stores the picked bank for confirm and shows its name in the bank field.
        mBankNameObservable.subscribe(new Action1<BankList.Bank>() {

            @Override
            public void call(BankList.Bank bank1) {
                if (bank1 != null) {
                    bank = bank1;
                    // Concatenating with an empty string shows the text "null" rather than
                    // throwing when the name is missing.
                    bankNameET.setText("" + bank1.getName());
                    LogUtils.i("s=" + bank1.getName());
                }
            }
        });

    }

    @Override
    protected void setListener() {
        super.setListener();

        ArrayList<EditText> editTextList = new ArrayList<>();
        editTextList.add(accountAddressET);
        editTextList.add(bankNameET);
        editTextList.add(bankPhoneET);
        editTextList.add(bankcardNumET);
        // Registers a text-change listener on the four editable fields and hands the confirm
        // button to the helper so it can react as they change; the name and ID views are not in
        // the list.
        ViewUtils.setAllTextChangedListener(editTextList, confirmBT);

        userNameTipsIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert("", "为了您的资金安全\n请确认绑定的是您本人的银行卡", "", "我知道了", "", false, null, null);
            }
        });

        selectBankLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a request code, so no activity result comes back here; bank
                // choices reach this fragment only through the "bank" subscription.
                startActivity(new Intent(mContext, SelectBankActivityV2.class));
            }
        });

        bankAddressLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the bank picker: the chosen region reaches this fragment only through
                // the "city" subscription.
                startActivity(new Intent(mContext, CitySelectActivity.class));
            }
        });

        bankPhoneTipsIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alert("",
                        "请录入您办理银行卡时预留的手机号！",
                        "如果当时没有预留手机号码忘记或者已停机、请先联系银行客服更新预留手机号！",
                        "我知道了", "", false, null, null);
            }
        });

        confirmBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String phoneNum = bankPhoneET.getText().toString().trim();
                String bankCardNum = bankcardNumET.getText().toString().trim();
                // Removes spaces so a card typed as "1234 5678 9012" is validated and sent as
                // "123456789012".
                bankCardNum = bankCardNum.replaceAll(" ", "");
                // Card number is checked first, then phone length, and the request goes out only
                // when both pass; the phone check is length alone, so any 11 characters pass.
                if (!StringUtils.isBankCard(bankCardNum)) {
                    showMessageDialog("温馨提示！",
                            mContext.getResources().getString(R.string.bank_card_num_tips), "确定", null);
                } else if (phoneNum.length() != 11) {
                    showMessageDialog("温馨提示！",
                            "预留手机号格式不正确", "确定", null);
                } else {
                    // The progress dialog is dismissed in both the success and the failure
                    // callback.
                    showLoadProgress("加载中...");
                    // Final so the success callback can add the ticket to this same Bean before
                    // forwarding it.
                    final Bean bean = new Bean();
                    // Bank id and region come from the last picks stored by the RxBus subscribers,
                    // not from the text in the bank and address fields.
                    bean.setBankId(bank.getRid() + "");
                    bean.setBankNum(bankCardNum);
                    bean.setMobile(phoneNum);
                    bean.setProvince(cityEntity.getProvince());
                    bean.setCity(cityEntity.getCity());
                    UserApi.bindBankCard(bean,
                            new BaseResponseHandler() {
                                @Override
                                public void onRequestSuccess(BaseResponse response) {
                                    super.onRequestSuccess(response);
                                    // 绑定成功 跳到验证短信页面展示
                                    dismissLoadProgress();
                                    try {
                                        // getString throws JSONException when "ticket" is absent;
                                        // the catch only prints it, so the user stays on this page
                                        // with the dialog closed.
                                        JSONObject jsonObject = new JSONObject(response.getData());
                                        // Navigation happens only for a non-empty ticket;
                                        // otherwise nothing further is shown.
                                        if (!StringUtils.isEmpty(jsonObject.getString("ticket"))) {
                                            String ticket = jsonObject.getString("ticket");
                                            bean.setTicket(ticket);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("bindCardBean", bean);
                                            // The validation page receives the serialized Bean,
                                            // ticket included, under the key "bindCardBean".
                                            UIHelper.showSimpleBack2Bundle(mContext,
                                                    SimpleBackPage.VALIDATE_PHONE, bundle);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onRequestFailure(BaseResponse response) {
                                    super.onRequestFailure(response);
                                    dismissLoadProgress();
                                    // Shows the server's error text as a toast; the form keeps its
                                    // input so confirm can be pressed again.
                                    AppContext.showToast(response.getErrMsg());

                                }
                            });
                }
            }
        });
    }

    /**
     * Finds the service number inside the tips text and makes it a clickable span, with normal and
     * pressed colors and a 14dp size converted to pixels; a tap opens the service call screen with
     * the digits-only number.
     */
    private void setTextClick() {
        String txt = selectBankTips.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder(txt);
        StringUtils.setTextClick(style, true, txt, "400-0000-000"
                , getResources().getColor(R.color.tv_c17C5FC)
                , getResources().getColor(R.color.tv_btn_bg_c17C5FC_press)
                , DeviceUtils.dp2px(mContext, 14.0f), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showServicesCallActivity(mContext, "4000000000");
            }
        });
        selectBankTips.setText(style);
        // A TextView does not pass touches to clickable spans unless a movement method is set.
        selectBankTips.setMovementMethod(new LinkTouchMovementMethod());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the same tags and observables as initRxBus, so later picks are no longer delivered
        // to this fragment's views.
        RxBus.get().unregister("city", mSelectCityObservable);
        RxBus.get().unregister("bank", mBankNameObservable);
    }
}
