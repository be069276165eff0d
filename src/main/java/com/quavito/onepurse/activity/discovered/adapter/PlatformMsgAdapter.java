/*
 * Binds platform message entities to rows that show a title and a time, reusing a ViewHolder kept
 * in each row's tag.
 */
package com.quavito.onepurse.activity.discovered.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.entity.MessageEntity;

public class PlatformMsgAdapter extends BaseListAdapter {

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated anew if it is missing or untagged, because the holder is read back
        // from the tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_platform_msg, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageEntity message = (MessageEntity) getItem(position);
        // A null item leaves a reused row showing the title and time from its earlier use.
        if (message != null) {
            holder.newTitleTV.setText(message.getTitle());
            holder.newTimeTV.setText(message.getTime());
        }
        return convertView;
    }

    static class ViewHolder {
        TextView newTitleTV;
        TextView newTimeTV;

        public ViewHolder(View view) {
            newTitleTV = (TextView) view.findViewById(R.id.tv_new_title);
            newTimeTV = (TextView) view.findViewById(R.id.tv_new_time);
        }
    }
}
