/*
 * Shows the paged list of investment records for one loan, identified by rid, inside a list
 * fragment built on BaseListFragment. Each page is fetched through InvestApi with rid, page number
 * and page size, parsed from JSON with Gson and handed back to the base class through
 * requestListFinish. A "TransferInvest" event on RxBus reloads the list, and the observable
 * registered for it is kept so onDestroy can unregister it.
 */
package com.quavito.onepurse.activity.invest.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.invest.adapter.InvestRecordAdapter;
import com.quavito.onepurse.base.BaseListFragment;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.entity.InvestJoinRecordEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.InvestApi;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

/**
 * 散标详情--投资记录
 */
@SuppressLint("ValidFragment")
public class ScatterJoinRecordFragment extends BaseListFragment {

    private String rid;
    /**
     * The same observable that initRxBus registers, so onDestroy can unregister exactly that one.
     */
    private Observable<Boolean> mRefreshObservable;

    /**
     * When this constructor is used, arguments holding "rid" must be set, because onCreate reads
     * rid only from the arguments.
     */
    public ScatterJoinRecordFragment() {
    }

    /**
     * rid为散标id，也存在arguments里，系统重建后在onCreate取回
     */
    public ScatterJoinRecordFragment(String rid) {
        this.rid = rid;
        Bundle args = new Bundle();
        args.putString("rid", rid);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rid = getArguments().getString("rid");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invest_record;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mListView = (ListView) view.findViewById(R.id.lv_data);
        mListAdapter = new InvestRecordAdapter(mContext);
        mListView.setAdapter(mListAdapter);
        // getPageSize() returns this 10 to requestList, so each request asks for ten records.
        setPageSize(10);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Scrolling goes to the base class's listener.
        mListView.setOnScrollListener(mScrollListener);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Each load starts again from page 1, not from the last page shown.
        requestList(1);
    }

    @Override
    protected void requestList(int page) {
        InvestApi.getInvestJoinRecord(rid, page, getPageSize(), new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                // The TypeToken keeps the element type, so Gson builds InvestJoinRecordEntity
                // objects and not maps.
                ArrayList<InvestJoinRecordEntity> list = new Gson().fromJson(response.getData(),
                        new TypeToken<ArrayList<InvestJoinRecordEntity>>() {
                        }.getType());
                requestListFinish(true, list);
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                // On failure the base class gets false and a null list.
                requestListFinish(false, null);
            }
        });
    }

    @Override
    protected String getNothingMsg() {
        return "暂无投资记录";
    }

    /**
     * 详情页下拉刷新或投资成功后都会发送"TransferInvest"，记录从第一页重新加载
     */
    @Override
    protected void initRxBus() {
        super.initRxBus();
        mRefreshObservable = RxBus.get().register("TransferInvest", Boolean.class);
        mRefreshObservable.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // The Boolean sent with the event is not read, so any event reloads.
                refreshData();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The key must match the one in initRxBus, so later events no longer reach this destroyed
        // fragment.
        RxBus.get().unregister("TransferInvest", mRefreshObservable);
    }
}
