/*
 * Shows a list of village bank entries that it does not fetch itself: the caller supplies them
 * through bindData, which empties the adapter and fills it again. Tapping a row opens the
 * VILLAGE_BANK page with the row's id and name under "hamletId" and "hamletTitle". These are the
 * same keys VillageBankListFragmentV2 reads.
 */
package com.quavito.onepurse.activity.main.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.main.adapter.VillageBankAdapterV3;
import com.quavito.onepurse.base.BaseListFragment;
import com.quavito.onepurse.entity.SimpleBackPage;
import com.quavito.onepurse.entity.VillageBankListEntity;

import java.util.List;

public class VillageSearchFragment extends BaseListFragment {

    @Override
    protected int getLayoutId() {
        return 2130968728;
    }

    @Override
    protected void initView(View view) {
        super.initView(rootView);
        // The page size is set to 8, although the rows here come only from bindData.
        setPageSize(8);
        mListView = (ListView) rootView.findViewById(R.id.school_list_three);
        mListAdapter = new VillageBankAdapterV3();
        mListView.setAdapter(mListAdapter);
    }

    @Override
    protected void requestList(int page) {

    }

    @Override
    protected void setListener() {
        super.setListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes the adapter holds only VillageBankListEntity items. A null item
                // is skipped.
                VillageBankListEntity villageBank = (VillageBankListEntity) mListAdapter.getItem(position);
                if (villageBank != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("hamletId", villageBank.getId());
                    bundle.putString("hamletTitle", villageBank.getName());
                    UIHelper.showSimpleBack2Bundle(mContext, SimpleBackPage.VILLAGE_BANK, bundle);
                }
            }
        });
    }


    /**
     * 绑定数据
     */
    public void bindData(List<VillageBankListEntity> mData) {
        // The success layout is shown for any non-null list, including an empty one. A null list
        // still clears the adapter and passes null to setData.
        if (mData != null) {
            showLoadSuccessLayout();
        }
        mListAdapter.clear();
        mListAdapter.setData(mData);
    }
}
