/*
 * Shows the user's in-station messages as a paged list, five per page, with an 8 dp gap between
 * rows. loadData requests page 1, and each answer goes to requestListFinish from BaseListFragment.
 * The first message of page 1 is also cached under the key MessageCenterFragment reads for its
 * in-station row. When the host intent carries isTui set to true, a back press first passes
 * through UIHelper.
 */
package com.quavito.onepurse.activity.discovered.fragment;

import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.discovered.adapter.UserMsgAdapter;
import com.quavito.onepurse.base.BaseListFragment;
import com.quavito.onepurse.common.utils.DeviceUtils;
import com.quavito.onepurse.entity.MessageEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.util.ArrayList;

/**
 * 站内信息列表
 */
public class UserMsgFragment extends BaseListFragment {

    /**
     * Fetches the given page with the page size set in initView; loadData starts at page 1.
     */
    @Override
    protected void requestList(final int page) {
            UserApi.getInstationMessage(page, getPageSize(), new BaseResponseHandler() {
                @Override
                public void onRequestSuccess(BaseResponse response) {
                    super.onRequestSuccess(response);
                    ArrayList<MessageEntity> list = new Gson().fromJson(response.getData(),
                            new TypeToken<ArrayList<MessageEntity>>() {
                            }.getType());
                    requestListFinish(true, list);
                    // 第一页的首条即最新消息，缓存下来
                    if (page == 1 && list != null && list.size() > 0) {
                        MessageEntity messageEntity = list.get(0);
                        if (messageEntity != null) {
                            AppContext.getACache().put("newest_msg_instation", messageEntity);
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

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mListView = (ListView) rootView.findViewById(R.id.listview);
        ((ListView) mListView).setDividerHeight(DeviceUtils.dp2px(mContext, 8));
        mListAdapter = new UserMsgAdapter();
        mListView.setAdapter(mListAdapter);
        // Replaces the base page size, so getPageSize returns 5 in requestList.
        setPageSize(5);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Hands scroll events to the base class's listener.
        mListView.setOnScrollListener(mScrollListener);
    }

    @Override
    protected void loadData() {
        requestList(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_listview;
    }

    @Override
    public boolean onBackPressed() {
        // Reads the boolean extra isTui from the host activity's intent; it is false when the key
        // is absent.
        boolean isTui = mContext.getIntent().getExtras().getBoolean("isTui");
        if (isTui){
            // With isTui true, UIHelper.handleJPushActivity runs before the default back handling.
            UIHelper.handleJPushActivity(mContext, isTui);
        }
        // The base class's result still decides whether the back press is consumed.
        return super.onBackPressed();
    }
}
