/*
 * Shows a paged list of scattered investment projects for one hamlet. The hamlet's id and title
 * come as extras on the host activity's intent. Both the first load and each page asked for by the
 * base class go through requestScatterBid. It calls InvestApi and hands the parsed list to
 * requestListFinish, or sends a failure to loadError. A true "TransferInvest" event on RxBus sets
 * isRefresh, and the next onResume reloads the list and clears the flag. Tapping an item opens the
 * detail screen for that bid.
 */
package com.quavito.onepurse.activity.main.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.SimpleBackActivity;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.main.adapter.VillageBankListAdapterV2;
import com.quavito.onepurse.base.BaseListFragment;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.entity.ScatteredInvestmentEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.InvestApi;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

/**
 * 村级资金详情
 * 参数: "hamletId", "hamletTitle"
 */
public class VillageBankListFragmentV2 extends BaseListFragment {

    private ListView investListView;
    private String hamletId;
    
    @Override
    protected int getLayoutId() {
        return 2130968693;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Each request to InvestApi asks for 6 items, because requestScatterBid reads this back
        // through getPageSize.
        setPageSize(6);

        // The extras are read from the activity's intent, not from fragment arguments. If
        // "hamletId" is absent, hamletId stays null and is still passed to every request.
        hamletId = mContext.getIntent().getStringExtra("hamletId");
        String hamletTitle = mContext.getIntent().getStringExtra("hamletTitle");

        ((SimpleBackActivity) getActivity()).setTitle(hamletTitle);

        investListView = (ListView) rootView.findViewById(R.id.list);
        // The list view is stored in the inherited mListView as well, so the base class and this
        // class work on the same ListView and adapter.
        mListView = investListView;
        mListAdapter = new VillageBankListAdapterV2();
        investListView.setAdapter(mListAdapter);
    }

    @Override
    protected void requestList(int page) {
        requestScatterBid(page);
    }

    @Override
    protected void loadData() {
        refreshData();
    }

    /**
     * 获取分散投资列表
     */
    private void requestScatterBid(int page) {
        InvestApi.getFinProjectByHamletId(hamletId ,page, getPageSize(),
                new BaseResponseHandler() {

                    @Override
                    public void onRequestSuccess(BaseResponse baseResponse) {
                        super.onRequestSuccess(baseResponse);
                        // The anonymous TypeToken subclass keeps the generic type
                        // ArrayList<ScatteredInvestmentEntity>, so Gson can build typed entities
                        // instead of plain maps.
                        ArrayList<ScatteredInvestmentEntity> list = new Gson()
                                .fromJson(
                                        baseResponse.getData(),
                                        new TypeToken<ArrayList<ScatteredInvestmentEntity>>() {
                                        }.getType());
                        requestListFinish(true, list);
                    }

                    @Override
                    public void onRequestFailure(BaseResponse baseResponse) {
                        super.onRequestFailure(baseResponse);
                        // 操作失败
                        loadError(baseResponse.getErrMsg());
                    }
                });
    }
    final void loadError(String errMsg) {
        // If the adapter already holds rows, as when a later page fails, the refresh state is
        // ended and the error is shown as a toast, so the rows already shown stay visible. With no
        // rows, the failure layout replaces the list, and its retry click calls refreshData.
        if (mListAdapter.getData() != null && mListAdapter.getData().size() > 0) { // 如果是加载已更多
            refreshFinish();
            AppContext.showToast(errMsg);
        } else {
            showLoadingFailLayout(mContext.getResources().getString(2131230812),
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
        investListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Object object = mListAdapter.getItem(position);
                // Adapter items that are not ScatteredInvestmentEntity are ignored, so tapping
                // them does nothing.
                if (object != null && object instanceof ScatteredInvestmentEntity) {
                    ScatteredInvestmentEntity bid = (ScatteredInvestmentEntity) object;
                    UIHelper.showScatterInvestDetailActivity(mContext,
                            bid.getBidId());
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads when the fragment is shown again after being hidden, and only if it is actually
        // visible.
        if (!hidden && isVisible()) {
            refreshData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter refreshFilter = new IntentFilter();
        refreshFilter.addAction("RefreshInvestReceiver");
        initEventBus();
    }

    /**
     * 初始化EventBus
     */
    private void initEventBus() {
        // The subscription is tied to the "TransferInvest" tag. onDestroy unregisters this same
        // observable under the same tag.
        mRefreshObservable = RxBus.get().register("TransferInvest", Boolean.class);
        mRefreshObservable.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isRefresh2) {
                // Only a true value sets the flag. A false value never clears a refresh that is
                // already pending.
                if (isRefresh2) {        //判断值是否为true
                    isRefresh = true;   //标记为需要刷新状态
                }
            }
        });
    }

    /**
     * Set by the bus callback and read and cleared in onResume, so many events before one resume
     * cause a single reload.
     */
    boolean isRefresh = false;
    private Observable<Boolean> mRefreshObservable;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribe
        RxBus.get().unregister("TransferInvest", mRefreshObservable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, if an event arrives while another screen covers this one, returning to it
        // reloads once and resets the flag, so later resumes do not reload again.
        if (isRefresh) {
            refreshData();
            isRefresh = false;
        }
    }
}
