/*
 * Lists the farmers needing help under one plan product: the product id comes from the hosting
 * activity's intent, loadData requests the whole list from InvestApi.getHnBrowwerList, and the
 * parsed entries go to the base class. A failed load shows a retry layout, and tapping a farmer
 * opens the scattered-bid detail for that entry's bid id.
 */
package com.quavito.onepurse.activity.invest.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.invest.adapter.NeedHelpFarmerAdapter;
import com.quavito.onepurse.base.BaseListFragment;
import com.quavito.onepurse.entity.NeedHelpFarmerEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.InvestApi;

import java.util.ArrayList;

/**
 * 一个计划标的需要帮助农户列表
 */
public class NeedHelpFarmerFragment extends BaseListFragment {

    private String productId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the hosting activity to be started with extras holding productId; the value is
        // read once here and used by every request.
        productId = mContext.getIntent().getExtras().getString("productId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_need_help_farmer;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mListAdapter = new NeedHelpFarmerAdapter();
        mListView = (ListView) view.findViewById(R.id.lv_data);
        mListView.setAdapter(mListAdapter);
        mListView.setOnScrollListener(mScrollListener);
    }

    @Override
    protected void loadData() {
        super.loadData();
        requestList(1);
    }

    @Override
    protected void requestList(int page) {
        // The page number is not sent, so each request returns the same full list for productId.
        InvestApi.getHnBrowwerList(productId, new BaseResponseHandler() {

            @Override
            public void onRequestSuccess(BaseResponse bean) {
                super.onRequestSuccess(bean);
                Gson gson = new Gson();
                ArrayList<NeedHelpFarmerEntity> list=  gson.fromJson(bean.getData(),new TypeToken<ArrayList<NeedHelpFarmerEntity>>(){}.getType());
                requestListFinish(true, list);
            }

            @Override
            public void onRequestFailure(BaseResponse bean) {
                super.onRequestFailure(bean);

                // Unlike the other lists here, failure does not call requestListFinish; it shows
                // the base class's fail layout, whose click reruns loadData from page 1.
                showLoadingFailLayout(mContext.getResources().getString(R.string.tv_load_fail_yet), new View.OnClickListener() {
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
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight to adapter items since no header is added; a null item
                // opens nothing.
                NeedHelpFarmerEntity farmerEntity = (NeedHelpFarmerEntity) mListAdapter.getItem(position);
                //跳转至详情页
                if(farmerEntity !=null){
                    UIHelper.showHntScatterDetailActivity(mContext,farmerEntity.getBidId());
                }
            }
        });
    }
}
