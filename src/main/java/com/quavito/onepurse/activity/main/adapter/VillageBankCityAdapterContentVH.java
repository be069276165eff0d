/*
 * Holds the name TextView of one city row; VillageBankCityAdapter sets its text to the region name
 * on bind, and the adapter reference is only stored.
 */
package com.quavito.onepurse.activity.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavito.onepurse.R;

class VillageBankCityAdapterContentVH extends RecyclerView.ViewHolder {

    final VillageBankCityAdapter adapter;
    /**
     * 要初始化的组件
     */
    TextView tv;

    /**
     * 构造函数
     *
     * @param adapter
     * @param view
     */
    public VillageBankCityAdapterContentVH(VillageBankCityAdapter adapter, View view) {
        super(view);

        this.adapter = adapter;

        tv = (TextView) view.findViewById(R.id.tv_name);

    }


}
