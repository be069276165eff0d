/*
 * Shows a paged list of series bids as CreditHntEntity rows, six per page. loadData first replays
 * the cached JSON of page 1 through requestListFinish, then refreshes from the network. Each
 * successful page goes through the same requestListFinish path, and page 1 also overwrites the
 * cache. A failed request shows a full-screen retry when the list is empty, or a toast over the
 * rows already shown. Tapping a row opens one of two detail screens, depending on its bid type.
 */
package com.quavito.onepurse.activity.main.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.main.adapter.HnListAdapterV2;
import com.quavito.onepurse.base.BaseListFragment;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.InvestApi;

import java.util.ArrayList;

public class HnListFragmentV2 extends BaseListFragment
{
    /**
     * Cache key for the raw JSON of page 1, written in requestList and read in loadCache.
     */
    String cacheName = "credit_hnt_list_v2";

    @Override
    protected void initView(View view)
    {
        super.initView(view);
        // Set before any request, since requestList sends getPageSize with each page number.
        setPageSize(6);
        mListView = (ListView) findViewById(R.id.lv_list);
        ((ListView) mListView).setDividerHeight(10);
        mListAdapter = new HnListAdapterV2();
        mListView.setAdapter(mListAdapter);

    }

    @Override
    protected void loadData()
    {
        super.loadData();
        // The cache is loaded before refreshData, so stored rows appear while the network request
        // is pending.
        loadCache();
        refreshData();
    }

    private void loadCache()
    {
        String result = AppContext.getACache().getAsString(cacheName);
        if (StringUtils.isNotEmpty(result))
        {
            Gson gson = new Gson();
            ArrayList<CreditHntEntity> list = gson.fromJson(result, new TypeToken<ArrayList<CreditHntEntity>>()
            {
            }.getType());
            // An empty cached array is ignored, which leaves the list empty until the network
            // answers.
            if (list != null && list.size() > 0)
            {
                requestListFinish(true, list);
            }
        }
    }

    @Override
    protected void requestList(final int page)
    {
        InvestApi.getCreditHnList(page, getPageSize(), new BaseResponseHandler()
        {
            @Override
            public void onRequestSuccess(BaseResponse dataObj)
            {
                super.onRequestSuccess(dataObj);
                Gson gson = new Gson();
                ArrayList<CreditHntEntity> list = gson.fromJson(dataObj.getData(), new TypeToken<ArrayList<CreditHntEntity>>()
                {
                }.getType());
                requestListFinish(true, list);

                // Only page 1 is stored, so the cache holds just the first page rather than every
                // page scrolled through. A null parse is never stored.
                if (list != null && 1 == page)
                {
                    //持久化
                    AppContext.getACache().put(cacheName, dataObj.getData());
                }
            }

            @Override
            public void onRequestFailure(BaseResponse dataObj)
            {
                super.onRequestFailure(dataObj);
                loadError(dataObj.getErrMsg());
            }
        });
    }

    final void loadError(String errMsg)
    {
        // When there are no rows to keep, such as a first load that fails with no cache, the
        // failure layout replaces the list and its retry button calls refreshData. Otherwise the
        // rows stay and only the message is shown.
        if (mListAdapter.getData() == null || mListAdapter.getData().size() <= 0)
        {
            showLoadingFailLayout(mContext.getResources().getString(R.string.load_net_error), new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    refreshData();
                }
            });
        } else
        {
            refreshFinish();
            AppContext.showToast(errMsg);
        }
    }

    @Override
    protected void setListener()
    {
        super.setListener();
        mListView.setOnScrollListener(mScrollListener);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Object obj = mListAdapter.getItem(position);
                if (obj != null && obj instanceof CreditHntEntity)
                {
                    CreditHntEntity entity = (CreditHntEntity) obj;
                    // The comparison is exact and case-sensitive: only "HNT" opens the HNT detail,
                    // and any other type opens the scattered investment detail, both keyed by
                    // rowId.
                    if (entity.getBidNewType().equals("HNT"))
                    {
                        UIHelper.showHntDetail(mContext,entity.getRowId());
                    } else
                    {
                        UIHelper.showScatterInvestDetailActivity(mContext, entity.getRowId());

                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.hn_list_activity;
    }
}
