/*
 * Holds the title TextView of one row in the selection list together with the adapter that created
 * it; the adapter reference is only stored.
 */
package com.quavito.onepurse.activity.main.adapter;

import android.view.View;
import android.widget.TextView;

import com.quavito.onepurse.R;

class SelectTitleListAdapterViewHolder {

    final SelectTitleListAdapter adapter;
    /**
     * 标题
     */
    TextView titleTV;

    public SelectTitleListAdapterViewHolder(SelectTitleListAdapter adapter, View view) {
        this.adapter = adapter;
        titleTV = (TextView) view.findViewById(R.id.TV_title_borrow);
    }



}
