/*
 * Drives a paged list through mState. refreshData asks for page 1 and loadMore asks for
 * mCurrentPage; the presenter answers through requestListFinish, which fills or extends
 * mListAdapter, sets its footer and returns mState to 0. mCurrentPage always names the next page
 * to fetch, so it is 2 once a first page has arrived. The scroll listener and the footer state
 * together decide when the next page loads. A refresh that comes too early, or during a load-more,
 * is remembered in pendingRefresh and replayed later.
 */
package com.quavito.onepurse.v2.base.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.v2.base.BaseMvpFragment;

import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * MVP 的分页列表 Fragment 基类。
 * 子类在 initView 里设置 mListView 和 mListAdapter，在 initPresenter 里创建 mPresenter
 * （initView 之后调用，可以用 initView 读到的参数），parseList 把回复数据解析成列表。
 * 列表尾部由 BaseListAdapter 显示“加载中 / 没有更多 / 加载失败”，滑到底部自动加载下一页。
 */
public abstract class BaseMvpListFragment<T extends IBaseListPresenter> extends BaseMvpFragment implements
        IBaseListView {

    protected T mPresenter;
    protected AbsListView mListView;
    protected BaseListAdapter mListAdapter;

    //数据
    protected int mState = 0;//0 空闲 ， 列表第一页加载中：1 ， 加载更多中：2
    protected int pageSize = 10;
    protected int mCurrentPage = 1;
    // 视图和 presenter 创建前或加载更多中要求的刷新（如 ViewPager 先调用 setUserVisibleHint），创建后或加载更多结束后补上
    private boolean pendingRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // 根视图只创建一次，presenter 也只创建一次
        if (mPresenter == null) {
            //presenter的初始化
            initPresenter();
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // After a failed load-more the footer shows FOOT_ERROR and onScroll no longer
                    // loads. The retry happens only when scrolling stops with the last row
                    // visible.
                    if (scrollState == SCROLL_STATE_IDLE
                            && mListAdapter.getFootState() == BaseListAdapter.FOOT_ERROR
                            && view.getLastVisiblePosition() >= view.getCount() - 1) {
                        OnLoadingMore();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    onListViewScroll();
                    // While the footer is at FOOT_LOADING, reaching the last item loads the next
                    // page. OnLoadingMore ignores calls made while mState is not 0, so a burst of
                    // scroll events sends only one request.
                    if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                            && mListAdapter.getFootState() == BaseListAdapter.FOOT_LOADING) {
                        OnLoadingMore();
                    }
                }
            });
            // pendingRefresh covers a refreshData call that came before mPresenter existed; it is
            // honoured even when isLoadDataAuto returns false.
            if (isLoadDataAuto() || pendingRefresh) {
                pendingRefresh = false;
                refreshData();//加载数据
            }
        }
        return view;
    }

    /**
     * 列表滚动时调用
     */
    protected void onListViewScroll() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mPresenter) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mPresenter) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void requestListFinish(boolean isSuccess, List data) {
        if (getActivity() == null || mListAdapter == null) return;
        //第一页的话直接变成刷新中
        if (mCurrentPage == 1) {
            // While mCurrentPage is 1 no page has arrived yet, so any reply, even one that
            // loadMore asked for, is handled as the first page.
            mState = 1;
        }
        if (mState == 1) {
            if (isSuccess) {
                if (data != null && data.size() > 0) {
                    showLoadSuccessLayout();
                    // With pageSize 10, a first page of 10 rows leaves mCurrentPage at 2 and the
                    // footer at FOOT_LOADING; a first page of 7 rows hides the footer instead.
                    mCurrentPage = 2;
                    // 满一页认为还有下一页
                    if (isCanLoadMore() && data.size() >= pageSize) {
                        mListAdapter.setFootState(BaseListAdapter.FOOT_LOADING);//有更多数据
                    } else {
                        mListAdapter.setFootState(BaseListAdapter.FOOT_HIDE);//没有更多数据不能加载
                    }
                    mListAdapter.setData(data);
                } else {
                    mListAdapter.clear();
                    loadEmptyViewMsg();
                }
            } else if (mListAdapter.getDataSize() == 0) {
                // A failed refresh while rows are already shown leaves those rows and the footer
                // as they were; the fail layout only replaces an empty list.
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
                    mListAdapter.setFootState(BaseListAdapter.FOOT_NO_MORE);//没有更多数据
                } else {
                    // Continuing the example, a second page of 4 rows is appended, the footer
                    // becomes FOOT_NO_MORE and mCurrentPage becomes 3. An empty page leaves
                    // mCurrentPage unchanged.
                    if (data.size() < pageSize) {
                        mListAdapter.setFootState(BaseListAdapter.FOOT_NO_MORE);//没有更多数据
                    } else {
                        mListAdapter.setFootState(BaseListAdapter.FOOT_LOADING);//有更多数据
                    }
                    mListAdapter.addData(data);//加载更多数据
                    mCurrentPage = mCurrentPage + 1;
                }
            } else {
                // mCurrentPage is left as it is, so the retry asks for the same page.
                mListAdapter.setFootState(BaseListAdapter.FOOT_ERROR);//加载更多失败
            }
        }
        // mState is reset before pendingRefresh is replayed; otherwise refreshData would see
        // mState 2 and defer the refresh again.
        mState = 0;
        if (pendingRefresh) {
            pendingRefresh = false;
            refreshData();
        }
    }

    /**
     * 第一页没有数据时的提示
     */
    protected void loadEmptyViewMsg() {
        showLoadingFailLayout(mContext.getResources().getString(R.string.friends_empty), false, null);
    }

    /**
     * 刷新列表数据
     */
    @Override
    public void refreshData() {
        // Only a load-more in flight defers a refresh. A refresh during a first-page load goes out
        // at once, as another request for page 1.
        if (mPresenter == null || mState == 2) {
            pendingRefresh = true;
            return;
        }
        super.refreshData();
        mState = 1;
        mPresenter.requestList(1, pageSize);
    }

    /**
     * 加载更多数据
     */
    protected void loadMore() {
        // Sets FOOT_LOADING again so that a footer left at FOOT_ERROR shows loading while the
        // retry runs.
        mState = 2;
        mListAdapter.setFootState(BaseListAdapter.FOOT_LOADING);
        mPresenter.requestList(mCurrentPage, pageSize);
    }

    /**
     * 能否加载更多
     */
    protected boolean isCanLoadMore() {
        // Returning false keeps the footer hidden after the first page and stops OnLoadingMore
        // from ever calling loadMore.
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
     * 创建 mPresenter，在 initView 之后调用
     */
    protected abstract void initPresenter();

    /**
     * 空闲且还有下一页时才加载，滚动不会叠加请求
     */
    private void OnLoadingMore() {
        if (mState == 0 && isCanLoadMore()) {
            loadMore();
        }
    }

    /**
     * 列表滚动到顶部时才能下拉刷新
     */
    @Override
    protected boolean isCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !PtrDefaultHandler.canChildScrollUp(mListView);
    }
}
