/*
 * Flattens a map of titled groups into one list in which each non-empty group gives a title row
 * followed by its entries, and serves that list to RecyclerView. A row is a title exactly when its
 * title is non-null. That one test picks both the view type and which abstract create or bind hook
 * runs. Subclasses supply the four hooks. Clicks on content rows go to the optional listener
 * together with that row's entity.
 */
package com.quavito.onepurse.common.view.indexrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分组索引列表的 RecyclerView 适配器：每组先显示一行索引标题（如 A、B、C），再显示该组的各项。
 * 子类只需提供标题行与内容行的 ViewHolder 及绑定。
 *
 * @param <T> 内容项的数据类型
 */
public abstract class IndexableAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CONTENT = 1;

    /**
     * 内容行的点击
     */
    public interface OnItemContentClickListener<T> {
        void onItemClick(View v, T entity);
    }

    /**
     * One flat row: a title row carries only the title, and a content row carries only the entity
     * with a null title.
     */
    private static class Item<T> {
        final String title;
        final T entity;

        Item(String title, T entity) {
            this.title = title;
            this.entity = entity;
        }
    }

    private final List<Item<T>> mItems = new ArrayList<>();
    private OnItemContentClickListener<T> mOnItemContentClickListener;

    /**
     * 设置数据：键为索引标题，值为该组的内容，按 Map 的迭代顺序显示（如传入 TreeMap 即按字母顺序）
     */
    public void setDatas(Map<String, ? extends List<T>> groups) {
        mItems.clear();
        if (groups != null) {
            for (Map.Entry<String, ? extends List<T>> group : groups.entrySet()) {
                // Empty or null groups are skipped, so no title appears without entries. For
                // example, {A: [x, y], B: []} becomes A, x, y, three rows.
                if (group.getValue() == null || group.getValue().isEmpty()) {
                    continue;
                }
                mItems.add(new Item<T>(group.getKey(), null));
                for (T entity : group.getValue()) {
                    mItems.add(new Item<T>(null, entity));
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        mOnItemContentClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Matches onBindViewHolder's test, so a title row is always bound with a holder from
        // onCreateTitleViewHolder.
        return mItems.get(position).title != null ? TYPE_TITLE : TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_TITLE ? onCreateTitleViewHolder(parent) : onCreateContentViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Item<T> item = mItems.get(position);
        if (item.title != null) {
            onBindTitleViewHolder(holder, item.title);
            // Title rows get no listener, so a tap on a header never reaches the content listener.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
        } else {
            onBindContentViewHolder(holder, item.entity);
            // The listener field is read at click time, so a listener set after binding still
            // works. The entity is the one captured when this row was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemContentClickListener != null) {
                        mOnItemContentClickListener.onItemClick(v, item.entity);
                    }
                }
            });
        }
    }

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);
}
