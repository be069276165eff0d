/*
 * Shows a list of bank recharge limits handed over by the host activity, with no network call. The
 * JSON array under the "bankList" extra of the activity's intent is parsed with Gson into
 * BankLimitEntity objects. Those objects are given to a RechargeLimitAdapter on the fragment's
 * ListView.
 */
package com.quavito.onepurse.activity.user.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.entity.BankLimitEntity;
import com.quavito.onepurse.v2.module.user.ui.RechargeLimitAdapter;

import java.util.ArrayList;

/**
 * 充值限额
 */

public class RechargeLimitFragment extends BaseFragment {

    @Override
    protected void initView(View view) {

        Bundle bundle = mContext.getIntent().getExtras();
        String bankJson = bundle.getString("bankList");
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // BankLimitEntity objects rather than plain maps.
        ArrayList<BankLimitEntity> list = new Gson().fromJson(bankJson, new TypeToken<ArrayList<BankLimitEntity>>() {
        }.getType());
        ListView bankListLV = (ListView) view.findViewById(R.id.bank_list_lv);
        RechargeLimitAdapter adapter = new RechargeLimitAdapter();
        bankListLV.setAdapter(adapter);
        adapter.setData(list);

        showLoadSuccessLayout();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_limit_layout;
    }
}
