/*
 * Requests coupon options for one scattered-investment purchase and parses the reply. initView
 * reads "rid" and "amount" from the host activity's intent extras. loadData then asks for page 1,
 * which sends both values through UserApi.preInvestScatter. isCanLoadMore returns false, so paging
 * past that first request is turned off. The success callback converts the response data into a
 * CouponOption with Gson.
 */
package com.quavito.onepurse.activity.invest;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseListFragment;
import com.quavito.onepurse.entity.CouponOption;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

/**
 * 选择优惠券
 */

public class SelectCouponsFragment extends BaseListFragment {

    private String rid;
    private String amount;

    @Override
    protected int getLayoutId() {
        return R.layout.common_ptr_listview_layout;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        rid = mContext.getIntent().getExtras().getString("rid");
        amount = mContext.getIntent().getExtras().getString("amount");
    }

    @Override
    protected boolean isCanLoadMore() {
        return false;
    }

    @Override
    protected void loadData() {
        super.loadData();
        requestList(1);
    }

    @Override
    protected void requestList(int page) {
        // The page argument is not sent; the request depends only on rid and amount.
        UserApi.preInvestScatter(rid, amount, new BaseResponseHandler() {

            @Override
            public void onRequestFailure(BaseResponse baseBeen) {
                super.onRequestFailure(baseBeen);
            }

            @Override
            public void onRequestSuccess(BaseResponse baseBeen) {
                super.onRequestSuccess(baseBeen);
                CouponOption option = new Gson().fromJson(baseBeen.getData(), new TypeToken<CouponOption>() {
                }.getType());
            }
        });
    }
}
