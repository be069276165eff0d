/*
 * Binds the user's red-packet rows, each showing the friend's account, the day the packet was
 * earned, the invested amount and a claim button. When the item's get status is "Y", the button is
 * disabled and reads "已领取"; otherwise it is enabled and reads "立即领取". Tapping it opens a
 * ReceiveRedPackageDialogFragment for that packet.
 */
package com.quavito.onepurse.activity.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.user.UserRedPackageActivity;
import com.quavito.onepurse.activity.user.dialog.ReceiveRedPackageDialogFragment;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.InvestRedPackageEntity;

/**
 * 我的红包适配器
 */
public class UserRedPackageAdapter extends BaseListAdapter {
    /**
     * Must be a UserRedPackageActivity, since the click handler casts it to show the dialog with
     * its support fragment manager.
     */
    public Context mContext;

    public UserRedPackageAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected View getRealView(final int position, View convertView, ViewGroup parent) {
        UserRedPackageAdapterViewHolder viewHolder;
        if (null != convertView && null != convertView.getTag()) {
            viewHolder = (UserRedPackageAdapterViewHolder) convertView.getTag();
        } else {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_user_red_package, null);
            viewHolder = new UserRedPackageAdapterViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        //红包记录
        final InvestRedPackageEntity item = (InvestRedPackageEntity) getItem(position);
        if (null != item) {
            viewHolder.recordPhoneTV.setText("好友 " + item.getInvestUserAccount());
            // The investment time is parsed with "yyyy-MM-dd HH:mm:ss" and reformatted as
            // "yyyy-MM-dd", so only the day is shown, followed by "得红包".
            String dateTime = StringUtils.timeStamp2Date(StringUtils.date2TimeStamp(item.getInvestDt(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd");
            viewHolder.recordDateTV.setText(dateTime + "得红包");
            viewHolder.recordMoneyTV.setText("投资" + StringUtils.formatAmount(item.getInvestAmt()) + "元");
            //是否已领取
            if (item.getGetStatus().equals("Y")) {
                viewHolder.redPackageBT.setEnabled(false);
                viewHolder.redPackageBT.setText("已领取");
            } else {
                viewHolder.redPackageBT.setEnabled(true);
                viewHolder.redPackageBT.setText("立即领取");
            }
        }

        //点击领取
        viewHolder.redPackageBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the packet id and amount to the dialog, which is shown under the tag
                // "ReceiveRedPackage".
                ReceiveRedPackageDialogFragment.newInstance(item.getLuckyMoneyId(), item.getLuckyAmt())
                        .show(((UserRedPackageActivity) mContext).getSupportFragmentManager(), "ReceiveRedPackage");
            }
        });

        return convertView;
    }
}
