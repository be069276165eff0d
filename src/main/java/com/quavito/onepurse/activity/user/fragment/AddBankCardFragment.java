/*
 * Screen for binding a bank card: it collects a card number, a bank and a region, then submits
 * them through UserApi.addBankCard. Bank and region values arrive as RxBus events on the "city"
 * and "bank" tags, which fill the fields and store areaId and bank. loadData fetches the existing
 * card list JSON and the account name; the JSON is later passed to SelectBankActivity. Submitting
 * validates the card number, shows a confirmation dialog and only then calls addBankCard. On
 * success it updates the cached account, posts "modify_bankcard" and finishes the host activity.
 */
package com.quavito.onepurse.activity.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.user.CitySelectActivity;
import com.quavito.onepurse.activity.user.SelectBankActivity;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.utils.LogUtils;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.utils.ViewUtils;
import com.quavito.onepurse.common.view.ClearEditText;
import com.quavito.onepurse.common.view.address2.CityEntity;
import com.quavito.onepurse.entity.AccountEntity;
import com.quavito.onepurse.entity.BankList;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

public class AddBankCardFragment extends BaseFragment {
    private EditText     bankCardNumET;
    EditText             selectBankET;
    EditText             areaET;
    TextView             userNameTV;
    private Button       submitBT;
    CityEntity           city;
    /**
     * Set by the "bank" event; addBankCard reads its rid, so a bank must be chosen before
     * submitting.
     */
    BankList.Bank        bank;
    /**
     * Last six characters of the chosen district code, sent as the area parameter.
     */
    String               areaId;
    private Observable<CityEntity>  mSelectCityObservable;
    private Observable<BankList.Bank> mBankNameObservable;
    /**
     * Raw cards string from checkAddBankCard, forwarded unchanged to SelectBankActivity.
     */
    String bankListJson;

    //加载进度
    private LinearLayout progressLL;
    private ImageView    stepIcon;
    private TextView     stepTitle;
    private View         stepLineLeft;
    private View         stepLineRight;
    /** 是否来着绑定银行卡 */
    private boolean isToBindBankCard = false;

    public AddBankCardFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_bank_card;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The flag belongs to the activity's launch intent, so it defaults to false when the
        // launcher omits the extra.
        isToBindBankCard = mContext.getIntent().getBooleanExtra("is_to_bind_bank_card", false);
        if (isToBindBankCard) {
            progressLL = (LinearLayout) view.findViewById(R.id.progress_ll);
            progressLL.setVisibility(View.VISIBLE);
            setProgress(view);
        }
        // Registers the "city" and "bank" subscriptions; onDestroyView unregisters the same
        // instances.
        initRxBusEvent();
        userNameTV = (TextView) view.findViewById(R.id.bankcard_add_tv_username);
        areaET = (EditText) view.findViewById(R.id.bankcard_add_et_area);
        selectBankET = (EditText) view.findViewById(R.id.bankcard_add_et_bankname);
        submitBT = (Button) view.findViewById(R.id.bankcard_add_bt_button);
        bankCardNumET = (ClearEditText) view.findViewById(R.id.bankcard_add_et_bankcard);
        StringUtils.bankCardNumAddSpace(bankCardNumET);
        submitBT.setEnabled(true);
        // Shows the cached name first; loadData later overwrites it with the name returned by the
        // server.
        if (UserCache.getUserEntity() != null) {
            String name = UserCache.getUserEntity().getName();
            if (StringUtils.isNotEmpty(name)) {
                userNameTV.setText(StringUtils.formatUserName(name));
            }
        }
    }

    private void initRxBusEvent() {
        // 注册订阅事件
        mSelectCityObservable = RxBus.get().register("city", CityEntity.class);
        mBankNameObservable = RxBus.get().register("bank", BankList.Bank.class);
        mSelectCityObservable.subscribe(new Action1<CityEntity>() {
            @Override
            public void call(CityEntity city) {
                if (city != null) {
                    areaET.setText(city.getProvince()+city.getCity()+city.getDistrict());
                    // Keeps only the last six characters of the district code, so "1234567890"
                    // becomes "567890"; a code shorter than six characters would make substring
                    // throw.
                    areaId = city.getDistrictCode().substring(city.getDistrictCode().length() - 6, city.getDistrictCode().length());
                    LogUtils.i("areaId:"+city.getCity()+city.getCity()+city.getDistrict());
                }
            }
        });

        mBankNameObservable.subscribe(new Action1<BankList.Bank>() {
            @Override
            public void call(BankList.Bank bank) {
                if (bank != null) {
                    // Qualified with the outer class because the parameter shadows the field.
                    AddBankCardFragment.this.bank = bank;
                    // Concatenating with "" turns a null name into the text "null" rather than
                    // failing.
                    selectBankET.setText(bank.getName()+"");
                    LogUtils.i("s="+bank.getName());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tag and the observable must match what initRxBusEvent registered, otherwise the
        // subscription outlives the view.
        RxBus.get().unregister("city", mSelectCityObservable);
        RxBus.get().unregister("bank", mBankNameObservable);
    }

    public void checkInput() {
        // Spaces are stripped before validation, so " 6222 0000 1111 " is checked as
        // "622200001111".
        final String cardNum = bankCardNumET.getText().toString().trim().replaceAll(" ", "");
        if (!StringUtils.isBankCard(cardNum)) {
            AppContext.showToast(getString(R.string.enter_correct_bank_card));
        } else {
            // Only the confirm button proceeds to addBankCard with the cleaned number; the cancel
            // action passes null.
            showMessageDialog("温馨提示", "1)APP暂不支持信用卡的充值和提现，请不要绑定信用卡。\n2)为了您的交易安全，目前只支持绑定一张银行卡，请确保绑定您最常用的那张银行卡。",
                    "确认绑定", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addBankCard(cardNum);
                        }
                    }, null);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        UserApi.checkAddBankCard(new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                // The response data is parsed as a BankList; only its cards string and name are
                // used here.
                BankList bankList = new Gson().fromJson(response.getData(), BankList.class);
                bankListJson = bankList.getCards();
                userNameTV.setText(StringUtils.formatUserName(bankList.getName()));
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        submitBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
        areaET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Acting only on ACTION_UP opens the picker once per tap, and returning false
                // leaves the event to the EditText.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("city", city);
                    // Passes the current city field to the picker under request code 2; the bank
                    // picker uses code 1.
                    StringUtils.startActivityForResult(mContext, CitySelectActivity.class, bundle, 2);
                }
                return false;
            }
        });
        selectBankET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // The bank picker receives the card list JSON, which is null until loadData
                    // succeeds.
                    Intent intent = new Intent(mContext, SelectBankActivity.class);
                    intent.putExtra("bankListJson", bankListJson);
                    startActivityForResult(intent, 1);
                }
                return false;
            }
        });
        submitBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkInput();
            }
        });

        // The card number, bank and area fields are handed together with the submit button to
        // ViewUtils.setAllTextChangedListener.
        ArrayList<EditText> editTexts = new ArrayList<>();
        editTexts.add(bankCardNumET);
        editTexts.add(selectBankET);
        editTexts.add(areaET);
        ViewUtils.setAllTextChangedListener(editTexts, submitBT);
    }

    final void addBankCard(String card_no) {
        // The progress dialog is dismissed on both the success and the failure path.
        showLoadProgress("加载中...");
        // areaId + "" yields "null" when no region was chosen, and bank.getRid() requires bank to
        // be non-null.
        UserApi.addBankCard(card_no, areaId + "", bank.getRid() + "", new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                dismissLoadProgress();
                // Marks the cached account as having a card ("Y") and saves it back to the cache.
                AccountEntity changedEntity = UserCache.getAccountEntity();
                changedEntity.setHasBankCard("Y");
                UserCache.saveAccountEntity(changedEntity);

                AppContext.showToast("操作成功");
                // Notifies "modify_bankcard" subscribers before the host activity finishes.
                RxBus.get().post("modify_bankcard", true);
                mContext.finish();
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                dismissLoadProgress();
                // The server's error message is shown as the toast text.
                AppContext.showToast(response.getErrMsg());
            }
        });
    }

    /**
     * Styles the progress header as step two: both connector lines and the title use the same
     * colour resource, and the icon uses progress_step2.
     */
    private void setProgress(View view) {
        stepLineLeft = view.findViewById(R.id.progress_left_line);
        stepLineRight = view.findViewById(R.id.progress_right_line);
        stepIcon = (ImageView) view.findViewById(R.id.progress_icon);
        stepTitle = (TextView) view.findViewById(R.id.progress_text);
        stepLineLeft.setBackgroundResource(2131623978);
        stepLineRight.setBackgroundResource(2131623978);
        stepIcon.setBackgroundResource(R.drawable.progress_step2);
        stepTitle.setTextColor(mContext.getResources().getColor(2131623978));
    }
}
