/*
 * Shows a one-page list of creditor entries for a given id: the id arrives through the constructor
 * and the arguments bundle, loadData asks UserApi for the whole list in a single request, and the
 * parsed entries go to the base class through requestListFinish, which fills the
 * CreditorListAdapter set up in initView.
 */
package com.quavito.onepurse.activity.invest.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.invest.adapter.CreditorListAdapter;
import com.quavito.onepurse.base.BaseListFragment;
import com.quavito.onepurse.entity.CreditorInfoEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.util.ArrayList;

/**
 * 债权挂卖列表
 */
@Deprecated
@SuppressLint("ValidFragment")
public class CreditorListFragment extends BaseListFragment {


    /**
     * Sent as the only request parameter in requestList; onCreate sets it from the arguments
     * bundle.
     */
    private String id;

    public CreditorListFragment() {
    }

    /**
     * The id is also kept in the arguments bundle, so a fragment the system re-creates without
     * this constructor reads it back in onCreate.
     */
    public CreditorListFragment(String id) {
        this.id = id;
        Bundle args = new Bundle();
        args.putString("id", id);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getArguments().getString("id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_creditor_list;
    }

    @Override
    protected void requestList(int page) {
        // The page argument is not sent: each request carries only the id, so every call fetches
        // the same full list.
        UserApi.getOnePlanInvestCreditList(id, new BaseResponseHandler() {

            @Override
            public void onRequestSuccess(BaseResponse bean) {
                super.onRequestSuccess(bean);
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type so Gson can
                // build CreditorInfoEntity objects from the response data.
                ArrayList<CreditorInfoEntity> list = gson.fromJson(bean.getData(), new TypeToken<ArrayList<CreditorInfoEntity>>() {
                }.getType());
                requestListFinish(true, list);
            }
            @Override
            public void onRequestFailure(BaseResponse bean) {
                super.onRequestFailure(bean);
                // A failed request still ends the load, with false and no list.
                requestListFinish(false, null);
            }

        });
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mListView = (ListView) view.findViewById(R.id.lv_data);
        mListAdapter = new CreditorListAdapter();
        mListView.setAdapter(mListAdapter);
        setPageSize(100);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mListView.setOnScrollListener(mScrollListener);
    }

    @Override
    protected void loadData() {
        // Starts at page 1 without calling super.loadData.
        requestList(1);
    }

}
