/*
 * Lists a user's invitation records below a tip header, in pages of 15. Each page is fetched
 * through InvestApi, and the parsed list or a failure is handed back to BaseListFragment via
 * requestListFinish. Loading starts from page 1.
 */
package com.quavito.onepurse.activity.discovered.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.invest.adapter.InviteRecordAdapter;
import com.quavito.onepurse.base.BaseListFragment;
import com.quavito.onepurse.entity.InviteRecordEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.InvestApi;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class InviteRecordFragment extends BaseListFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mListView = (ListView) view.findViewById(R.id.list_view);
        mListAdapter = new InviteRecordAdapter();
        mListView.setOnScrollListener(mScrollListener);
        ((ListView) mListView).setDividerHeight(0);
        // The header is added before setAdapter() is called on the list.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.head_invaite_record_tip, null);
        ((ListView) mListView).addHeaderView(headerView);
        setPageSize(15);
        mListView.setAdapter(mListAdapter);
    }
    @Override
    protected void loadData() {
        super.loadData();
        requestList(1);

    }

    @Override
    protected void requestList(int page) {
        // The hosting activity must be started with extras that carry a userId; otherwise
        // getExtras() returns null here.
        InvestApi.getInviteList(mContext.getIntent().getExtras().getString("userId"),page, getPageSize(), new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                // The TypeToken keeps the ArrayList<InviteRecordEntity> element type at runtime,
                // so Gson builds entity objects rather than generic maps.
                Type type = new TypeToken<ArrayList<InviteRecordEntity>>() {
                }.getType();
                ArrayList<InviteRecordEntity> list = new Gson().fromJson(response.getData(), type);
                requestListFinish(true,list);
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                // On failure the fragment is told the load did not succeed and gets no list.
                requestListFinish(false,null);
            }
        });
    }


}
