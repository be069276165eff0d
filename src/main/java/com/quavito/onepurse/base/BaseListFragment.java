/*
 * Paged list behaviour over an AbsListView and a BaseListAdapter, which owns the footer row.
 * refreshData requests page 1, and the shared mScrollListener calls loadMore for mCurrentPage
 * while the footer shows loading. requestListFinish applies each result to the adapter, the page
 * counter and the loading overlay. mState keeps one request in flight. A refresh asked for before
 * the view exists, or during a load-more, is stored in pendingRefresh and run from onCreateView or
 * at the end of requestListFinish.
 */
package com.quavito.onepurse.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.quavito.onepurse.R;

import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 分页列表 Fragment 基类。
 * 子类在 initView 里设置 mListView 和 mListAdapter，把 mScrollListener 设给列表（滑到底部自动加载下一页），
 * 实现 requestList(page) 请求一页数据，结果交给 requestListFinish(isSuccess, data)。
 * 页码从 1 开始，一页 pageSize 条；满一页时认为还有下一页，列表尾部显示“加载中”，不满一页时结束分页。
 */
public abstract class BaseListFragment extends BaseFragment {

    public static final int STATE_NONE = 0; //空闲
    public static final int STATE_REFRESH = 1; //刷新第一页中
    public static final int STATE_LOAD_MORE = 2; //加载更多中

    protected AbsListView mListView;
    protected BaseListAdapter mListAdapter;

    protected int pageSize = 10;
    /** 下一次加载更多要请求的页码 */
    protected int mCurrentPage = 1;
    protected int mState = STATE_NONE;
    // 视图创建前或加载更多中要求的刷新（如 ViewPager 先调用 setUserVisibleHint），视图创建后或加载更多结束后补上
    private boolean pendingRefresh = false;

    /**
     * 列表滚动监听：尾部“加载中”露出时加载下一页；尾部为“加载失败”时，用户滑到底停下再试一次
     */
    protected AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // isFootVisible checks mListAdapter first, and the && stops before getFootState when
            // the adapter is null.
            if (scrollState == SCROLL_STATE_IDLE && isFootVisible(view)
                    && mListAdapter.getFootState() == BaseListAdapter.FOOT_ERROR) {
                onLoadingMore();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The adapter null check comes before getFootState, so a missing adapter never starts
            // a load.
            if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                    && mListAdapter != null && mListAdapter.getFootState() == BaseListAdapter.FOOT_LOADING) {
                onLoadingMore();
            }
        }
    };

    private boolean isFootVisible(AbsListView view) {
        // getCount here includes the footer row, so this becomes true once the footer itself is on
        // screen.
        return mListAdapter != null && view.getLastVisiblePosition() >= view.getCount() - 1;
    }

    /**
     * 请求第 page 页的数据，完成后调用 requestListFinish
     */
    protected abstract void requestList(int page);

    /**
     * 刷新：重新请求第一页
     */
    @Override
    public void refreshData() {
        // A null rootView means initView has not yet set the list and adapter. The refresh is
        // therefore stored and run later by onCreateView.
        if (rootView == null || mState == STATE_LOAD_MORE) {
            pendingRefresh = true;
            return;
        }
        mState = STATE_REFRESH;
        requestList(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // This runs after super.onCreateView, so initView and loadData have finished before a
        // stored refresh starts.
        if (pendingRefresh) {
            pendingRefresh = false;
            refreshData();
        }
        return view;
    }

    /**
     * 加载下一页
     */
    protected void loadMore() {
        // Requires mListAdapter to be set; the scroll listener reaches this only after confirming
        // the adapter is non-null.
        mState = STATE_LOAD_MORE;
        mListAdapter.setFootState(BaseListAdapter.FOOT_LOADING);
        requestList(mCurrentPage);
    }

    private void onLoadingMore() {
        if (mState == STATE_NONE && isCanLoadMore()) {
            loadMore();
        }
    }

    /**
     * 一页数据请求结束。第一页：替换列表，为空时显示空数据提示，失败时（列表为空）显示点击重试；
     * 后续页：追加到列表，失败时尾部显示加载失败。
     */
    public void requestListFinish(boolean isSuccess, List data) {
        if (getActivity() == null || mListAdapter == null) {
            return;
        }
        //第一页的话直接变成刷新中
        if (mCurrentPage == 1) {
            mState = STATE_REFRESH;
        }
        if (mState == STATE_LOAD_MORE) {
            if (isSuccess) {
                if (data == null || data.size() == 0) {
                    mListAdapter.setFootState(BaseListAdapter.FOOT_NO_MORE);
                } else {
                    // With pageSize 10, a page of 3 rows is appended and ends paging. mCurrentPage
                    // advances whether the page was full or short.
                    mListAdapter.setFootState(data.size() < pageSize
                            ? BaseListAdapter.FOOT_NO_MORE : BaseListAdapter.FOOT_LOADING);
                    mListAdapter.addData(data);
                    mCurrentPage = mCurrentPage + 1;
                }
            } else {
                mListAdapter.setFootState(BaseListAdapter.FOOT_ERROR);
            }
        } else {
            if (isSuccess) {
                if (data != null && data.size() > 0) {
                    showLoadSuccessLayout();
                    mCurrentPage = 2;
                    // When paging is turned off or the first page is short, the footer is hidden
                    // instead of showing no-more.
                    mListAdapter.setFootState(isCanLoadMore() && data.size() >= pageSize
                            ? BaseListAdapter.FOOT_LOADING : BaseListAdapter.FOOT_HIDE);
                    mListAdapter.setData(data);
                } else {
                    // clear also hides the footer. The empty hint that follows does nothing when
                    // clicked.
                    mListAdapter.clear();
                    showLoadingFailLayout(getNothingMsg(), false, null);
                }
            } else if (mListAdapter.getDataSize() == 0) {
                // After a failed refresh the existing rows are kept; the retry overlay appears
                // only when nothing is listed.
                showLoadingFailLayout(mContext.getResources().getString(R.string.friends_load_fail), true,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshData();
                            }
                        });
            }
        }
        // Idle is restored before pendingRefresh is replayed, so refreshData is not deferred a
        // second time.
        refreshFinish();
        if (pendingRefresh) {
            pendingRefresh = false;
            refreshData();
        }
    }

    /**
     * 结束下拉刷新，回到空闲状态
     */
    protected void refreshFinish() {
        mState = STATE_NONE;
        ptrRefreshComplete();
    }

    /**
     * 第一页没有数据时的提示
     */
    protected String getNothingMsg() {
        return mContext.getResources().getString(R.string.friends_empty);
    }

    /**
     * 能否加载更多
     */
    protected boolean isCanLoadMore() {
        return true;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 列表滚动到顶部时才能下拉刷新
     */
    @Override
    protected boolean isCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        if (mListView != null) {
            // Tests the list itself rather than the frame's content view, so a refresh is allowed
            // only when the list cannot scroll further up.
            return !PtrDefaultHandler.canChildScrollUp(mListView);
        }
        return super.isCanDoRefresh(frame, content, header);
    }
}
