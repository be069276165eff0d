/*
 * Shows a list of title strings and colours the entry at selectIndex with main_color and every
 * other entry with lightblack. setSelectIndex stores a new position and makes the list redraw.
 */
package com.quavito.onepurse.activity.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.Base2Adapter;

/**
 * 筛选标题的列表适配器
 */
public class SelectTitleListAdapter extends Base2Adapter {

    /**
     * Captured only when a row is inflated. The first call always inflates because convertView is
     * null then, so the colour lookups below have a context.
     */
    private Context context;
    /**
     * -1 matches no position, so until setSelectIndex is called every row uses the unselected
     * colour.
     */
    private int selectIndex = -1;

    @Override
    protected View getRealView(int pos, View convertView, ViewGroup parent) {

        SelectTitleListAdapterViewHolder viewHolder = null;

        View view = convertView;
        if (view == null || view.getTag() == null) {
            context = parent.getContext();
            view = getLayoutInflater(context).inflate(R.layout.list_item_title_borrow, null);
            viewHolder = new SelectTitleListAdapterViewHolder(this, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (SelectTitleListAdapterViewHolder) view.getTag();
        }

        // Items are cast to String, so the data must hold strings.
        String temp = (String) getItem(pos);
        viewHolder.titleTV.setText(temp);
        // Both branches set the colour because a recycled row may carry the selected colour from
        // its previous position.
        if (pos == selectIndex) {
            viewHolder.titleTV.setTextColor(context.getResources().getColor(R.color.main_color));
        } else {
            viewHolder.titleTV.setTextColor(context.getResources().getColor(R.color.lightblack));
        }
        return view;
    }

    public void setSelectIndex(int position) {
        this.selectIndex = position;
        // notifyDataSetChanged makes the list rebind its visible rows, which moves the highlight.
        notifyDataSetChanged();
    }

}
