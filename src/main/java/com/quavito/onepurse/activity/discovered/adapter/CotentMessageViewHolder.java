/*
 * Holds the title, time and content text views of one message row, looked up once when
 * CotentMessageAdapter inflates the row.
 */
package com.quavito.onepurse.activity.discovered.adapter;

import android.view.View;
import android.widget.TextView;

import com.quavito.onepurse.R;

class CotentMessageViewHolder {
    TextView titleTV;
    TextView timeTV;
    TextView contentTV;

    /**
     * The view passed in must contain these three ids, which item_content_message provides.
     */
    public CotentMessageViewHolder(View convertView) {
        titleTV = (TextView) convertView.findViewById(R.id.titleTV);
        timeTV = (TextView) convertView.findViewById(R.id.timeTV);
        contentTV = (TextView) convertView.findViewById(R.id.contentTV);
    }
}
