/*
 * Shows the signed-in user's profile from UserCache. The user name, mobile and invite link come
 * from the user entity, and the real name and invite code from the account entity. Each group is
 * skipped when its entity is null. Tapping the invite link or the invite code copies its shown
 * text to the clipboard with a confirmation message.
 */
package com.quavito.onepurse.activity.user;

import android.view.View;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.AccountEntity;
import com.quavito.onepurse.entity.UserEntity;

public class UserInfoFragment extends BaseFragment {
    private TextView userNameTV;
    private TextView nameTV;
    private TextView mobileTV;
    TextView invitedUrlTV;
    TextView invitedCodeTV;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        userNameTV = (TextView) findViewById(R.id.userNameTV);
        nameTV = (TextView) findViewById(R.id.nameTV);
        mobileTV = (TextView) findViewById(R.id.mobileTV);
        invitedCodeTV = (TextView) findViewById(R.id.invitedCodeTV);
        invitedUrlTV = (TextView) findViewById(R.id.invitedUrlTV);
    }

    @Override
    protected void loadData() {
        super.loadData();
        UserEntity entity = UserCache.getUserEntity();
        if (entity != null) {
            // Both name labels go through StringUtils.formatUserName rather than showing the raw
            // cached value.
            userNameTV.setText(StringUtils.formatUserName(entity.getUname()));
            mobileTV.setText(entity.getMobile());
            invitedUrlTV.setText(entity.getInviteFriend());
        }
        AccountEntity accountEntity = UserCache.getAccountEntity();
        if (accountEntity != null) {
            nameTV.setText(StringUtils.formatUserName(accountEntity.getName()));
            invitedCodeTV.setText(accountEntity.getInviteCode());
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Copies the view's current text rather than the cached value, so if the entity was null
        // it copies whatever text the layout holds.
        invitedUrlTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtils.copyToBoard(mContext, invitedUrlTV.getText().toString(), "已复制链接，快分享给好友吧！");
            }
        });
        invitedCodeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtils.copyToBoard(mContext, invitedCodeTV.getText().toString(), "已复制邀请码，快分享给好友吧！");
            }
        });
    }
}
