/*
 * Shows the activities page as four tappable panels. Most of them route by login state, to
 * registration, friend invitations or a questionnaire, while the last one opens the experience bid
 * screen directly. initView looks up the panels and setListener attaches the handlers.
 */
package com.quavito.onepurse.activity.discovered.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.discovered.InviteFriendActivity;
import com.quavito.onepurse.activity.invest.ExperienceBidActivity;
import com.quavito.onepurse.activity.user.RegisterActivity;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.entity.SimpleBackPage;

public class ActiveFragment extends BaseFragment {

    private LinearLayout oneLL;
    private LinearLayout twoLL;
    private LinearLayout fourLL;
    private LinearLayout fiveLL;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // setListener dereferences these four fields, so they must be found before it runs.
        oneLL = (LinearLayout) view.findViewById(R.id.ll_one);
        twoLL = (LinearLayout) view.findViewById(R.id.ll_two);
        fourLL = (LinearLayout) view.findViewById(R.id.ll_four);
        fiveLL = (LinearLayout) view.findViewById(R.id.ll_five);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dis_active;
    }

    @Override
    protected void setListener() {
        super.setListener();
        // A logged-in user only gets a toast saying they are already registered; anyone else opens
        // RegisterActivity.
        oneLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserCache.isUserLogin()) {
                    AppContext.showToast("您已注册");
                } else {
                    Intent intent = new Intent(mContext, RegisterActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Guests go through UIHelper.showInviteFriends, while logged-in users go straight to
        // InviteFriendActivity.
        twoLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserCache.isUserLogin()) {
                    UIHelper.showInviteFriends(mContext);
                } else {
                    Intent intent=new Intent(mContext,InviteFriendActivity.class);
                    startActivity(intent);
                }

            }
        });
        // Guests are sent to login with jump code 1 and the questionnaire page value. Logged-in
        // users open the questionnaire page directly.
        fourLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserCache.isUserLogin()) {
                    UIHelper.showLoginWithJump(mContext, 1, SimpleBackPage.QUESTIONNAIRE.getValue());
                } else {
                    UIHelper.showSimpleBack(mContext, SimpleBackPage.QUESTIONNAIRE);
                }
            }
        });
        // The experience bid screen opens whatever the login state.
        fiveLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,ExperienceBidActivity.class);
                startActivity(intent);
            }
        });
    }
}
