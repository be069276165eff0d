/*
 * Lets the user choose a bank while binding a card. It always fetches the list from UserApi, shows
 * it, and on a tap marks that row and posts the bank on RxBus "bank" before closing. The success
 * handler parses twice: first the response into a BankList, then its cards JSON into a list. The
 * banks field backs both the adapter and the lookup on a click.
 */
package com.quavito.onepurse.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.user.adapter.SelectBankListAdapterV2;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.entity.BankList;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.util.ArrayList;

/**
 * 选择银行(绑定银行卡用)
 * 取可绑定的银行列表，点选的一行打勾，并通过 RxBus "bank" 发回后关闭
 */
public class SelectBankActivityV2 extends BaseActivity {

    private ListView bankLV;
    private SelectBankListAdapterV2 adapter;
    ArrayList<BankList.Bank> banks = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_bank;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar(getString(R.string.select_bank));
        bankLV = (ListView) findViewById(R.id.bank_lv);
        adapter = new SelectBankListAdapterV2(bankLV);
        bankLV.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        UserApi.getAllBankCardList(new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                BankList bankList = new Gson().fromJson(response.getData(), BankList.class);
                if (bankList != null) {
                    // getCards holds the list as a JSON string, so a second parse is needed, with
                    // a TypeToken for the generic list type.
                    ArrayList<BankList.Bank> list = new Gson().fromJson(bankList.getCards(),
                            new TypeToken<ArrayList<BankList.Bank>>() {
                            }.getType());
                    if (list != null) {
                        banks = list;
                    }
                }
                // This runs even when parsing yields nothing. The adapter then gets the previous
                // list, empty at first, and the content layout still replaces the loading one.
                adapter.setData(banks);
                showLoadSuccessLayout();
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                showLoadingFailLayout(getString(R.string.error_view_load_error), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        bankLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is marked, then the bank at the same index in banks is posted. The RxBus
                // post is the only way the choice leaves this screen before finish.
                adapter.updateItem(position);
                RxBus.get().post("bank", banks.get(position));
                finish();
            }
        });
    }
}
