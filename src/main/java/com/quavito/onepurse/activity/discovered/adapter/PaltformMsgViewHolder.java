/*
 * Holds the title, time and container views of one announcement row; PaltformMsgAdapter sets only
 * the title and time.
 */
package com.quavito.onepurse.activity.discovered.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.onepurse.R;

class PaltformMsgViewHolder {
    TextView newTitleTV;
    TextView newTimeTV;
    LinearLayout newItemLL;

    public PaltformMsgViewHolder(View convertView) {
        newTitleTV = (TextView) convertView.findViewById(R.id.newTitleTV);
        newTimeTV = (TextView) convertView.findViewById(R.id.newTimeTV);
        newItemLL = (LinearLayout) convertView.findViewById(R.id.newItemLL);
    }
}
