/*
 * Shows a paged list of scattered-investment bids with three sort modes: default, interest rate
 * and duration. setSortType updates the header colours and arrow icons and sets the orderType and
 * order query values. onClick applies the chosen mode, then clears the adapter and requests page 1
 * again. requestList sends orderType, page, page size and order to InvestApi.getNormalBidList and
 * passes the Gson-parsed list to requestListFinish. Tapping a row opens the detail screen for that
 * bid's rid.
 */
package com.quavito.onepurse.activity.invest.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.invest.adapter.BidListAdapter;
import com.quavito.onepurse.base.BaseListFragment;
import com.quavito.onepurse.entity.ScatteredInvestmentEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.InvestApi;

import java.lang.reflect.Type;
import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

public class ScatteredInvestmentListFragment extends BaseListFragment implements View.OnClickListener {

    private ImageView sortInterestsIV;
    private ImageView sortDurationIV;
    private LinearLayout sortInterestsLL;
    private LinearLayout sortsortDurationLL;
    private TextView sortDefaultTV;
    private TextView sortInterestsTV;
    private TextView sortDurationTV;

    /**
     * Sort field sent to the server: "" for default, "yearRate" for mode 2, "deadline" for mode 3.
     */
    private String orderType = "";
    /**
     * Direction sent with orderType, either "desc" or "asc". Tapping the same mode again flips it.
     */
    private String order = "desc";
    // 1: default, 2: interest rate, 3: duration
    private int type = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scattered_investment_list;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        sortInterestsIV = (ImageView) view.findViewById(R.id.sort_interests_iv);
        sortDurationIV = (ImageView) view.findViewById(R.id.sort_duration_iv);
        sortDefaultTV = (TextView) view.findViewById(R.id.sort_default);
        sortInterestsTV = (TextView) view.findViewById(R.id.sort_interests_tv);
        sortDurationTV = (TextView) view.findViewById(R.id.sort_duration_tv);
        sortInterestsLL = (LinearLayout) view.findViewById(R.id.sort_interests_ll);
        sortsortDurationLL = (LinearLayout) view.findViewById(R.id.sort_duration_ll);

        mListView = (ListView) view.findViewById(R.id.scroll_listview);
        mListView.setOnScrollListener(mScrollListener);
        mListAdapter = new BidListAdapter();
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header view is added to this list, so the click position indexes the adapter
                // data directly.
                ScatteredInvestmentEntity entity = (ScatteredInvestmentEntity) mListAdapter.getData().get(position);
                UIHelper.showScatterInvestDetailActivity(mContext, entity.getRid());
            }
        });

        // type already equals 1 here, so this just applies the default colours, the neutral icons,
        // an empty orderType and "desc".
        setSortType(1);
    }

    @Override
    protected void loadData() {
        super.loadData();
        showLoadingLayout();
        // The first load always starts at page 1 with the current sort values.
        requestList(1);
    }

    @Override
    protected void requestList(final int page) {
        InvestApi.getNormalBidList(orderType, page, getPageSize(), order, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                Type type = new TypeToken<ArrayList<ScatteredInvestmentEntity>>() {
                }.getType();
                Gson gson = new Gson();
                // A null parse result is still reported as a success, with the list passed to
                // requestListFinish as it is.
                ArrayList<ScatteredInvestmentEntity> list = gson.fromJson(response.getData(), type);
                requestListFinish(true, list);
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                requestListFinish(false, null);
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        sortDefaultTV.setOnClickListener(this);
        sortsortDurationLL.setOnClickListener(this);
        sortInterestsLL.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sort_default:
                setSortType(1);
                break;
            case R.id.sort_interests_ll:
                setSortType(2);
                break;
            case R.id.sort_duration_ll:
                setSortType(3);
                break;
        }

        // Every header tap reloads, even a repeated tap on default. The adapter is cleared and
        // mCurrentPage reset so paging restarts under the new ordering.
        showLoadingLayout();
        mListAdapter.clear();
        mCurrentPage = 1;
        requestList(mCurrentPage);
    }

    /**
     * A mode different from the last one always starts in "desc" with a down arrow. Repeating the
     * same mode flips the direction. For example, the first tap on interest gives desc, the second
     * asc with an up arrow, and the third desc again. Choosing the other sortable mode resets this
     * icon to neutral.
     */
    private void setSortType(int returnType) {
        switch (returnType) {
            case 1:
                sortDefaultTV.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                sortInterestsTV.setTextColor(mContext.getResources().getColor(R.color.text_title_color));
                sortDurationTV.setTextColor(mContext.getResources().getColor(R.color.text_title_color));

                sortInterestsIV.setImageResource(R.mipmap.icon_defualt_black);
                sortDurationIV.setImageResource(R.mipmap.icon_defualt_black);
                orderType = "";
                order = "desc";
                break;
            case 2:
                orderType = "yearRate";
                sortDefaultTV.setTextColor(mContext.getResources().getColor(R.color.text_title_color));
                sortInterestsTV.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                sortDurationTV.setTextColor(mContext.getResources().getColor(R.color.text_title_color));

                sortDurationIV.setImageResource(R.mipmap.icon_defualt_black);
                // This compares against the mode before the tap, which is why type is updated only
                // after the switch.
                if (type == returnType) {
                    if (order.equals("desc")) {
                        order = "asc";
                        sortInterestsIV.setImageResource(R.mipmap.icon_sort_top);
                    } else {
                        order = "desc";
                        sortInterestsIV.setImageResource(R.mipmap.icon_sort_down);
                    }
                } else {
                    sortInterestsIV.setImageResource(R.mipmap.icon_sort_down);
                    order = "desc";
                }
                break;
            case 3:
                orderType = "deadline";
                sortDefaultTV.setTextColor(mContext.getResources().getColor(R.color.text_title_color));
                sortInterestsTV.setTextColor(mContext.getResources().getColor(R.color.text_title_color));
                sortDurationTV.setTextColor(mContext.getResources().getColor(R.color.theme_color));

                sortInterestsIV.setImageResource(R.mipmap.icon_defualt_black);
                if (type == returnType) {
                    if (order.equals("desc")) {
                        order = "asc";
                        sortDurationIV.setImageResource(R.mipmap.icon_sort_top);
                    } else {
                        order = "desc";
                        sortDurationIV.setImageResource(R.mipmap.icon_sort_down);
                    }
                } else {
                    sortDurationIV.setImageResource(R.mipmap.icon_sort_down);
                    order = "desc";
                }
                break;
        }

        // Records the applied mode so the next call can tell a repeated tap from a switch.
        type = returnType;
    }
}
