/*
 * Holds the row list for a ListView adapter. Replacing, appending and clearing the rows each end
 * with notifyDataSetChanged. getView hands each row to getRealView, which by default returns the
 * recycled view unchanged, so subclasses either implement it or override getView.
 */
package com.quavito.onepurse.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单列表适配器：持有数据列表，子类实现 getRealView（或直接重写 getView）绑定每一行。
 * 与 BaseListAdapter 不同，没有“加载更多”的尾部行，行数就是数据条数。
 */
public abstract class Base2Adapter extends BaseAdapter {

    /**
     * The setters store the caller's list reference instead of copying it, so later changes to
     * that list change the rows.
     */
    protected List dataList = new ArrayList();

    /**
     * 替换全部数据并刷新；null 视为空列表
     */
    public void setData(List data) {
        dataList = data != null ? data : new ArrayList();
        notifyDataSetChanged();
    }

    /**
     * 追加数据（加载更多）并刷新
     */
    public void addData(List data) {
        if (data != null && data.size() > 0) {
            // addAll changes the stored list, which after setData is the caller's own list.
            dataList.addAll(data);
        }
        // Notifies even when nothing was added.
        notifyDataSetChanged();
    }

    public List getData() {
        return dataList;
    }

    /**
     * 清空数据并刷新
     */
    public void clear() {
        dataList = new ArrayList();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * 越界时返回 null
     */
    @Override
    public Object getItem(int position) {
        if (dataList != null && position >= 0 && position < dataList.size()) {
            return dataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids do not stay with an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRealView(position, convertView, parent);
    }

    /**
     * 绑定一行；重写了 getView 的子类不用实现
     */
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

    protected LayoutInflater getLayoutInflater(Context context) {
        return LayoutInflater.from(context);
    }
}
