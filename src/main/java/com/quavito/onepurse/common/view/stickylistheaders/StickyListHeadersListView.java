/*
 * Keeps one internal scroll listener, installed in the constructor, attached for the view's whole
 * life. It forwards every scroll callback to whatever listener callers set and then fires the
 * load-more callback whenever the last row is on screen. Because of that, setOnScrollListener only
 * swaps the forwarded listener and never replaces the internal one. setAdapter accepts a plain
 * ListAdapter but checks at runtime that it really is a StickyListHeadersAdapter.
 */
package com.quavito.onepurse.common.view.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * se.emilsjolander 的 StickyListHeadersListView（分组标题吸顶），
 * 加上滑到最后一行时通知加载更多（OnLoadingMoreLinstener）。
 */
public class StickyListHeadersListView extends se.emilsjolander.stickylistheaders.StickyListHeadersListView {

    /**
     * 列表滑到底部（最后一行露出）时回调
     */
    public interface OnLoadingMoreLinstener {
        void OnLoadingMore();
    }

    private OnLoadingMoreLinstener loadingMoreListener;
    private AbsListView.OnScrollListener userScrollListener;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calls super directly because this class's own setOnScrollListener only stores a listener
        // and would never install this one.
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (userScrollListener != null) {
                    userScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (userScrollListener != null) {
                    userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Fires on every onScroll while the last row stays visible, not once per arrival,
                // so OnLoadingMore can run many times. For example, total 20, first 15 and visible
                // 5 gives 20 >= 20. An empty list (total 0) or a list with nothing visible never
                // triggers it.
                if (loadingMoreListener != null && totalItemCount > 0 && visibleItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadingMoreListener.OnLoadingMore();
                }
            }
        });
    }

    public void setLoadingMoreListener(OnLoadingMoreLinstener listener) {
        this.loadingMoreListener = listener;
    }

    /**
     * 加载更多的检测要一直挂着，其他滚动监听接在它后面
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        // Null just stops forwarding; load-more detection keeps running either way.
        this.userScrollListener = onScrollListener;
    }

    /**
     * 列表片段里 adapter 的声明类型是普通的 ListAdapter，实际对象须实现 StickyListHeadersAdapter
     */
    public void setAdapter(ListAdapter adapter) {
        // Null passes through to the parent, which clears the adapter. Any other adapter that
        // lacks the sticky interface fails here with a clear message instead of with a
        // ClassCastException at the cast below.
        if (adapter != null && !(adapter instanceof StickyListHeadersAdapter)) {
            throw new IllegalArgumentException(adapter.getClass().getName()
                    + " must implement StickyListHeadersAdapter");
        }
        super.setAdapter((StickyListHeadersAdapter) adapter);
    }
}
