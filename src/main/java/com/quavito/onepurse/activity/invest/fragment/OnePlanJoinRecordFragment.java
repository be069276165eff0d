/*
 * Shows a paged list of join records for one plan type, under a fixed header row. loadData asks
 * for page 1, and requestList fetches any page through InvestApi with the plan type and a page
 * size of 20. Gson then turns the returned data string into OnePlanJoinRecordEntity items. Both
 * outcomes end in requestListFinish from BaseListFragment, which receives the success flag and the
 * parsed list.
 */
package com.quavito.onepurse.activity.invest.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.invest.adapter.BidJoinRecordAdapter;
import com.quavito.onepurse.base.BaseListFragment;
import com.quavito.onepurse.common.utils.LogUtils;
import com.quavito.onepurse.entity.OnePlanJoinRecordEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.InvestApi;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Description:一点计划加入记录
 */
@SuppressLint("ValidFragment")
public class OnePlanJoinRecordFragment extends BaseListFragment {
    /**
     * Plan type sent with every record request; set by the constructor and read again from the
     * arguments in onCreate.
     */
    private String type;

    /**
     * Android re-creates fragments through a public no-argument constructor; in that case type
     * comes only from the arguments.
     */
    public OnePlanJoinRecordFragment() {
    }

    /**
     * Takes a non-default constructor, hence the ValidFragment suppression; type is also kept in
     * the arguments, so a fragment the system rebuilds reads it back in onCreate.
     */
    public OnePlanJoinRecordFragment(String type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getString("type");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_one_plan_join_in_record;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mListView = (ListView) view.findViewById(R.id.listView);
        mListAdapter = new BidJoinRecordAdapter();
        mListView.setOnScrollListener(mScrollListener);
        // The header is added before setAdapter below; on older Android versions ListView rejects
        // addHeaderView once an adapter is set.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.one_plan_join_record_head, null);
        ((ListView) mListView).addHeaderView(headView);
        setPageSize(20);
        mListView.setAdapter(mListAdapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The first load always starts from page 1.
        requestList(1);
    }

    @Override
    protected void requestList(int currentPage) {
        InvestApi.getBidProjectListV2(type, currentPage, getPageSize(), new BaseResponseHandler() {
            @Override
            public void onRequestFailure(BaseResponse data) {
                super.onRequestFailure(data);
                // Failure still goes through requestListFinish, with false and no list.
                requestListFinish(false, null);

            }

            @Override
            public void onRequestSuccess(BaseResponse data) {
                super.onRequestSuccess(data);
                LogUtils.i("------加入记录列表---------" + data.getData());
                // This local named type shadows the field, so inside the callback type is the Gson
                // target type; the TypeToken subclass keeps the ArrayList element type that
                // erasure would drop from a class literal.
                Type type = new TypeToken<ArrayList<OnePlanJoinRecordEntity>>() {
                }.getType();
                // Gson returns null for a null data string, and that null is passed on to
                // requestListFinish unchanged.
                ArrayList<OnePlanJoinRecordEntity> list = new Gson().fromJson(data.getData(), type);
                requestListFinish(true, list);

            }
        });
    }

}
