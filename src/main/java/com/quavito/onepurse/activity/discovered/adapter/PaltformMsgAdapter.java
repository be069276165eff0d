/*
 * Builds the platform announcement rows, each showing only a MessageEntity's title and time in the
 * item_media_reports layout. The holder is made once for each inflated row and kept in the view's
 * tag, so recycled rows skip the view lookups.
 */
package com.quavito.onepurse.activity.discovered.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.entity.MessageEntity;

public class PaltformMsgAdapter extends BaseListAdapter {
    private Context mContext;

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        PaltformMsgViewHolder holder = null;
        if (convertView == null || convertView.getTag() == null) {
            // mContext is set from the parent only when a new row is inflated, not when a row is
            // recycled.
            mContext = parent.getContext();
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_media_reports, null);
            holder = new PaltformMsgViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PaltformMsgViewHolder) convertView.getTag();
        }
        // With a null or empty dataList the row keeps whatever text it last held.
        if (dataList != null && dataList.size() > 0) {
            MessageEntity item = (MessageEntity) dataList.get(position);
            holder.newTitleTV.setText(item.getTitle());
            holder.newTimeTV.setText(item.getTime());
        }
        return convertView;
    }
}
