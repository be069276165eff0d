/*
 * Builds the rows of the in-station message list, each showing a MessageEntity's title, time and
 * HTML content. A holder is made once for each inflated row and kept in the view's tag, so
 * recycled rows reuse their looked-up views.
 */
package com.quavito.onepurse.activity.discovered.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.entity.MessageEntity;

public class CotentMessageAdapter extends BaseListAdapter {
    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        CotentMessageViewHolder holder = null;
        // A recycled view with no tag is treated like a new one and is inflated again.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_content_message, null);
            holder = new CotentMessageViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CotentMessageViewHolder) convertView.getTag();
        }
        // With a null or empty dataList the row is returned without its text set.
        if(dataList != null && dataList.size() > 0){
            int contentIndex = position;
            MessageEntity item = (MessageEntity) dataList.get(contentIndex);
            holder.titleTV.setText(item.getTitle());
            holder.timeTV.setText(item.getTime());
            // The content is rendered with Html.fromHtml, so markup in getContext becomes styled
            // text.
            holder.contentTV.setText(Html.fromHtml(item.getContext()));
        }
        return convertView;
    }
}
