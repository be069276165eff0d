/*
 * Lists experience join records page by page: initView sets up the ListView with a header row and
 * a BidJoinRecordAdapter, loadData requests page 1, and each InvestApi.getExpJoinList reply is
 * parsed with Gson and handed to the base class through requestListFinish.
 */
package com.quavito.onepurse.activity.invest.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.invest.adapter.BidJoinRecordAdapter;
import com.quavito.onepurse.base.BaseListFragment;
import com.quavito.onepurse.entity.ExpJoinRecordEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.InvestApi;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ExpJoinRecordFragment extends BaseListFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exp_join_record;
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        mListView = (ListView) view.findViewById(R.id.lv_data);
        mListAdapter = new BidJoinRecordAdapter();
        mListView.setOnScrollListener(mScrollListener);
        //添加头部
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.item_bid_join_header, null);
        ((ListView) mListView).addHeaderView(headerView);
        setPageSize(15);
        // The adapter is set after addHeaderView, since ListView before Android 4.4 throws when a
        // header is added once an adapter is in place.
        mListView.setAdapter(mListAdapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        requestList(1);
    }

    @Override
    protected void requestList(int page) {
        // Unlike the creditor list, the page number and the page size of 15 from initView are both
        // sent to the server.
        InvestApi.getExpJoinList(page, getPageSize(), new BaseResponseHandler() {

            @Override
            public void onRequestSuccess(BaseResponse bean) {
                super.onRequestSuccess(bean);
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<ExpJoinRecordEntity>>() {
                }.getType();
                ArrayList<ExpJoinRecordEntity> list = gson.fromJson(bean.getData(), type);
                requestListFinish(true, list);
            }

            @Override
            public void onRequestFailure(BaseResponse bean) {
                super.onRequestFailure(bean);
                // On failure the base class is told the load failed and gets no list.
                requestListFinish(false, null);
            }
        });
    }
}
