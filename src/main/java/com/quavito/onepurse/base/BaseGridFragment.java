/*
 * Adds page-by-page loading to a fragment whose grid is a HeaderFooterGridView. loadData attaches
 * a footer row, the subclass's adapter and a scroll listener once, then calls loadGridData.
 * refreshData requests page 1. The scroll listener requests mCurrentPage while the footer shows
 * loading, or after a failure once the user stops at the bottom. requestListFinish turns each
 * result into adapter data, the next page number and a footer state. mState allows one request at
 * a time, and a refresh asked for during a load-more is kept in pendingRefresh and replayed when
 * that load ends.
 */
package com.quavito.onepurse.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.common.view.widget.HeaderFooterGridView;

import java.util.List;

/**
 * 分页网格 Fragment 基类。
 * 子类在 initView 里设置 mGridView，getAdapter 返回网格的适配器，实现 requestList(page, pageSize)
 * 请求一页数据，结果交给 requestListFinish(isSuccess, data)；loadGridData 为首次加载（默认刷新第一页）。
 * 网格尾部显示“加载中 / 没有更多（setNoMoreMsg 的文字）/ 加载失败”，滑到底部自动加载下一页。
 */
public abstract class BaseGridFragment extends BaseFragment {

    public static final int STATE_NONE = 0; //空闲
    public static final int STATE_REFRESH = 1; //刷新第一页中
    public static final int STATE_LOAD_MORE = 2; //加载更多中

    // 尾部状态
    private static final int FOOT_HIDE = 0;
    /**
     * footState records whether more pages may exist, and the scroll listener reads it to decide
     * when to load.
     */
    private static final int FOOT_LOADING = 1;
    private static final int FOOT_NO_MORE = 2;
    private static final int FOOT_ERROR = 3;

    protected HeaderFooterGridView mGridView;

    /**
     * A response with a full page of this many rows is taken to mean another page may exist.
     */
    protected int pageSize = 10;
    /** 下一次加载更多要请求的页码 */
    protected int mCurrentPage = 1;
    /**
     * onLoadingMore starts a request only in STATE_NONE.
     */
    protected int mState = STATE_NONE;
    // 加载更多中要求的刷新，加载更多结束后补上
    private boolean pendingRefresh = false;

    private View footView;
    private LinearLayout footLoadingLL;
    private TextView footLoadingTV, footNoMoreTV;
    private int footState = FOOT_HIDE;

    /**
     * 网格的适配器
     */
    public abstract Base2Adapter getAdapter();

    /**
     * 请求第 page 页、每页 pageSize 条的数据，完成后调用 requestListFinish
     */
    public abstract void requestList(int page, int pageSize);

    /**
     * 没有更多数据时尾部显示的文字
     */
    protected int setNoMoreMsg() {
        return R.string.list_foot_no_more_no_next;
    }

    /**
     * 首次加载数据
     */
    protected void loadGridData() {
        refreshData();
    }

    /**
     * 视图初始化完成后接上网格的尾部、适配器和滚动监听，再首次加载
     */
    @Override
    protected void loadData() {
        super.loadData();
        // The footView null check stops the footer and listener from being added twice. mGridView
        // must already be set in initView; otherwise the grid is not wired up and only
        // loadGridData runs.
        if (mGridView != null && footView == null) {
            footView = LayoutInflater.from(mContext).inflate(R.layout.loadmore_footview_small, null);
            footLoadingLL = (LinearLayout) footView.findViewById(R.id.pb_loading);
            footLoadingTV = (TextView) footView.findViewById(R.id.tv_loading);
            footNoMoreTV = (TextView) footView.findViewById(R.id.tv_nomore);
            mGridView.addFooterView(footView);
            // The footer starts hidden until the first page shows whether more data exists.
            setFootState(FOOT_HIDE);
            mGridView.setAdapter(getAdapter());
            mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Retries a failed page only when scrolling stops with the last row visible.
                    if (scrollState == SCROLL_STATE_IDLE && footState == FOOT_ERROR
                            && view.getLastVisiblePosition() >= view.getCount() - 1) {
                        onLoadingMore();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Fires while the footer shows loading and the last item is on screen.
                    // Repeated onScroll calls start nothing extra, because onLoadingMore acts only
                    // in STATE_NONE.
                    if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                            && footState == FOOT_LOADING) {
                        onLoadingMore();
                    }
                }
            });
        }
        loadGridData();
    }

    /**
     * 刷新：重新请求第一页
     */
    @Override
    public void refreshData() {
        // A refresh during load-more is deferred, not run alongside it, because requestListFinish
        // tells responses apart only by mState and mCurrentPage. It is replayed at the end of
        // requestListFinish.
        if (mState == STATE_LOAD_MORE) {
            pendingRefresh = true;
            return;
        }
        mState = STATE_REFRESH;
        requestList(1, pageSize);
    }

    private void onLoadingMore() {
        if (mState == STATE_NONE) {
            mState = STATE_LOAD_MORE;
            // The footer is set to loading before the request so the listener keeps seeing it,
            // while the state guard blocks duplicate requests.
            setFootState(FOOT_LOADING);
            requestList(mCurrentPage, pageSize);
        }
    }

    /**
     * 一页数据请求结束。第一页替换数据，后续页追加；满一页时还有下一页。
     */
    public void requestListFinish(boolean isSuccess, List data) {
        Base2Adapter adapter = getAdapter();
        if (getActivity() == null || adapter == null) {
            return;
        }
        // mCurrentPage stays 1 until a first page has succeeded, so any response before that is
        // treated as a refresh and replaces the data.
        if (mCurrentPage == 1) {
            mState = STATE_REFRESH;
        }
        if (mState == STATE_LOAD_MORE) {
            if (isSuccess) {
                if (data == null || data.size() == 0) {
                    setFootState(FOOT_NO_MORE);
                } else {
                    // Example with pageSize 10: a page of 10 rows keeps the footer on loading and
                    // moves mCurrentPage from 2 to 3. A page of 4 rows is appended, shows no-more,
                    // and also advances the page.
                    setFootState(data.size() < pageSize ? FOOT_NO_MORE : FOOT_LOADING);
                    adapter.addData(data);
                    mCurrentPage = mCurrentPage + 1;
                }
            } else {
                setFootState(FOOT_ERROR);
            }
        } else {
            if (isSuccess) {
                if (data != null && data.size() > 0) {
                    showLoadSuccessLayout();
                    // Page 1 is now on screen, so the next load-more asks for page 2.
                    mCurrentPage = 2;
                    setFootState(data.size() >= pageSize ? FOOT_LOADING : FOOT_NO_MORE);
                    adapter.setData(data);
                } else {
                    // An empty first page clears the grid and shows the empty hint, which does
                    // nothing when clicked.
                    adapter.setData(null);
                    setFootState(FOOT_HIDE);
                    showLoadingFailLayout(mContext.getResources().getString(R.string.friends_empty), false, null);
                }
            } else if (adapter.getCount() == 0) {
                // A failed refresh shows the retry overlay only when the grid is empty. With rows
                // already shown, the old data stays and only pull-to-refresh is ended.
                showLoadingFailLayout(mContext.getResources().getString(R.string.friends_load_fail), true,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshData();
                            }
                        });
            }
        }
        // The state returns to idle before pendingRefresh is replayed, so refreshData passes its
        // state check.
        mState = STATE_NONE;
        ptrRefreshComplete();
        if (pendingRefresh) {
            pendingRefresh = false;
            refreshData();
        }
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * footState is stored even before the footer exists, so the scroll listener always sees the
     * latest value.
     */
    private void setFootState(int state) {
        footState = state;
        if (footView == null) {
            return;
        }
        switch (state) {
            case FOOT_LOADING:
                footView.setVisibility(View.VISIBLE);
                footLoadingLL.setVisibility(View.VISIBLE);
                footLoadingTV.setText(R.string.list_foot_loading);
                footNoMoreTV.setVisibility(View.GONE);
                break;
            case FOOT_NO_MORE:
                footView.setVisibility(View.VISIBLE);
                footLoadingLL.setVisibility(View.GONE);
                footNoMoreTV.setVisibility(View.VISIBLE);
                footNoMoreTV.setText(setNoMoreMsg());
                break;
            case FOOT_ERROR:
                footView.setVisibility(View.VISIBLE);
                footLoadingLL.setVisibility(View.GONE);
                footNoMoreTV.setVisibility(View.VISIBLE);
                footNoMoreTV.setText(R.string.list_foot_error_retry);
                break;
            default:
                footView.setVisibility(View.GONE);
                break;
        }
    }
}
