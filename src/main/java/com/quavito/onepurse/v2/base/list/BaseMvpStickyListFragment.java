/*
 * Runs a paged list on a StickyListHeadersListView. refreshData asks the presenter for page 1, and
 * the list's loading-more callback OnLoadingMore asks for page mCurrentPage. The presenter's
 * requestListFinish answer then fills or extends the adapter and sets the footer. mState keeps
 * requests from overlapping, and a refresh requested during a load-more is held in pendingRefresh
 * until that load-more ends. stickyLV must be set by the time super.onCreateView returns, and
 * adapter must be set before the first answer arrives.
 */
package com.quavito.onepurse.v2.base.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.Base2Adapter;
import com.quavito.onepurse.common.view.stickylistheaders.StickyListHeadersListView;
import com.quavito.onepurse.v2.base.BaseMvpFragment;

import java.util.List;

/**
 * BaseListFragment
 */

public abstract class BaseMvpStickyListFragment<T extends IBaseListPresenter> extends BaseMvpFragment<T> implements
        StickyListHeadersListView.OnLoadingMoreLinstener, IBaseListView {

    // mPresenter (BaseMvpFragment's, which calls its onResume and onDestroy) is set by the
    // subclass in initPresenter(), which onCreate calls before any view or request exists.
    protected StickyListHeadersListView stickyLV;
    protected Base2Adapter adapter;
    //布局
    private View footView;
    private TextView footLoadingTV, footNoMoreTV;
    private LinearLayout footLoadingLL;
    /**
     * The list the current footer belongs to; when onCreateView gets a different stickyLV, as
     * after the view is rebuilt, a new footer is inflated and added to it.
     */
    private StickyListHeadersListView footListView;

    //数据
    protected int mListState = 0;//0/10:隐藏   11:加载更多中   12:没有更多   13:加载失败
    protected int mState = 0;//0 空闲 ， 列表第一页加载中：1 ， 加载更多中：2
    /**
     * Page length sent with each request; a page shorter than this ends paging.
     */
    protected int pageSize = 10;
    /**
     * Page number the next load-more asks for. A non-empty first page sets it to 2, and each
     * non-empty load-more page adds one; refreshData does not reset it.
     */
    protected int mCurrentPage = 1;
    // 加载更多中要求的刷新，加载更多结束后补上
    private boolean pendingRefresh = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //presenter的初始化
        initPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentRootView = super.onCreateView(inflater, container, savedInstanceState);
        stickyLV.setLoadingMoreListener(this);
        if (footView == null || footListView != stickyLV) {
            initFootView();
            footListView = stickyLV;
        }
        if (isLoadDataAuto()) {
            refreshData();//加载数据
        }
        return fragmentRootView;
    }

    private void initFootView() {
        footView = LayoutInflater.from(mContext).inflate(R.layout.loadmore_footview_small, null);
        footLoadingTV = (TextView) footView.findViewById(R.id.tv_loading);
        footNoMoreTV = (TextView) footView.findViewById(R.id.tv_nomore);
        footLoadingLL = (LinearLayout) footView.findViewById(R.id.pb_loading);
        stickyLV.addFooterView(footView);
        // The footer starts hidden until a first page reports more data.
        setFootState(0);
        footView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;//设置foot 无效果
            }
        });
    }

    @Override
    public void requestListFinish(boolean isSuccess, List data) {
        // Answers that arrive after the fragment has left its activity are dropped before any view
        // or resource access.
        if (getActivity() == null) return;
        //第一页的话直接变成刷新中
        if (mCurrentPage == 1) {
            mState = 1;
        }
        //根据请求回来的状态，处理加载中、加载更多、没有更多
        if (mState == 1) {
            if (isSuccess) {
                if (data != null && data.size() > 0) {
                    showLoadSuccessLayout();
                    mCurrentPage = 2;
                    adapter.setData(data);
                    // With pageSize 10, a first page of 10 items sets state 11 so load-more can
                    // start. A page of 7 sets 10, which hides the footer and, since OnLoadingMore
                    // needs 11, stops paging.
                    if (isCanLoadMore() && data.size() >= pageSize) {
                        setFootState(11);//有更多数据
                    } else {
                        setFootState(10);//没有更多数据不能加载
                    }
                } else {
                    // An empty first page shows the empty message and leaves the footer and
                    // mCurrentPage unchanged.
                    loadEmptyViewMsg();
                }
            } else {
                showLoadingFailLayout(mContext.getResources().getString(R.string.friends_load_fail), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshData();
                    }
                });
            }
        } else if (mState == 2) {
            if (isSuccess) {
                if (data == null || data.size() == 0) {
                    setFootState(12);//没有更多数据
                } else {
                    // With pageSize 10, a page of 4 items shows the no-more footer, yet those
                    // items are still appended and mCurrentPage still advances.
                    if (data.size() > 0 && data.size() < pageSize) {
                        setFootState(12);//没有更多数据
                    } else {
                        setFootState(11);//有更多数据
                    }
                    adapter.addData(data);//加载更多数据
                    mCurrentPage = mCurrentPage + 1;
                }
            } else {
                // mCurrentPage is not advanced, so any later load-more asks for the same page.
                setFootState(13);//加载更多失败
            }
        }
        // Back to idle before the deferred refresh; otherwise refreshData would see mState 2 and
        // defer again.
        mState = 0;
        if (pendingRefresh) {
            pendingRefresh = false;
            refreshData();
        }
    }

    protected void loadEmptyViewMsg() {
        showLoadingFailLayout(mContext.getResources().getString(R.string.friends_empty), false, null);
    }


    /**
     * 刷新列表数据
     */
    @Override
    public void refreshData() {
        // Refreshing now would set mState to 1, so the pending load-more answer would be taken as
        // a first page and replace the adapter's data. Instead requestListFinish runs the refresh
        // later.
        if (mState == 2) {
            pendingRefresh = true;
            return;
        }
        super.refreshData();
        mState = 1;
        // Always page 1; mCurrentPage changes only when the answer arrives.
        mPresenter.requestList(1, pageSize);
    }

    /**
     * 加载更多数据
     */
    protected void loadMore() {
        mState = 2;
        mPresenter.requestList(mCurrentPage, pageSize);
    }

    /**
     * 能否加载更多
     */
    protected boolean isCanLoadMore() {
        return true;
    }

    @Override
    public void ptrComplete() {
        if (ptr != null && ptr.isRefreshing()) {
            ptr.refreshComplete();
        }
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * @return 返回true, 打开界面自动加载第一页数据
     */
    protected boolean isLoadDataAuto() {
        return true;
    }

    /**
     * Called from onCreate; it must assign mPresenter, which refreshData and loadMore use.
     */
    protected abstract void initPresenter();

    @Override
    public void OnLoadingMore() {
        // Starts a load-more only when no request is running and the footer says more data exists.
        if (mState == 0 && mListState == 11) {
            loadMore();
        }
    }

    /**
     * 设置尾部view的样式
     */
    private void setFootState(int mState) {
        mListState = mState;
        switch (mState) {
            case 11:
                footView.setVisibility(View.VISIBLE);
                footLoadingLL.setVisibility(View.VISIBLE);
                footLoadingTV.setText(R.string.list_foot_loading);
                footNoMoreTV.setVisibility(View.INVISIBLE);
                break;
            case 12:
                footView.setVisibility(View.VISIBLE);
                footLoadingLL.setVisibility(View.INVISIBLE);
                footNoMoreTV.setVisibility(View.VISIBLE);
                footNoMoreTV.setText(R.string.list_foot_no_more_no_next);
                break;
            case 13:
                footView.setVisibility(View.VISIBLE);
                footLoadingLL.setVisibility(View.INVISIBLE);
                footNoMoreTV.setVisibility(View.VISIBLE);
                footNoMoreTV.setText(R.string.list_foot_error_retry);
                break;
            default:
                footView.setVisibility(View.GONE);
                footLoadingLL.setVisibility(View.GONE);
                footNoMoreTV.setVisibility(View.GONE);
                break;
        }
    }
}
