/*
 * Shows one of two paged investment lists, picked by the cacheName argument passed through
 * newInstance: the transfer-project list (cache_credit) or the scattered-investment list
 * (cache_scatter). onCreate reads that argument before initView picks the adapter, and every later
 * branch depends on that order. loadData first replays the page-one JSON kept in the app cache and
 * then refreshes from the network; each page-one success overwrites that cache entry. A true value
 * on the TransferInvest bus sets a flag that onResume turns into one refresh, and item taps open
 * the detail screen that matches the entity type.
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
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.main.adapter.CreditListAdapter;
import com.quavito.onepurse.activity.main.adapter.ScatterListAdapter;
import com.quavito.onepurse.base.BaseListFragment;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.CreditBidEntity;
import com.quavito.onepurse.entity.ScatteredInvestmentEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.InvestApi;
import com.quavito.onepurse.v2.module.invest.ui.CreditorDetailActivity;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

/**
 * 投资页，债权转让和散客投资共用
 */
public class InvestCreditBidFragment extends BaseListFragment {
    private ListView investListView;
    /**
     * Kept so onDestroy can unregister the same observable object from the TransferInvest topic.
     */
    private Observable<Boolean> mRefreshObservable;
    /**
     * Set by the bus subscriber and cleared by onResume after one refresh, so several events while
     * paused lead to a single reload.
     */
    boolean isRefresh = false;
    /**
     * Serves as both the cache key and the mode switch, compared against cacheCredit and
     * cacheScatter; it must be set in onCreate before initView dereferences it.
     */
    String cacheName;
    private String cacheCredit = "cache_credit";
    private String cacheScatter = "cache_scatter";
    private boolean hasLoadOnce = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invest_list;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Six items per page; both list requests read this back through getPageSize().
        setPageSize(6);
        investListView = (ListView) view.findViewById(R.id.lv_fragment_invest_list);
        // Shares the list with the base class through the inherited mListView field.
        mListView = investListView;
        // 如果是债权转让页面，创建债权转让列表适配器，列表项是转让项目
        if (cacheName.equals(cacheCredit)) {
            mListAdapter = new CreditListAdapter();
        } else if (cacheName.equals(cacheScatter)) {
            // 如果是散客投资页面，创建散客投资列表适配器，列表项也是散客投资项目
            mListAdapter = new ScatterListAdapter();
        }
        investListView.setAdapter(mListAdapter);
    }

    @Override
    protected void requestList(int page) {
        requestListData(page);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Cached rows are posted before refreshData, so the list shows the last page-one data
        // while the network request runs.
        loadCache();
        refreshData();
    }

    private void loadCache() {
        // Reads the JSON string stored by a page-one success; when isNotEmpty rejects it, nothing
        // is shown from the cache.
        String cacheData = AppContext.getACache().getAsString(cacheName);
        if (StringUtils.isNotEmpty(cacheData)) {
            ArrayList items;
            if (cacheName.equals(cacheCredit)) {
                // The TypeToken makes Gson build CreditBidEntity objects rather than generic maps;
                // a result that is null or has zero items is not shown.
                items = new Gson().fromJson(cacheData, new TypeToken<ArrayList<CreditBidEntity>>() {
                }.getType());
                if (items != null && items.size() > 0) {
                    // Passes true, the same as a network success, so cached rows enter the list
                    // through the same path.
                    requestListFinish(true, items);
                }
            } else if (cacheName.equals(cacheScatter)) {
                items = new Gson().fromJson(cacheData, new TypeToken<ArrayList<ScatteredInvestmentEntity>>() {
                }.getType());
                if (items != null && items.size() > 0) {
                    requestListFinish(true, items);
                }
            }
        }
    }

    private void requestListData(int page) {
        // Picks the endpoint from cacheName; any other value sends no request at all.
        if (cacheName.equals(cacheCredit)) {// 请求债权转让项目
            requestCreditBid(page);
        } else if (cacheName.equals(cacheScatter)) {// 请求散客投资项目
            requestScatterBid(page);
        }
    }

    // 获取散客投资项目
    private void requestScatterBid(final int page) {
        // Asks for the given page with an empty first argument and desc ordering; page size is the
        // 6 set in initView.
        InvestApi.getNormalBidList("", page, getPageSize(), "desc", new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                ArrayList<ScatteredInvestmentEntity> items = new Gson().fromJson(response.getData(), new TypeToken<ArrayList<ScatteredInvestmentEntity>>() {
                }.getType());
                // The parsed list is passed on even when null; only the caching below checks it.
                requestListFinish(true, items);
                // Only page one is cached, so loadCache always replays the top of the list;
                // loading page 3, for example, leaves the cached page 1 unchanged.
                if (items != null && 1 == page) {
                    AppContext.getACache().put(cacheName, response.getData());
                }
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                // Error handling depends on whether rows are already displayed; see loadError.
                loadError(response.getErrMsg());
            }
        });
    }

    // 获取债权转让项目列表
    private void requestCreditBid(final int page) {
        InvestApi.getCreditBidList(page, getPageSize(), new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                ArrayList<CreditBidEntity> items = new Gson().fromJson(response.getData(), new TypeToken<ArrayList<CreditBidEntity>>() {
                }.getType());// 解析数据
                requestListFinish(true, items);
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
     * With rows already in the adapter, calls refreshFinish and shows the message as a toast; with
     * no rows, shows a fail layout whose tap calls refreshData again.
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
        // Attaches the inherited mScrollListener to the list.
        investListView.setOnScrollListener(mScrollListener);
        investListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 监听项目点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores negative positions before the adapter lookup.
                if (position < 0) {
                    return;
                }
                // Dispatches on the runtime type of the item rather than on cacheName, so the
                // adapter's entity type decides which detail screen opens.
                Object object = mListAdapter.getItem(position);// 获取当前项目
                if (object == null) {
                    return;
                }
                if (object instanceof ScatteredInvestmentEntity) {// 如果是散客投资项目，跳转散客投资项目详情页面
                    ScatteredInvestmentEntity entity = (ScatteredInvestmentEntity) object;
                    UIHelper.showScatterInvestDetailActivity(mContext, entity.getRid());
                } else if (object instanceof CreditBidEntity) {// 如果是债权转让项目，跳转债权转让项目详情页面
                    CreditBidEntity entity = (CreditBidEntity) object;
                    // Transfer details are keyed by applyId, while scatter details use rid.
                    String creditorId = entity.getApplyId();
                    showCreditorDetail(creditorId);//债权转让项目编号
                }
            }
        });
    }

    final void showCreditorDetail(String creditorId) {
        Bundle bundle = new Bundle();
        // Packs the id under the key creditorId in the bundle handed to StringUtils.startActivity.
        bundle.putString("creditorId", creditorId);
        StringUtils.startActivity(mContext, CreditorDetailActivity.class, bundle);
    }

    // 切换tab的时候
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes only when the fragment is being shown and isVisible confirms it; hiding never
        // reloads.
        if (!hidden && this.isVisible()) {
            refreshData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intent = new IntentFilter();
        intent.addAction("RefreshInvestReceiver");
        // Reads the mode before the view exists; getArguments returns null for an instance not
        // built through newInstance, and this line would then throw.
        cacheName = getArguments().getString("cacheName");
        initEventBus();
    }

    private void initEventBus() {
        // Registers under TransferInvest; onDestroy unregisters this same observable.
        mRefreshObservable = RxBus.get().register("TransferInvest", Boolean.class);
        mRefreshObservable.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean s) {
                // Only sets a flag instead of refreshing at once; false is ignored and leaves an
                // already set flag set.
                if (s) isRefresh = true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister("TransferInvest", mRefreshObservable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Consumes the flag from the bus subscriber: one refresh, then the flag is cleared.
        if (isRefresh) {
            refreshData();
            isRefresh = false;
        }
    }

    /**
     * Stores the mode under cacheName for onCreate to read back; InvestFragment3 builds both of
     * its tabs this way.
     */
    public static InvestCreditBidFragment newInstance(String cacheName) {
        Bundle args = new Bundle();
        args.putString("cacheName", cacheName);
        InvestCreditBidFragment fragment = new InvestCreditBidFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
