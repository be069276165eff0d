/*
 * Offers phone top-up through a grid of seven fixed face values that becomes clickable only while
 * the phone field holds a valid 11-digit number. A tap on the grid sends a recharge request for
 * the chosen value. The field starts with the cached user's bound phone, and the text watcher then
 * keeps the shared phone string (with spaces removed) and the isItemClick flag in step with what
 * is typed. setAdapterSelect is the one place that sets isItemClick and each entity's hasSelect
 * together. The click handler reads that flag before calling telRecharge with phone, denomination
 * and userId.
 */
package com.quavito.onepurse.activity.user.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.user.adapter.RechargePhoneBillAdapter;
import com.quavito.onepurse.activity.user.adapter.RechargePhoneBillEntity;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.view.AdjustHeightGridView;
import com.quavito.onepurse.common.view.ClearEditText;
import com.quavito.onepurse.entity.AccountEntity;
import com.quavito.onepurse.entity.UserEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.InvestApi;

import java.util.ArrayList;

/**
 * 手机充值
 */

public class RechargePhoneBillFragment extends BaseFragment {

    ClearEditText phoneET;

    private AdjustHeightGridView gridView;

    private ArrayList<RechargePhoneBillEntity> mList;
    TextView validatePhoneTV;

    String phone;
    RechargePhoneBillAdapter mAdapter;

    boolean isItemClick=false;

    String denomination;

    private UserEntity userEntity;
    private String userId;

    private float useBalance;

    /**
     * Paired by index with mPhoneRealBill, so entry i's face value is shown with the sell price at
     * the same index, for example "20" with "19.18". Both arrays must stay seven long because
     * loadData loops to a fixed 7.
     */
    private String[] mPhoneBill={"20","30", "50", "100", "200","300", "500"};
    private String[] mPhoneRealBill={"19.18","28.18", "48.10", "97.18","197.18", "296.50", "495.18"};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_phone_bill;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        gridView= (AdjustHeightGridView) view.findViewById(R.id.gridview);
        phoneET= (ClearEditText) view.findViewById(R.id.phone_et);
        validatePhoneTV= (TextView) view.findViewById(R.id.validatePhoneTV);
        StringUtils.toPhoneNumSpace(phoneET);

        mAdapter=new RechargePhoneBillAdapter();
        gridView.setAdapter(mAdapter);
        getUseInfo();
    }

    @Override
    protected void loadData() {
        super.loadData();
        mList=new ArrayList<RechargePhoneBillEntity>();

        getListDenomination();
        for (int i=0;i<7;i++){
            RechargePhoneBillEntity entity=new RechargePhoneBillEntity();
            entity.setDenomination(mPhoneBill[i]);
            entity.setSellPrice(mPhoneRealBill[i]);
            mList.add(entity);
        }

        mAdapter.setData(mList);

        // userEntity is filled by getUseInfo from UserCache. When it is null or its phone is not
        // 11 characters long, the items stay unselectable until the watcher enables them.
        if (userEntity!=null&&userEntity.getPhone().length()==11){
            setAdapterSelect(true);
        }

    }

    private void  getListDenomination(){

        InvestApi.listDenomination( phone, new BaseResponseHandler(){

            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                //获取充值面额列表
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);

            }
        });
    }

    /**
     * Pulls userId and the balance from the cached account. It then prefills the phone field with
     * the bound number, formatted by formatPhoneNumberWith4, and labels it as the account's bound
     * phone.
     */
    private void getUseInfo(){
        AccountEntity entity = UserCache.getAccountEntity();
        userEntity=UserCache.getUserEntity();
        if (entity != null) {
            userId = entity.getUserId();
            useBalance = StringUtils.parseFloat(entity.getBalance());
        }

        if (userEntity!=null){
            phoneET.setText(StringUtils.formatPhoneNumberWith4(userEntity.getPhone()));
            validatePhoneTV.setVisibility(View.VISIBLE);
            validatePhoneTV.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            validatePhoneTV.setText("账户绑定手机号码");
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        phoneET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The field is space-formatted by toPhoneNumSpace, so spaces are stripped before
                // the length check; "138 1234 5678" becomes an 11-digit string.
                phone=phoneET.getText().toString().trim().replace(" ", "");

                // Text and colour are reset on every edit, so the bound-phone label is replaced
                // after the first change; only visibility decides whether the error shows.
                validatePhoneTV.setText("请输入正确的手机号码");
                validatePhoneTV.setTextColor(mContext.getResources().getColor(R.color.color_ff523f));
                // The error appears only for a full 11-digit entry that fails isPhoneNum. Shorter
                // input hides the error but still disables the grid, while a valid 11-digit number
                // enables it.
                if (!StringUtils.isPhoneNum(phone)&&phone.length()==11){
                    validatePhoneTV.setVisibility(View.VISIBLE);
                    setAdapterSelect(false);
                }else {
                    validatePhoneTV.setVisibility(View.INVISIBLE);
                    if (phone.length()==11){
                        setAdapterSelect(true);
                    }else {
                        setAdapterSelect(false);
                    }
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while setAdapterSelect last passed false, so no recharge is
                // sent for an incomplete or invalid number.
                if (isItemClick){
                    RechargePhoneBillEntity item = (RechargePhoneBillEntity) mAdapter.getItem(position);
                    denomination=item.getDenomination();
                    telRecharge();
                }
            }
        });
    }

    final void telRecharge(){
        AppContext.showToast("充值界面:"+denomination);
        // phone and userId are the values last set by the watcher and by getUseInfo; the other two
        // literal arguments are passed as they stand.
        InvestApi.telRecharge( phone, "YHQB", denomination, "100", userId, new BaseResponseHandler(){

            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
            }
        });
    }

    private void getPhoneRechargeStatus(String tid){

        InvestApi.getPhoneRechargeStatus( tid, new BaseResponseHandler(){

            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
            }
        });
    }

    /**
     * Sets the shared flag and every entity's hasSelect to the same value, then resets the adapter
     * data so the grid redraws.
     */
    final void setAdapterSelect(boolean isItemClick){
        for (int i=0;i<mList.size();i++){
            this. isItemClick=isItemClick;
            mList.get(i).setHasSelect(this. isItemClick);
        }
        mAdapter.setData(mList);
    }
}
