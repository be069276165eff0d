/*
 * Shows a fixed table of per-bank recharge limits, with no network call. initView attaches an
 * empty adapter to the list, parses the embedded JSON text into entities with Gson and hands them
 * to the adapter.
 */
package com.quavito.onepurse.v2.module.user.ui;

import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.common.utils.LogUtils;
import com.quavito.onepurse.entity.BankLimitEntity;

import java.util.ArrayList;

public class RechargeLimitFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recharge_limit;
    }

    @Override
    protected void initView(View mView) {
        // The ID must exist in the layout returned by getLayoutId.
        ListView listView = (ListView) mView.findViewById(R.id.listView);
        RechargeLimitAdapter adapter = new RechargeLimitAdapter();
        listView.setAdapter(adapter);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, which erasure would
        // otherwise lose. Gson then matches each JSON key to the BankLimitEntity field of the same
        // name.
        ArrayList<BankLimitEntity> entityList = gson.fromJson(data, new TypeToken<ArrayList<BankLimitEntity>>() {
        }.getType());
        // The result is not null here because the data string is a non-empty JSON array. Changing
        // it to invalid JSON would make fromJson throw.
        LogUtils.i(entityList.toString());
        adapter.setData(entityList);
    }

    /**
     * Fourteen entries, each with the four keys that the adapter reads. The limits are stored as
     * ready-made display text, not numbers. Because this is an instance field initializer, it is
     * set before initView can run.
     */
    private String data = "[{\"bank\":\"工商银行\",\"type\":\"借记卡\",\"maxPerOne\":\"5万\",\"maxPerDay\":\"5万\"},{\"bank\":\"农业银行\",\"type\":\"借记卡\",\"maxPerOne\":\"1万\",\"maxPerDay\":\"1万\"},{\"bank\":\"中国银行\",\"type\":\"借记卡\",\"maxPerOne\":\"5万\",\"maxPerDay\":\"20万\"},{\"bank\":\"建设银行\",\"type\":\"借记卡\",\"maxPerOne\":\"5万\",\"maxPerDay\":\"20万\"},{\"bank\":\"邮政储蓄银行\",\"type\":\"借记卡\",\"maxPerOne\":\"5万\",\"maxPerDay\":\"20万\"},{\"bank\":\"平安银行\",\"type\":\"借记卡\",\"maxPerOne\":\"5万\",\"maxPerDay\":\"20万\"},{\"bank\":\"民生银行\",\"type\":\"借记卡\",\"maxPerOne\":\"5万\",\"maxPerDay\":\"20万\"},{\"bank\":\"光大银行\",\"type\":\"借记卡\",\"maxPerOne\":\"5万\",\"maxPerDay\":\"20万\"},{\"bank\":\"广发银行\",\"type\":\"借记卡\",\"maxPerOne\":\"5万\",\"maxPerDay\":\"20万\"},{\"bank\":\"中信银行\",\"type\":\"借记卡\",\"maxPerOne\":\"5万\",\"maxPerDay\":\"20万\"},{\"bank\":\"兴业银行\",\"type\":\"借记卡\",\"maxPerOne\":\"1万\",\"maxPerDay\":\"5万\"},{\"bank\":\"华夏银行\",\"type\":\"借记卡\",\"maxPerOne\":\"5万\",\"maxPerDay\":\"20万\"},{\"bank\":\"招商银行\",\"type\":\"借记卡\",\"maxPerOne\":\"1000元\",\"maxPerDay\":\"20万\"},{\"bank\":\"浦发银行\",\"type\":\"借记卡\",\"maxPerOne\":\"5万\",\"maxPerDay\":\"5万\"}]";
}
