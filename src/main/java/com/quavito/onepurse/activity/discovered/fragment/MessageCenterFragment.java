/*
 * Shows the newest in-station message and the newest platform message as two summary rows, and
 * opens the full list when a row is tapped. Every onResume runs getMessages, which first paints
 * each row from the message cached under its key. It then requests page 1 with size 1 and
 * overwrites both the row and the cache with the first result. The keys "newest_msg_instation" and
 * "newest_msg_paltform" are also written by UserMsgFragment and PlatformMsgFragment when they load
 * page 1, so visiting a list updates what this screen paints next.
 */
package com.quavito.onepurse.activity.discovered.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.utils.DateUtils;
import com.quavito.onepurse.entity.MessageEntity;
import com.quavito.onepurse.entity.SimpleBackPage;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.util.ArrayList;

/**
 * 消息栏
 */
public class MessageCenterFragment extends BaseFragment {

    /**
     * Row containers used as tap targets; they are bound in initView, and setListener needs them
     * to be non-null.
     */
    private LinearLayout instationMsgLL,platformMsgLL;
    /**
     * Views ending in 1 belong to the in-station row and views ending in 2 to the platform row.
     */
    TextView timeTV1,timeTV2,contentTV1,contentTV2;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_center;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        instationMsgLL = (LinearLayout) rootView.findViewById(R.id.ll_instation_msg);
        platformMsgLL = (LinearLayout) rootView.findViewById(R.id.ll_platform_msg);
        timeTV1 = (TextView) rootView.findViewById(R.id.tv_message_time1);
        timeTV2 = (TextView) rootView.findViewById(R.id.tv_message_time2);
        contentTV1 = (TextView) rootView.findViewById(R.id.tv_message_content1);
        contentTV2 = (TextView) rootView.findViewById(R.id.tv_message_content2);
    }

    @Override
    protected void setListener() {
        super.setListener();
        instationMsgLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the in-station list needs a login. A logged-out tap goes to login with 1
                // and the USER_MESSAGE page value. The platform row opens without any check.
                if (!UserCache.isUserLogin()){
                    UIHelper.showLoginWithJump(mContext,1, SimpleBackPage.USER_MESSAGE.getValue());
                }else{
                    UIHelper.showSimpleBack(mContext, SimpleBackPage.USER_MESSAGE);
                }

            }
        });
        platformMsgLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showSimpleBack(mContext, SimpleBackPage.PLAT_MESSAGE);
            }
        });
    }

    /**
     * 获取最新站内消息和平台消息
     */
    private void getMessages() {
        if (UserCache.isUserLogin()) {
            // Cleared first so that a "未登录" text left by an earlier logged-out resume does not
            // stay when nothing is cached.
            contentTV1.setText("");
            // The cached copy lets the row show something at once, before the network answers; it
            // is null when nothing was stored.
            MessageEntity readyMsg = (MessageEntity) AppContext.getACache().getAsObject("newest_msg_instation");
            if (readyMsg != null) {
                // The time is parsed with the pattern yyyy-MM-dd HH:mm:ss and shown as yyyy-MM-dd,
                // so the time of day is dropped.
                timeTV1.setText(DateUtils.formatDate(DateUtils.formatStr(readyMsg.getTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd"));
                contentTV1.setText(readyMsg.getTitle());
            }
            // Page 1 with page size 1 asks for only the newest message. No failure callback is
            // overridden here, so after a failed request the row keeps the cached text.
            UserApi.getInstationMessage(1, 1, new BaseResponseHandler() {
                @Override
                public void onRequestSuccess(BaseResponse response) {
                    super.onRequestSuccess(response);
                    ArrayList<MessageEntity> list = new Gson().fromJson(response.getData(),
                            new TypeToken<ArrayList<MessageEntity>>() {
                            }.getType());
                    // A null or empty list leaves the row as it was painted from the cache.
                    if (list != null && list.size() > 0) {
                        MessageEntity messageEntity = list.get(0);
                        if (messageEntity != null) {
                            timeTV1.setText(DateUtils.formatDate(DateUtils.formatStr(messageEntity.getTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd"));
                            contentTV1.setText(messageEntity.getTitle());
                            // Stores the result for the next resume, under the same key
                            // UserMsgFragment writes.
                            AppContext.getACache().put("newest_msg_instation", messageEntity);
                        }
                    }
                }
            });
        }else {
            contentTV1.setText("未登录");
        }
            // The platform row is painted from the cache and requested whether or not the user is
            // logged in.
            MessageEntity readyMsg2 = (MessageEntity) AppContext.getACache().getAsObject("newest_msg_paltform");
            if (readyMsg2 != null) {
                timeTV2.setText(DateUtils.formatDate(DateUtils.formatStr(readyMsg2.getTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd"));
                contentTV2.setText(readyMsg2.getTitle());
            }

        // The same page 1, size 1 request as for the in-station row; the result is written back
        // under the platform key.
        UserApi.getPaltformMessage(1, 1, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                ArrayList<MessageEntity> list = new Gson().fromJson(response.getData(),
                        new TypeToken<ArrayList<MessageEntity>>() {
                        }.getType());
                if (list != null && list.size() > 0) {
                    MessageEntity messageEntity = list.get(0);
                    if (messageEntity != null) {
                        timeTV2.setText(DateUtils.formatDate(DateUtils.formatStr(messageEntity.getTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd"));
                        contentTV2.setText(messageEntity.getTitle());
                        AppContext.getACache().put("newest_msg_paltform", messageEntity);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a message list or from login reloads both
        // rows.
        getMessages();
    }
}
