/*
 * Binds user message entities to rows that show a title, a time and a body. The body is parsed as
 * HTML, and each row's views are cached in a ViewHolder kept in the view's tag.
 */
package com.quavito.onepurse.activity.discovered.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.entity.MessageEntity;

public class UserMsgAdapter extends BaseListAdapter {


    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Untagged or missing rows are inflated fresh, since the holder is read back from the tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_user_msg, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageEntity message = (MessageEntity) getItem(position);
        // A null item leaves a reused row with its previous title, time and body.
        if (message != null) {
            holder.titleTV.setText(message.getTitle());
            holder.timeTV.setText(message.getTime());
            // The message body comes from getContext() and is rendered through Html.fromHtml, so
            // markup shows as styled text. Title and time stay plain.
            holder.contentTV.setText(Html.fromHtml(message.getContext()));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView titleTV;
        TextView timeTV;
        TextView contentTV;

        public ViewHolder(View view) {
            titleTV = (TextView) view.findViewById(R.id.tv_title);
            timeTV = (TextView) view.findViewById(R.id.tv_time);
            contentTV = (TextView) view.findViewById(R.id.tv_content);
        }

    }
}
