/*
 * Loads the whole one-plan list in a single request, with no paging, and shows it through
 * OnePlanListAdapter. A non-empty parsed list fills the adapter and shows the success layout. A
 * null or empty list shows the no-data layout, and a failed request shows the error layout with a
 * retry. Either way a running pull-to-refresh is completed, and refreshData simply repeats
 * loadData.
 */
package com.quavito.onepurse.activity.invest.fragment;

import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.invest.adapter.OnePlanListAdapter;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.entity.OnePlanEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.InvestApi;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Title: OnePlanListFragment
 * <p/>
 * Description:一点计划列表Fragment
 */
public class OnePlanListFragment extends BaseFragment {
    private ListView mListView;
    OnePlanListAdapter mListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invest_one_plan;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mListView = (ListView) view.findViewById(R.id.listView);
        mListAdapter = new OnePlanListAdapter(mContext);
        mListView.setAdapter(mListAdapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        InvestApi.getOnePlanList(new BaseResponseHandler() {
            @Override
            public void onRequestFailure(BaseResponse data) {
                super.onRequestFailure(data);
                // Tapping the error layout calls refreshData, which runs this same request again.
                showLoadingFailLayout(getString(R.string.error_view_load_error), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshData();
                    }
                });
                // ptr comes from BaseFragment and may be null; refreshComplete is called only
                // while a refresh is running.
                if (ptr != null) {
                    if (ptr.isRefreshing()) {
                        ptr.refreshComplete();
                    }
                }
            }

            @Override
            public void onRequestSuccess(BaseResponse data) {
                super.onRequestSuccess(data);
                Type type = new TypeToken<ArrayList<OnePlanEntity>>() {
                }.getType();
                ArrayList<OnePlanEntity> datas = new Gson().fromJson(data.getData(), type);
                // Gson gives null for a null data string, so both null and an empty array land in
                // the no-data branch, which gets no retry listener.
                if (datas != null && datas.size() > 0) {
                    mListAdapter.setData(datas);
                    showLoadSuccessLayout();
                } else {
                    showLoadingFailLayout(getString(R.string.error_view_no_data), null);
                }
                if (ptr != null) {
                    if (ptr.isRefreshing()) {
                        ptr.refreshComplete();
                    }
                }
            }
        });

    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Reloads after the base refresh has run.
        loadData();
    }
}
