/*
 * Shows one category of coupons in a paged list; the category number goes to both the adapter and
 * the coupon request. Every page is fetched through requestList, which parses the response data
 * into CouponEntity objects and passes them to the base class's requestListFinish. Category 0
 * loads its first page in loadData, while other categories wait until setUserVisibleHint first
 * reports them visible. hasLoadOnce stops that visibility hint from requesting the first page a
 * second time.
 */
package com.quavito.onepurse.activity.user.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.user.adapter.CouponsListAdapter;
import com.quavito.onepurse.base.BaseListFragment;
import com.quavito.onepurse.entity.CouponEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 优惠卷
 */
@SuppressLint("ValidFragment")
public class CouponListFragment extends BaseListFragment {

    /**
     * Set whenever a first page is requested; only setUserVisibleHint reads it.
     */
    private boolean hasLoadOnce = false;
    private int type;

    /**
     * The system recreates the fragment through the empty constructor; onCreate then reads type
     * back from the arguments.
     */
    public CouponListFragment() {
    }

    /**
     * Writes type into the arguments so onCreate reads the same value after recreation through the
     * empty constructor.
     */
    public CouponListFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must have arguments by the time
        // onCreate runs.
        type = getArguments().getInt("type");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_view;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mListView = (ListView) rootView.findViewById(R.id.listview);
        ((ListView) mListView).setDividerHeight(0);
        // The adapter receives the same type, so it renders rows for this category.
        mListAdapter = new CouponsListAdapter(type);
        mListView.setOnScrollListener(mScrollListener);
        mListView.setAdapter(mListAdapter);
    }

    @Override
    protected void loadData() {
        if (type == 0) {
            requestList(1);
            hasLoadOnce = true;
        }
    }


    @Override
    protected void requestList(int pageNum) {
        // Type goes as a string alongside the requested page number and the base class's page
        // size.
        UserApi.getMyCoupous("" + type, pageNum, getPageSize(), new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);

                Gson gson = new Gson();
                // A TypeToken is needed because Gson cannot take a generic ArrayList<CouponEntity>
                // as a plain class.
                Type couponListType = new TypeToken<ArrayList<CouponEntity>>() {
                }.getType();
                ArrayList<CouponEntity> couponList = gson.fromJson(response.getData(), couponListType);
                requestListFinish(true, couponList);
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                // Reports failure to the base class with no items.
                requestListFinish(false, null);
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        mListView.setOnScrollListener(mScrollListener);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first visible hint loads; later visibility changes rely on the base class's
        // scrolling for further pages.
        if (isVisibleToUser && !hasLoadOnce) {
            requestList(1);
            hasLoadOnce = true;
        }
    }

}
