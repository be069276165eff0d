/*
 * A generic list adapter that shows each item as a text tag. Items are only ever appended, through
 * onlyAddAll.
 */
package com.quavito.onepurse.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavito.onepurse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签适配器: 每一项是一个显示 toString() 的标签
 */
public class TagAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final List<T> mDataList = new ArrayList<>();

    public TagAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, and the TextView is looked up again each time.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tag_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_tag);
        // String.valueOf shows "null" for a null item instead of throwing.
        textView.setText(String.valueOf(getItem(position)));
        return convertView;
    }

    /**
     * 在原有的标签后面追加这一组
     */
    public void onlyAddAll(List<T> dataList) {
        // Existing tags are kept; a null dataList would throw from addAll.
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }
}
