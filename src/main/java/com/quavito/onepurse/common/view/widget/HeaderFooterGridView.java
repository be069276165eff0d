/*
 * Adds full-width footer rows to a GridView by wrapping the caller's adapter in an internal
 * adapter with extra positions. Positions run through the caller's items first, then invisible
 * filler cells that complete the last row, then one row of cells per footer. In each footer row
 * the first cell is a container that measures itself to the full row width and holds the footer,
 * and the other cells are invisible placeholders that copy its height. The column count is checked
 * on every measure, so the wrapper recounts when an auto-fit grid changes columns. getAdapter
 * returns the caller's adapter, not the wrapper.
 */
package com.quavito.onepurse.common.view.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * 可加尾部的 GridView：尾部各占一整行（横跨所有列），排在 adapter 的格子后面，
 * 用来放“加载更多/没有更多”等提示。
 */
public class HeaderFooterGridView extends GridView {

    /**
     * Footers in the order they were added; each index is one footer row.
     */
    private final ArrayList<View> footerViews = new ArrayList<View>();
    private WrapAdapter wrapAdapter;
    /**
     * -1 means no measure has run yet, so the first measure never triggers a recount.
     */
    private int lastColumns = -1;

    public HeaderFooterGridView(Context context) {
        super(context);
    }

    public HeaderFooterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderFooterGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Footers added before setAdapter are picked up when the wrapper is created; after that, the
     * wrapper is told to recount.
     */
    public void addFooterView(View v) {
        footerViews.add(v);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters the old wrapper from its adapter so a replaced adapter's changes no longer
        // reach this grid.
        if (wrapAdapter != null) {
            wrapAdapter.release();
        }
        // Null clears the grid; otherwise every position goes through WrapAdapter.
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public ListAdapter getAdapter() {
        return wrapAdapter == null ? null : wrapAdapter.adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 自动列数时量过一次才知道列数，变化后尾部行要重新排
        int columns = getColumns();
        // Recounts only when the column count changes after the first measure, for example from 3
        // to 4 when the grid widens.
        if (lastColumns != -1 && columns != lastColumns && wrapAdapter != null) {
            lastColumns = columns;
            wrapAdapter.notifyDataSetChanged();
        }
        lastColumns = columns;
    }

    private int getColumns() {
        // Clamped to at least 1 so the modulo and division in WrapAdapter never divide by zero,
        // even while getNumColumns is not yet positive.
        return Math.max(1, getNumColumns());
    }

    private int getRowWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * 尾部行的容器：放在行首，宽度按整行测量，盖住同一行其余的占位格
     */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's measured width minus padding instead of the cell spec, so the
            // container spans all columns; before the grid is measured, the given spec is kept.
            int width = getRowWidth();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 尾部行里除行首外的空格子，高度跟行首的尾部 View 一致
     */
    private static class PlaceholderView extends View {
        private final View rowView;

        PlaceholderView(Context context, View rowView) {
            super(context);
            this.rowView = rowView;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The height is forced to the container's last measured height so the rest of the
            // footer row matches it; the width keeps the cell spec.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rowView.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    private class WrapAdapter extends BaseAdapter {
        final ListAdapter adapter;
        /**
         * Forwards the wrapped adapter's change events so the grid recounts slots and footers.
         */
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };
        /**
         * One container per footer row, cached so a footer keeps the same container across getView
         * calls.
         */
        private final ArrayList<FullWidthLayout> footerContainers = new ArrayList<FullWidthLayout>();

        WrapAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(observer);
        }

        void release() {
            adapter.unregisterDataSetObserver(observer);
        }

        /** adapter 的格子数，有尾部时补齐到整行 */
        private int itemSlots() {
            int count = adapter.getCount();
            int columns = getColumns();
            // Pads only when footers exist: 7 items in 3 columns become 9 slots, so the footers
            // start on a fresh row. Without footers, no fillers are added.
            if (!footerViews.isEmpty() && count % columns != 0) {
                count += columns - count % columns;
            }
            return count;
        }

        @Override
        public int getCount() {
            // Each footer takes a whole row: 7 items, 3 columns and 2 footers give 9 + 6 = 15
            // positions.
            return itemSlots() + footerViews.size() * getColumns();
        }

        private boolean isAdapterItem(int position) {
            return position < adapter.getCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because filler and footer positions are always disabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return isAdapterItem(position) && adapter.isEnabled(position);
        }

        @Override
        public Object getItem(int position) {
            return isAdapterItem(position) ? adapter.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return isAdapterItem(position) ? adapter.getItemId(position) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            // Filler and footer cells report the header/footer type, which the grid does not
            // recycle, so the count stays that of the wrapped adapter.
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return isAdapterItem(position) ? adapter.getItemViewType(position)
                    : AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
        }

        private View footerRowView(int row, int column) {
            View view = footerViews.get(row);
            // The cache is grown with nulls so the set call below stays in range.
            while (footerContainers.size() <= row) {
                footerContainers.add(null);
            }
            FullWidthLayout container = footerContainers.get(row);
            // A new container is built when none exists or the footer is no longer in it. The
            // footer is detached from any old parent first, because a view can have only one
            // parent.
            if (container == null || container.getChildAt(0) != view) {
                container = new FullWidthLayout(getContext());
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                footerContainers.set(row, container);
            }
            if (column == 0) {
                return container;
            }
            // A fresh placeholder is made on every call and sized from the row's container.
            return new PlaceholderView(getContext(), container);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (isAdapterItem(position)) {
                return adapter.getView(position, convertView, parent);
            }
            // Positions between the item count and the padded slot count are the row fillers.
            if (position < itemSlots()) {
                // 补齐最后一行的空格子
                View empty = new View(getContext());
                empty.setVisibility(INVISIBLE);
                return empty;
            }
            int columns = getColumns();
            // Offset into the footer rows: with 9 slots and 3 columns, position 13 gives f = 4,
            // which is row 1, column 1, a placeholder for the second footer.
            int f = position - itemSlots();
            return footerRowView(f / columns, f % columns);
        }
    }
}
