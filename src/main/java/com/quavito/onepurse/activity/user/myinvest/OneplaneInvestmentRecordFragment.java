/*
 * Lists investment records for one status, fetched page by page in groups of five through
 * UserApi.getOnePlanInvestList. Status 1 loads its first page as soon as loadData runs. The other
 * statuses wait until setUserVisibleHint is called while the fragment is visible, and
 * mHasLoadedOnce stops that method from asking for page 1 again. Each reply is parsed from JSON
 * and passed to requestListFinish in the base list class.
 */
package com.quavito.onepurse.activity.user.myinvest;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.user.adapter.OnePlanRecordListAdapter;
import com.quavito.onepurse.base.BaseListFragment;
import com.quavito.onepurse.entity.OnePlanInvestListEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.util.ArrayList;

/**
 * The lint warning is suppressed because of the argument constructor; status is also kept in the
 * arguments, so a fragment the system recreates reads it back in onCreate.
 */
@SuppressLint("ValidFragment")
public class OneplaneInvestmentRecordFragment extends BaseListFragment {
    private String status;
    public OneplaneInvestmentRecordFragment() {
    }

    public OneplaneInvestmentRecordFragment(String status) {
        this.status = status;
        Bundle args = new Bundle();
        args.putString("status", status);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads status back from the arguments on every creation. The status constructor sets
        // those arguments; the no-argument constructor sets none.
        status = getArguments().getString("status");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_myinvest_record;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mListView = (ListView) rootView.findViewById(R.id.listView);
        // status must be a decimal integer string here because the adapter takes it as an int; for
        // example, "1" becomes 1.
        mListAdapter = new OnePlanRecordListAdapter(mContext,Integer.parseInt(status));
        mListView.setAdapter(mListAdapter);
        setPageSize(5);
    }

    private boolean mHasLoadedOnce = false; // 防止切换界面后重新加载数据
    @Override
    protected void loadData() {
        super.loadData();
        // Only status 1 fetches here; statuses 2 and 3 wait for setUserVisibleHint.
        if(status.equals("1")){
            requestList(1);
            mHasLoadedOnce = true;
        }
    }
    @Override
    protected void requestList(int pageIndex) {
        UserApi.getOnePlanInvestList(status, pageIndex, getPageSize(), new BaseResponseHandler() {
            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                requestListFinish(false, null);
            }

            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                Gson gson = new Gson();
                // The TypeToken keeps the element type, so Gson builds OnePlanInvestListEntity
                // items.
                ArrayList<OnePlanInvestListEntity> list = gson.fromJson(response.getData(), new TypeToken<ArrayList<OnePlanInvestListEntity>>() {
                }.getType());
                requestListFinish(true, list);
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        mListView.setOnScrollListener(mScrollListener);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Loads page 1 only when the fragment is already visible and nothing has been loaded yet;
        // other calls do nothing beyond the base method.
        if (isVisible()) {
            if (!mHasLoadedOnce) {
                requestList(1);
                mHasLoadedOnce = true;
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
