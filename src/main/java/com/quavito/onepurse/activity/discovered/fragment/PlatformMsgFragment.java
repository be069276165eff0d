/*
 * Shows the platform messages as a paged list and opens a detail screen for a tapped row. loadData
 * asks for page 1, and requestList hands each page's result or failure to requestListFinish from
 * BaseListFragment. The page size comes from getPageSize, because this fragment does not set one.
 * The first message of page 1 is written to the cache key that MessageCenterFragment reads for its
 * platform row.
 */
package com.quavito.onepurse.activity.discovered.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.discovered.PlatformMsgDetailActivity;
import com.quavito.onepurse.activity.discovered.adapter.PlatformMsgAdapter;
import com.quavito.onepurse.base.BaseListFragment;
import com.quavito.onepurse.common.utils.DeviceUtils;
import com.quavito.onepurse.entity.MessageEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.util.ArrayList;

/**
 * 平台消息列表
 */
public class PlatformMsgFragment extends BaseListFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.layout_listview;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // mListView and mListAdapter are fields of the base list fragment, and setListener uses
        // mListView, so both are bound here.
        mListView = (ListView) rootView.findViewById(R.id.listview);
        ((ListView) mListView).setDividerHeight(DeviceUtils.dp2px(mContext, 0));
        mListAdapter = new PlatformMsgAdapter();
        mListView.setAdapter(mListAdapter);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Hands scroll events to the base class's listener.
        mListView.setOnScrollListener(mScrollListener);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, PlatformMsgDetailActivity.class);
                // The tapped row's MessageEntity goes to the detail screen under the extra
                // "message"; position indexes straight into the adapter's data list.
                intent.putExtra("message", (MessageEntity) mListAdapter.getData().get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        requestList(1);
    }

    @Override
    protected void requestList(final int page) {
        UserApi.getPaltformMessage(page, getPageSize(), new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                ArrayList<MessageEntity> list = new Gson().fromJson(response.getData(),
                        new TypeToken<ArrayList<MessageEntity>>() {
                        }.getType());
                // Gson returns null when the data is null or empty, so the list passed on with
                // true may be null.
                requestListFinish(true, list);
                // 第一页的首条即最新消息，缓存下来
                if (page == 1 && list != null && list.size() > 0) {
                    MessageEntity messageEntity = list.get(0);
                    if (messageEntity != null) {
                      AppContext.getACache().put("newest_msg_paltform", messageEntity);
                    }
                }
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                // A failed page is reported with false and a null list.
                requestListFinish(false, null);
            }
        });
    }
}
