/*
 * Shows the user's creditor-transfer records as a paged list. initView wires up the list view, the
 * scroll listener and the adapter, then asks for page 1. Each page request goes to
 * UserApi.getCreditList with the base class's page size. On success the response is parsed with
 * Gson into a list of CreditorTransferEntity and handed to requestListFinish. On failure the error
 * layout is shown with a retry button.
 */
package com.quavito.onepurse.v2.module.user.ui;

import android.view.View;
import android.widget.AbsListView;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseListFragment;
import com.quavito.onepurse.entity.CreditorTransferEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.util.ArrayList;

public class MyCreditorTransferFragment extends BaseListFragment {
    @Override
    protected int getLayoutId() {
        //布局中是列表
        return R.layout.common_ptr_listview_layout;
    }

    @Override
    protected void initView(View view) {
        mListView = (AbsListView) findViewById(R.id.listView);
        mListView.setOnScrollListener(mScrollListener);
        mListAdapter = new MyCreditorTransferAdapter(mContext);
        mListView.setAdapter(mListAdapter);
        // Loading starts as soon as the views exist, without waiting for a scroll event.
        requestList(1);
    }

    /**
     * 获取列表数据
     *
     * @param current 当前请求页码。第一页传1，以后页码+1即可。
     */
    @Override
    protected void requestList(final int current) {
        UserApi.getCreditList(current, getPageSize(), new BaseResponseHandler() {
            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                showLoadingFailLayout(getString(R.string.error_view_load_error), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry goes through loadData rather than calling requestList again with
                        // the page number that failed.
                        loadData();
                    }
                });
            }

            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                showLoadSuccessLayout();   //只调用，就形成默认的成功的界面展示
                //json解析后，调用listView状态控制方法，这样底部的触发事件、刷新时的loading才有处理
                ArrayList<CreditorTransferEntity> list = new Gson()
                        .fromJson(response.getData(), new TypeToken<ArrayList<CreditorTransferEntity>>() {
                        }.getType());
                // Passing true with the parsed list lets the base class update its footer and
                // refresh state. If the data is null, Gson yields null, and that null is passed on
                // as it is.
                requestListFinish(true, list);
            }
        });
    }
}
