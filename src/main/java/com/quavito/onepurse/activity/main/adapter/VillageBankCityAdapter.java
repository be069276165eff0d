/*
 * Supplies the two row kinds of an indexed city list. IndexableAdapter asks for title rows,
 * inflated from item_index_contact and given the index title, and for content rows, inflated from
 * item_village_bank_city and given a RegionEntity name. Each bind casts the holder back to the
 * type its create method returned, so the base adapter must pair title binds with title holders.
 */
package com.quavito.onepurse.activity.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavito.onepurse.R;
import com.quavito.onepurse.common.view.address2.RegionEntity;
import com.quavito.onepurse.common.view.indexrecyclerview.IndexableAdapter;

/**
 * 城市列表适配器：Adapter直接继承IndexableAdapter
 * 泛型传入自己定义的数据结构
 */
public class VillageBankCityAdapter extends IndexableAdapter<RegionEntity> {
    /**
     * Created once from the constructor's context and reused for every inflation.
     */
    private LayoutInflater mInflater;

    public VillageBankCityAdapter(Context context) {
        super();
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        // Passing parent with attachToRoot false applies the parent's layout params without adding
        // the view, since RecyclerView adds the view itself.
        View view = mInflater.inflate(R.layout.item_index_contact, parent, false);
        return new VillageBankCityAdapterIndexVH(this, view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_village_bank_city, parent, false);
        return new VillageBankCityAdapterContentVH(this, view);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        VillageBankCityAdapterIndexVH vh = (VillageBankCityAdapterIndexVH) holder;
        vh.tv.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, RegionEntity entity) {
        VillageBankCityAdapterContentVH vh = (VillageBankCityAdapterContentVH) holder;
        vh.tv.setText(entity.getName());
    }


}
