/*
 * Shows one creditor's transfer records as a list, fetched the first time the page becomes visible
 * to the user. initPresenter builds the request from the "creditorId" argument, and parseList
 * turns the response JSON into CreditTransferRecordEntity items. requestListFinish then closes the
 * loading dialog. A "TransferInvest" bus event reloads the list, but only after the first load has
 * happened, and onDestroy drops that subscription.
 */
package com.quavito.onepurse.v2.module.invest.ui;

import android.view.View;
import android.widget.AbsListView;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.invest.adapter.InvestRecordAdapter;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.entity.CreditTransferRecordEntity;
import com.quavito.onepurse.model.Bean;
import com.quavito.onepurse.v2.base.BaseMvpActivity;
import com.quavito.onepurse.v2.base.list.BaseMvpListFragment;
import com.quavito.onepurse.v2.base.list.IBaseListPresenterImpl;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.Observable;

/**
 * 类描述：转让记录Fragment
 */
public class CreditTransferRecordFragment extends BaseMvpListFragment<IBaseListPresenterImpl> {

    /**
     * Becomes true on the first visible show; it blocks a second initial load and gates reloads
     * driven by the bus.
     */
    boolean hasLoadOnce = false;

    private Observable<Boolean> mRefreshObservable;//立即加入并返回刷新

    @Override
    protected void initView(View view) {
        mListAdapter = new InvestRecordAdapter(getActivity());
        mListView = (AbsListView) view.findViewById(R.id.listview);
        mListView.setAdapter(mListAdapter);

        initRxBus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_credit_record;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called many times as pages are swiped, so only the first
        // visible call starts a load and opens the dialog.
        if (isVisibleToUser && !hasLoadOnce) {
            refreshData();
            hasLoadOnce = true;
            ((BaseMvpActivity) mContext).showLoadProgress("加载中...");
        }
    }

    @Override
    protected void initPresenter() {
        // Needs an arguments Bundle holding "creditorId", which CreditorDetailActivity sets before
        // adding this page.
        String creditId = getArguments().getString("creditorId");
        Bean paging = new Bean();
        paging.setId(creditId);
        // The request carries the creditor id and the flag "Y" for the "/credit/recordList" path.
        paging.setIsRID("Y");
        mPresenter = new IBaseListPresenterImpl(this, false, paging, "/credit/recordList");
    }

    @Override
    public ArrayList parseList(String json) {
        return (ArrayList) new Gson().fromJson(json, new TypeToken<ArrayList<CreditTransferRecordEntity>>() {}.getType());
    }

    @Override
    protected boolean isLoadDataAuto() {
        // Answers false; the first load is started from setUserVisibleHint instead.
        return false;
    }

    @Override
    public void requestListFinish(boolean isRefresh, List list) {
        // Passes true as the refresh flag whatever isRefresh was, then closes the dialog opened in
        // setUserVisibleHint.
        super.requestListFinish(true, list);
        ((BaseMvpActivity) mContext).dismissLoadProgress();
    }

    protected void initRxBus() {
        mRefreshObservable = RxBus.get().register("TransferInvest", Boolean.class);
        mRefreshObservable.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // An event before the first load is ignored, since the first visible show fetches
                // the list anyway.
                if (hasLoadOnce) {
                    //立即加入并返回刷新
                    refreshData();
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister("TransferInvest", mRefreshObservable);
    }
}
