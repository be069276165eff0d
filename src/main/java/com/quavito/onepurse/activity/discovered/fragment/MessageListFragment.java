/*
 * Loads in-station messages one page at a time into a list. initView attaches a
 * CotentMessageAdapter to the list view, loadData asks for page 1, and requestList calls UserApi
 * with the page number and the base class's page size. Every response is passed to
 * requestListFinish, with the parsed list on success or false and null on failure. setListener
 * adds the base class's scroll listener, which needs mListView to be set in initView first.
 */
package com.quavito.onepurse.activity.discovered.fragment;

import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.discovered.adapter.CotentMessageAdapter;
import com.quavito.onepurse.base.BaseListFragment;
import com.quavito.onepurse.entity.MessageEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.util.ArrayList;

public class MessageListFragment extends BaseListFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_list;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        // mListView and mListAdapter are fields of BaseListFragment, so they must be set here
        // before the base class uses them.
        mListView = (ListView) parentView.findViewById(R.id.listView);
        mListAdapter = new CotentMessageAdapter();
        mListView.setAdapter(mListAdapter);

    }

    @Override
    protected void loadData() {
        // The first load always asks for page 1.
        requestList(1);
    }

    @Override
    protected void requestList(int pageNum) {
        UserApi.getInstationMessage(pageNum, getPageSize(), new BaseResponseHandler() {
            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                // On failure requestListFinish gets false and a null list.
                requestListFinish(false, null);
            }

            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                // The TypeToken gives Gson the element type, so the list holds MessageEntity
                // objects.
                ArrayList<MessageEntity> list = new Gson().fromJson(response.getData(),
                        new TypeToken<ArrayList<MessageEntity>>() {
                        }.getType());
                requestListFinish(true, list);
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        // mScrollListener comes from BaseListFragment and needs mListView from initView.
        mListView.setOnScrollListener(mScrollListener);
    }

}
