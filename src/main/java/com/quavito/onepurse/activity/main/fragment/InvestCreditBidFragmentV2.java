/*
 * Shows only the transfer-project list, using CreditListAdapterV2 and its own cache key, with the
 * same page-one caching, error handling and TransferInvest refresh flag as
 * InvestCreditBidFragment. Loading is driven by setUserVisibleHint rather than loadData: the first
 * time the fragment becomes visible it replays the cached page and then refreshes, and hasLoadOnce
 * stops later visibility changes from repeating this. After that, reloads come from
 * onHiddenChanged, from onResume after a bus event, or from the retry tap on the fail layout.
 */
package com.quavito.onepurse.activity.main.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.main.adapter.CreditListAdapterV2;
import com.quavito.onepurse.base.BaseListFragment;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.CreditBidEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.InvestApi;
import com.quavito.onepurse.v2.module.invest.ui.CreditorDetailActivity;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

/**
 * 投资页，债权转让项目列表
 */
public class InvestCreditBidFragmentV2 extends BaseListFragment {
    private ListView investListView;
    /**
     * Kept so onDestroy can unregister the same observable from TransferInvest.
     */
    private Observable<Boolean> mRefreshObservable;
    /**
     * Set by the bus subscriber, cleared by onResume after its single refresh.
     */
    boolean isRefresh = false;
    /**
     * Distinct from cache_credit, so this fragment and InvestCreditBidFragment keep separate
     * cached pages.
     */
    String cacheName = "cache_creditV2";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invest_list;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Six items per page, read back by requestCreditBid through getPageSize().
        setPageSize(6);
        investListView = (ListView) view.findViewById(R.id.lv_fragment_invest_list);
        mListView = investListView;
        // 创建债权转让列表适配器，列表项是转让项目
        mListAdapter = new CreditListAdapterV2();
        investListView.setAdapter(mListAdapter);
    }

    @Override
    protected void requestList(int page) {
        requestListData(page);
    }

    /**
     * Read and set only by setUserVisibleHint below.
     */
    private boolean hasLoadOnce = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs once per instance: swiping to the tab, away and back again gives one cache replay
        // and one refresh, because hasLoadOnce is true after the first.
        if (isVisibleToUser && !hasLoadOnce) {
            loadCache();
            refreshData();
            hasLoadOnce = true;
        }
    }

    private void loadCache() {
        // Reads the JSON stored by a page-one success; an empty value skips the replay.
        String cacheData = AppContext.getACache().getAsString(cacheName);
        if (StringUtils.isNotEmpty(cacheData)) {
            ArrayList items;
            // Parses into CreditBidEntity through a TypeToken; null or empty results are not
            // shown.
            items = new Gson().fromJson(cacheData, new TypeToken<ArrayList<CreditBidEntity>>() {
            }.getType());
            if (items != null && items.size() > 0) {
                requestListFinish(true, items);
            }
        }
    }

    private void requestListData(int page) {
        requestCreditBid(page);
    }

    // 获取债权转让项目列表
    private void requestCreditBid(final int page) {
        // Every page goes to the same endpoint; there is no mode switch in this class.
        InvestApi.getCreditBidList(page, getPageSize(), new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                ArrayList<CreditBidEntity> items = new Gson().fromJson(response.getData(), new TypeToken<ArrayList<CreditBidEntity>>() {
                }.getType());// 解析数据
                // The parsed list is passed on even when null; only the caching below checks it.
                requestListFinish(true, items);
                // Only page one is written, so the cache always holds the top of the list that
                // loadCache replays.
                if (items != null && 1 == page) {
                    AppContext.getACache().put(cacheName, response.getData());
                }
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                loadError(response.getErrMsg());
            }
        });
    }

    /**
     * A toast after refreshFinish when rows are displayed, otherwise a fail layout whose tap calls
     * refreshData.
     */
    final void loadError(String msg) {
        if (mListAdapter.getData() != null && mListAdapter.getData().size() > 0) {
            refreshFinish();
            AppContext.showToast(msg);
        } else {
            showLoadingFailLayout(mContext.getResources().getString(R.string.click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshData();
                        }
                    });
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        investListView.setOnScrollListener(mScrollListener);
        investListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 监听项目点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores negative positions before the adapter lookup.
                if (position < 0) {
                    return;
                }
                Object object = mListAdapter.getItem(position);// 获取当前项目
                if (object == null) {
                    return;
                }
                if (object instanceof CreditBidEntity) {// 如果是债权转让项目，跳转债权转让项目详情页面
                    CreditBidEntity entity = (CreditBidEntity) object;
                    // The detail screen is keyed by applyId.
                    String creditorId = entity.getApplyId();
                    showCreditorDetail(creditorId);//债权转让项目编号
                }
            }
        });
    }

    final void showCreditorDetail(String creditorId) {
        Bundle bundle = new Bundle();
        // Puts the id under creditorId in the bundle passed to StringUtils.startActivity.
        bundle.putString("creditorId", creditorId);
        StringUtils.startActivity(mContext, CreditorDetailActivity.class, bundle);
    }

    // 切换tab的时候
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes only on being shown while isVisible is true.
        if (!hidden && this.isVisible()) {
            refreshData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intent = new IntentFilter();
        intent.addAction("RefreshInvestReceiver");
        initEventBus();
    }

    private void initEventBus() {
        mRefreshObservable = RxBus.get().register("TransferInvest", Boolean.class);
        mRefreshObservable.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean s) {
                // Only flags the refresh; onResume performs it.
                if (s) isRefresh = true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observable registered in initEventBus.
        RxBus.get().unregister("TransferInvest", mRefreshObservable);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isRefresh) {
            refreshData();
            isRefresh = false;
        }
    }

}
