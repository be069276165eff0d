/*
 * Shows one status tab of the old plan's investment records, fetching pages of five through
 * UserApi filtered by status. Tab "1" loads as soon as loadData runs. Other tabs wait until they
 * are first visible, through either loadData or setUserVisibleHint. Both paths share
 * mHasLoadedOnce, so whichever runs first does the first load and the other then skips.
 */
package com.quavito.onepurse.activity.user.oldversion;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.user.adapter.OnePlanRecordListAdapter1;
import com.quavito.onepurse.base.BaseListFragment;
import com.quavito.onepurse.entity.OnePlanInvestListEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.util.ArrayList;

/**
 * 智能理财（原1.0版）的投资记录，status: 1 投资成功, 2 收益中, 3 已回收
 */
@SuppressLint("ValidFragment")
public class OldInvestRecordFragment extends BaseListFragment {

    /**
     * Sent to the API as the filter and kept in the arguments under "status", so it is restored in
     * onCreate.
     */
    private String status;

    /**
     * 防止切换界面后重新加载数据
     */
    private boolean mHasLoadedOnce = false;

    public OldInvestRecordFragment() {
    }

    public OldInvestRecordFragment(String status) {
        this.status = status;
        Bundle args = new Bundle();
        args.putString("status", status);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = getArguments().getString("status");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.old_fragment_oneplan_invest_record;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mListView = (ListView) rootView.findViewById(R.id.listView);
        mListAdapter = new OnePlanRecordListAdapter1(mContext);
        mListView.setAdapter(mListAdapter);
        // Five records per request, passed through getPageSize() in requestList.
        setPageSize(5);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // 第一页（投资成功）立即加载，其余页第一次显示时再加载
        if ("1".equals(status) || (getUserVisibleHint() && !mHasLoadedOnce)) {
            requestList(1);
            mHasLoadedOnce = true;
        }
    }

    @Override
    protected void requestList(int pageIndex) {
        // The status string, page index and page size go to the server unchanged.
        UserApi.getOldOnePlanInvestList(status, pageIndex, getPageSize(), new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                ArrayList<OnePlanInvestListEntity> list = new Gson().fromJson(response.getData(),
                        new TypeToken<ArrayList<OnePlanInvestListEntity>>() {
                        }.getType());
                requestListFinish(true, list);
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                // A failed request reports false with a null list to the base class.
                requestListFinish(false, null);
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
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false before the view is shown, so an early hint loads nothing here.
        // loadData then finds getUserVisibleHint() true and loads instead.
        if (isVisibleToUser && isVisible() && !mHasLoadedOnce) {
            requestList(1);
            // Marks the first load as done, so loadData and later hints do not fetch page 1 again.
            mHasLoadedOnce = true;
        }
    }
}
