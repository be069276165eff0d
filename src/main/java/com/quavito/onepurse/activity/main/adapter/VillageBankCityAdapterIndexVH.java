/*
 * Holds the TextView of one index header row; VillageBankCityAdapter writes the group's index
 * title into it on bind, and the adapter reference is only stored.
 */
package com.quavito.onepurse.activity.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavito.onepurse.R;

/**
 * 分组头
 */
class VillageBankCityAdapterIndexVH extends RecyclerView.ViewHolder {

    final VillageBankCityAdapter adapter;
    /**
     * A-Z的字母
     */
    TextView tv;

    /**
     * 构造函数
     *
     * @param adapter
     * @param view
     */
    public VillageBankCityAdapterIndexVH(VillageBankCityAdapter adapter, View view) {
        super(view);

        this.adapter = adapter;

        tv = (TextView) view.findViewById(R.id.tv_index);

    }


}
