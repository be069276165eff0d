/*
 * Drives an investment overview screen: a paged bid list topped by two header views. The first
 * header shows experience-bid totals and a nested project list; the second shows a nested
 * village-bank list. loadData first fills all three areas from JSON cached by earlier runs and
 * then asks for fresh data. A page request chains three calls in order: experience bid (page 1
 * only), then village projects, then the bid page. Each success starts the next step and writes
 * its data to the cache, while any failure ends the chain in loadError. A "TransferInvest" bus
 * event sets a flag so the next onResume refreshes.
 */
package com.quavito.onepurse.activity.main.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.invest.ExperienceBidActivity;
import com.quavito.onepurse.activity.invest.adapter.BidListAdapter;
import com.quavito.onepurse.activity.invest.adapter.HnListAdapter;
import com.quavito.onepurse.activity.main.adapter.VillageBankListAdapter;
import com.quavito.onepurse.base.BaseListFragment;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.utils.ViewUtils;
import com.quavito.onepurse.entity.BidEntity;
import com.quavito.onepurse.entity.CreditBidEntity;
import com.quavito.onepurse.entity.ExpBidEntity;
import com.quavito.onepurse.entity.HnProjectDetailEntity;
import com.quavito.onepurse.entity.ScatteredInvestmentEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.InvestApi;
import com.quavito.onepurse.v2.module.invest.ui.CreditorDetailActivity;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

public class InvestAllFragment extends BaseListFragment {
    HnListAdapter hnListAdapter;
    VillageBankListAdapter villageBankListAdapter;
    LinearLayout villageHeadLL;
    ListView villageListView;
    private ListView investListView, hntListView;
    private TextView totalInvestTV, totalIncomeTV;
    private LinearLayout newExpectLL;
    private TextView moreHntTV, moreScatterTV;
    TextView moreVillageTV;
    /**
     * Keys into the app cache. The experience entity is stored as an object, while the other two
     * keys hold the raw response JSON string that loadCache parses again.
     */
    private static final String CACHE_EXP = "cache_exp";
    private static final String CACHE_HAMLET = "cache_hamlet";
    private static final String CACHE_ALLBID = "cache_allbid";
    private Observable<Boolean> mRefreshObservable;
    /**
     * Set by a true "TransferInvest" event and cleared in onResume after it triggers one refresh.
     */
    boolean isRefresh = false;


    @Override protected int getLayoutId() {
        return R.layout.fragment_invest;
    }

    @Override protected void initView(View rootView) {
        super.initView(rootView);
        // The page size is sent with each bid request, so one page asks for at most 5 bids.
        setPageSize(5);
        investListView = (ListView) rootView.findViewById(R.id.list_view);
        // The base class fields mListView and mListAdapter are pointed at the main list and its
        // bid adapter.
        mListView = investListView;
        mListAdapter = new BidListAdapter();
        // Header order matters: the main head is added first and the village head second, so list
        // positions 0 and 1 are headers and item clicks subtract 2.
        initMainHeadView();
        initHntHeadView();
        initFooterView();
        // The adapter is set after the headers and footer are added, because older Android
        // versions reject addHeaderView once an adapter is set.
        investListView.setAdapter(mListAdapter);
    }

    private void initFooterView() {
        View view = getLayoutInflater().inflate(R.layout.item_invest_footer, null);
        investListView.addFooterView(view);
        moreScatterTV = (TextView) view.findViewById(R.id.tv_more);
    }

    private void initMainHeadView() {
        View headView = getLayoutInflater().inflate(R.layout.layout_invest_head, null);
        investListView.addHeaderView(headView);
        totalIncomeTV = (TextView) headView.findViewById(R.id.tv_total_income);
        totalInvestTV = (TextView) headView.findViewById(R.id.tv_total_invest);
        newExpectLL = (LinearLayout) headView.findViewById(R.id.ll_new_expect);
    }

    /**
     * Load-more is switched off for this list, so the screen shows a single page of bids.
     */
    @Override protected boolean isCanLoadMore() {
        return false;
    }

    private void initHntHeadView() {
        View headView = getLayoutInflater().inflate(R.layout.layout_hnt_head, null);
        investListView.addHeaderView(headView);
        moreHntTV = (TextView) headView.findViewById(R.id.tv_more_hnt);
        villageHeadLL = (LinearLayout) headView.findViewById(R.id.ll_village_head);
        moreVillageTV = (TextView) headView.findViewById(R.id.tv_more_village);
        hntListView = (ListView) headView.findViewById(R.id.list_hnt_view);
        villageListView = (ListView) headView.findViewById(R.id.list_hnt_view1);
        hnListAdapter = new HnListAdapter();
        villageBankListAdapter = new VillageBankListAdapter();
        hntListView.setAdapter(hnListAdapter);
        villageListView.setAdapter(villageBankListAdapter);
    }

    @Override protected void requestList(int page) {
        getAll(page);
    }

    @Override protected void loadData() {
        // The cache is read before the request so the screen has content at once; the network
        // results then overwrite it.
        loadCache();//加载缓存
        refreshData();//请求推荐
    }

    private void loadCache() {
        // Null when nothing is cached; setupExp ignores null, so the header keeps its layout
        // defaults.
        ExpBidEntity expBidEntity = (ExpBidEntity) AppContext.getACache().getAsObject(CACHE_EXP);
        setupExp(expBidEntity);
        //加载缓存-------农商行
        String hamletCache = AppContext.getACache().getAsString(CACHE_HAMLET);
        if (StringUtils.isNotEmpty(hamletCache)) {
            Gson gson = new Gson();
            ArrayList<ScatteredInvestmentEntity> list =
                gson.fromJson(hamletCache, new TypeToken<ArrayList<ScatteredInvestmentEntity>>() {}.getType());
            // A missing, unparsable-to-null or empty cached list leaves the village adapter
            // untouched.
            if (list != null && list.size() > 0) {
                villageBankListAdapter.setData(list);
            }
        }
        String allBid = AppContext.getACache().getAsString(CACHE_ALLBID);
        if (StringUtils.isNotEmpty(allBid)) {
            Gson gson = new Gson();
            ArrayList<BidEntity> bidEntities =
                gson.fromJson(allBid, new TypeToken<ArrayList<BidEntity>>() {}.getType());
            if (bidEntities != null && bidEntities.size() > 0) {
                // Cached bids are shown as stored. This is the full response, so unlike
                // requestAllBid it still includes bids whose percent contains "100".
                requestListFinish(true, bidEntities);
            }
        }
    }

    private void getAll(final int page) {
        // Only page 1 fetches the experience header; other pages go straight to the village step
        // and then the bid step.
        if (page == 1) {
            //加载推荐
            InvestApi.getExpBid(new BaseResponseHandler() {
                @Override public void onRequestSuccess(BaseResponse response) {
                    super.onRequestSuccess(response);
                    Gson gson = new Gson();
                    ExpBidEntity entity = gson.fromJson(response.getData(), ExpBidEntity.class);
                    setupExp(entity);
                    // A null entity clears the cached copy, so a stale header is not restored on
                    // the next launch.
                    if (entity != null) {
                        AppContext.getACache().put(CACHE_EXP, entity);
                    } else {
                        AppContext.getACache().remove(CACHE_EXP);
                    }
                    // The chain only goes on after this step succeeds; a failure stops it before
                    // the village and bid requests.
                    requestHamlet(page);
                }

                @Override public void onRequestFailure(BaseResponse response) {
                    super.onRequestFailure(response);
                    loadError(response.getErrMsg());
                }
            });

        } else {
            requestHamlet(page);
        }
    }

    final void requestHamlet(final int page) {
        InvestApi.getTopHamletProject(2, new BaseResponseHandler() {
            @Override public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                Gson gson = new Gson();
                ArrayList<ScatteredInvestmentEntity> list = gson.fromJson(
                    response.getData(), new TypeToken<ArrayList<ScatteredInvestmentEntity>>() {
                    }.getType());
                // setData gets the parsed list before the null check below, so a null result is
                // also passed to the adapter.
                villageBankListAdapter.setData(list);
                // Called after each setData so the nested list inside the header is re-sized to
                // its new rows.
                ViewUtils.setListViewHeightBasedOnChildren(villageListView);
                // The bid request starts before the visibility and caching steps below, and it
                // starts even when the list is null.
                requestAllBid(page);
                if (list != null) {
                    // Only an empty list hides the village header and its "more" link. Nothing
                    // here makes them visible again if a later response has rows.
                    if (list.size() == 0) {
                        villageHeadLL.setVisibility(View.GONE);
                        moreVillageTV.setVisibility(View.GONE);
                    }
                    // The raw response string is cached, not the parsed list, and only when
                    // parsing gave a non-null list.
                    AppContext.getACache().put(CACHE_HAMLET, response.getData());
                }
            }

            @Override public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                loadError(response.getErrMsg());
            }
        });
    }

    final void requestAllBid(int page) {
        InvestApi.getBidListAll(page, getPageSize(), new BaseResponseHandler() {
            @Override public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                Gson gson = new Gson();
                ArrayList<BidEntity> bidEntities = gson.fromJson(
                    response.getData(), new TypeToken<ArrayList<BidEntity>>() {}.getType());
                ArrayList<BidEntity> lists = new ArrayList<>();
                // The null test inside the loop condition makes a null parse give an empty loop.
                for (int i = 0; bidEntities != null && i < bidEntities.size(); i++) {
                    // Bids whose percent text contains "100" are treated as fully subscribed and
                    // hidden; a null percent counts as not full. This is a substring test on the
                    // text, not a number compare.
                    if (bidEntities.get(i).getPercent() == null || !bidEntities.get(i).getPercent().contains("100")) {
                        lists.add(bidEntities.get(i));
                    }
                }
                // If every bid was filtered out, the first original bid is kept so the list is not
                // empty. Example: three bids all at "100%" leave a list holding only the first
                // one.
                if (lists.size()==0 && bidEntities != null && bidEntities.size() > 0){
                    lists.add(bidEntities.get(0));
                }
                // The result is always reported as successful, even with an empty list when the
                // response parsed to null.
                requestListFinish(true, lists);
                // The unfiltered response is cached, so a cached load can show bids that were
                // filtered out here.
                if (null != bidEntities) {
                    AppContext.getACache().put(CACHE_ALLBID, response.getData());
                }
            }

            @Override public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                loadError(response.getErrMsg());
            }
        });
    }

    final void loadError(String errMsg) {
        // With rows already on screen, a failure just ends the refresh and shows a toast. With no
        // rows, the failure layout replaces the screen and its button retries through refreshData.
        if (mListAdapter.getData() != null && mListAdapter.getData().size() > 0) {
            refreshFinish();
            AppContext.showToast(errMsg);
        } else {
            showLoadingFailLayout(mContext.getResources().getString(R.string.error_view_load_error),
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        refreshData();
                    }
                });
        }
    }

    /**
     * 技术体验标的
     */

    final void setupExp(ExpBidEntity expBidEntity) {
        // A null entity changes nothing, so the current totals and project list stay on screen.
        if (expBidEntity != null) {
            totalInvestTV.setText(StringUtils.formatAmount(expBidEntity.getTotalInvest(), false));
            totalIncomeTV.setText(StringUtils.formatAmount(expBidEntity.getTotalEarnings(), false));
            // The project list arrives as a JSON string inside the entity and is parsed a second
            // time here.
            setupHnBid(expBidEntity.getHntList());
        }
    }

    private void setupHnBid(String json) {
        if (StringUtils.isNotEmpty(json)) {
            Gson gson = new Gson();
            ArrayList<HnProjectDetailEntity> hnProjectList = gson.fromJson(
                json, new TypeToken<ArrayList<HnProjectDetailEntity>>() {}.getType());
            // An empty array still reaches the adapter and clears the list; only a null parse is
            // skipped.
            if (hnProjectList != null) {
                hnListAdapter.setData(hnProjectList);
                ViewUtils.setListViewHeightBasedOnChildren(hntListView);
            }
        }
    }

    @Override protected void setListener() {
        super.setListener();

        moreHntTV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The header and footer "more" links post the same event key with values 1 and 2.
                RxBus.get().post("jump_invest_list", 1);
            }
        });
        moreScatterTV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                RxBus.get().post("jump_invest_list", 2);
            }
        });
        newExpectLL.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(mContext, ExperienceBidActivity.class);
                startActivity(intent);
            }
        });
        moreVillageTV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                RxBus.get().post("main_activity_jump", 1);
            }
        });
        investListView.setOnScrollListener(mScrollListener);
        investListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 are the two headers, so position 2 maps to adapter item 0.
                if (position<2) return;
                Object item = mListAdapter.getItem(position - 2);
                if (item != null) {
                    if (item instanceof BidEntity) {
                        BidEntity lityitem = (BidEntity) item;
                        // Bid entities open a screen by type: "credit" opens the creditor detail
                        // and "loan" opens the scatter detail. Any other type does nothing.
                        if (StringUtils.equals(lityitem.getType(), "credit")) {
                            String id1 = lityitem.getId();
                          showCreditorDetail(id1);
                        } else if (StringUtils.equals(lityitem.getType(), "loan")) {
                            UIHelper.showScatterInvestDetailActivity(mContext, lityitem.getId());
                        }
                    } else if (item instanceof ScatteredInvestmentEntity) {
                        ScatteredInvestmentEntity scatteredInvestmentEntity =
                            (ScatteredInvestmentEntity) item;
                        UIHelper.showScatterInvestDetailActivity(mContext,
                            scatteredInvestmentEntity.getRid());
                    } else if (item instanceof CreditBidEntity) {
                        String id1 = ((CreditBidEntity) item).getApplyId();
                        showCreditorDetail(id1);
                    }
                }
            }
        });

        hntListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = hnListAdapter.getItem(position);
                // The nested project list has no headers, so the click position is the adapter
                // position.
                if (item != null && item instanceof HnProjectDetailEntity) {
                    HnProjectDetailEntity project = (HnProjectDetailEntity) item;
                    UIHelper.showHntDetail(mContext, project.getProductId());
                }
            }
        });

        villageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
                Object item = villageBankListAdapter.getItem(position);
                if (item != null && item instanceof ScatteredInvestmentEntity) {
                    ScatteredInvestmentEntity project = (ScatteredInvestmentEntity) item;
                    // Village rows open the scatter detail with getBidId, while scatter entities
                    // in the main list use getRid.
                    UIHelper.showScatterInvestDetailActivity(mContext, project.getBidId());
                }
            }
        });
    }

    /**
     * 显示债权详情
     */
  final void showCreditorDetail(String id){
    Bundle bundle = new Bundle();
    // The id is passed under the "creditorId" key for CreditorDetailActivity to read.
    bundle.putString("creditorId", id);
    StringUtils.startActivity(mContext, CreditorDetailActivity.class, bundle);
  }


    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes each time the fragment is shown again after being hidden, and only while it is
        // visible.
        if (!hidden && isVisible()) {
            refreshData();
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("RefreshInvestReceiver");
        initEventBus();
    }

    private void initEventBus() {
        // The returned observable is kept so onDestroy can unregister the same instance under the
        // same key.
        mRefreshObservable = RxBus.get().register("TransferInvest", Boolean.class);
        mRefreshObservable.subscribe(new Action1<Boolean>() {
            @Override public void call(Boolean aBoolean) {
                // A false value is ignored. A true value only sets the flag, so the refresh waits
                // until the fragment next resumes.
                if (aBoolean) {
                    isRefresh = true;
                }
            }
        });
    }

    @Override public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister("TransferInvest", mRefreshObservable);
    }

    @Override public void onResume() {
        super.onResume();
        if (isRefresh) {
            // The flag is cleared after refreshing, so several events before one resume still
            // cause a single refresh.
            refreshData();
            isRefresh = false;
        }
    }
}
