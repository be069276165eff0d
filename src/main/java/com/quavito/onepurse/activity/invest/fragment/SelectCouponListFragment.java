/*
 * Lets the user pick one cash coupon to apply to an investment. Coupons come from
 * UserApi.getMyCoupous and are shown below a "no coupon" header row. A chosen coupon, or an empty
 * CouponEntity from the header, is posted on the "select_coupon" RxBus tag and the host activity
 * finishes. A coupon is accepted only when the intent's "value" amount reaches the limit computed
 * from the coupon's cash and utility percent; otherwise a dialog explains the required amount.
 */
package com.quavito.onepurse.activity.invest.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.invest.adapter.SelectCouponsListAdapter;
import com.quavito.onepurse.base.BaseListFragment;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.CouponEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

public class SelectCouponListFragment extends BaseListFragment {
    private TextView noCouponTV;
    /**
     * Investment amount passed in the intent extra "value". It becomes "0.00" when missing or
     * empty.
     */
    String value;
    /**
     * Prefix that is non-empty only when no amount was passed, so the dialog also asks the user to
     * enter an amount first.
     */
    String hintText = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_coupon_list;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mListView = (ListView) view.findViewById(R.id.scroll_listview);
        // The header occupies list position 0, so every coupon's list position is one more than
        // its adapter index.
        View headerView = getLayoutInflater().inflate(R.layout.header_coupon_list, null);
        noCouponTV = (TextView) headerView.findViewById(R.id.no_coupon_tv);
        ((ListView) mListView).addHeaderView(headerView);

        mListAdapter = new SelectCouponsListAdapter();
        mListView.setOnScrollListener(mScrollListener);
        mListView.setAdapter(mListAdapter);

        // Read in initView so the amount is set before any item can be tapped.
        value = mContext.getIntent().getStringExtra("value");
        if (StringUtils.isEmpty(value)) {
            value = "0.00";
            hintText = "请先输入投资金额。";
        }
    }

    @Override
    protected void loadData() {
        requestList(1);
    }

    @Override
    protected void requestList(final int page) {
        UserApi.getMyCoupous("0", page, getPageSize(), new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                Gson gson = new Gson();
                ArrayList<CouponEntity> listData = gson.fromJson(response.getData(),
                        new TypeToken<ArrayList<CouponEntity>>() {
                        }.getType());
                requestListFinish(true, listData);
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

        noCouponTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A CouponEntity with no fields set is posted to tell the receiver that no coupon
                // was chosen.
                CouponEntity e = new CouponEntity();
                RxBus.get().post("select_coupon", e);
                mContext.finish();
            }
        });

        mListView.setOnScrollListener(mScrollListener);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // position 0 is the header view
                if (i < 1) {
                    return;
                }
                CouponEntity e = (CouponEntity) mListAdapter.getItem(i - 1);
                if (e != null) {
                    double limitAmount = StringUtils.calculateCouponLimit(e.getCouponCash(), e.getUtilityPercent());
                    // For example, value "0.00" fails against any positive limit, and the message
                    // is prefixed with the prompt to enter an amount. With value 500 and a limit
                    // of 1000 the dialog shows; with 1000 or more the coupon is posted.
                    if (StringUtils.parseDouble(value) < limitAmount) {
                        showMessageDialog("该券暂不可用", hintText + "投资" + StringUtils.formatAmount3(String.valueOf(limitAmount)) + "元或以上，可使用该现金券。", "知道了", null);
                    } else {
                        RxBus.get().post("select_coupon", e);
                        mContext.finish();
                    }
                }
            }
        });
    }

    @Override
    protected String getNothingMsg() {
        // Message shown when the coupon list is empty.
        return "暂无可用的现金券。";
    }
}
