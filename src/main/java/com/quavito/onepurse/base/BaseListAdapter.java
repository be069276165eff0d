/*
 * Adapter whose count is the data rows plus one footer row whenever footState is not FOOT_HIDE.
 * getView sends the last position to a newly inflated footer view that matches the state, and
 * every other position to the subclass's getRealView. The footer row is disabled so list clicks
 * ignore it. setFootState notifies only when the state changes, which avoids needless redraws.
 */
package com.quavito.onepurse.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.onepurse.R;

import java.util.ArrayList;

/**
 * 分页列表的适配器：数据行之后可带一个尾部行，显示“加载中 / 没有更多 / 加载失败”，
 * 由分页列表（BaseListFragment 等）按分页结果设置状态（setFootState）。尾部行不带 tag，
 * 子类复用 convertView 时以 getTag() 为 null 判断需重新创建。
 */
public abstract class BaseListAdapter extends Base2Adapter {

    /** 不显示尾部行 */
    public static final int FOOT_HIDE = 0;
    /** 加载更多中 */
    public static final int FOOT_LOADING = 1;
    /** 没有更多数据 */
    public static final int FOOT_NO_MORE = 2;
    /** 加载更多失败 */
    public static final int FOOT_ERROR = 3;

    private int footState = FOOT_HIDE;

    /**
     * 清空数据并隐藏尾部行
     */
    @Override
    public void clear() {
        // Hiding the footer here means an empty adapter reports no rows at all.
        dataList = new ArrayList();
        footState = FOOT_HIDE;
        notifyDataSetChanged();
    }

    public int getFootState() {
        return footState;
    }

    public void setFootState(int state) {
        if (footState != state) {
            footState = state;
            notifyDataSetChanged();
        }
    }

    /**
     * 数据条数（不含尾部行）
     */
    public int getDataSize() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getCount() {
        // Example: 10 rows with the footer showing loading gives 11, and position 10 is the
        // footer.
        return getDataSize() + (footState == FOOT_HIDE ? 0 : 1);
    }

    /**
     * 尾部行不可点击
     */
    @Override
    public boolean areAllItemsEnabled() {
        return footState == FOOT_HIDE;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isFootPosition(position);
    }

    private boolean isFootPosition(int position) {
        // The footer is always the last position, so this is true only for getCount() - 1, and
        // only while a footer is shown.
        return footState != FOOT_HIDE && position == getCount() - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isFootPosition(position)) {
            return getFootView(parent);
        }
        return getRealView(position, convertView, parent);
    }

    /**
     * 绑定一条数据的行
     */
    @Override
    protected abstract View getRealView(int position, View convertView, ViewGroup parent);

    /**
     * A new footer view is inflated on every call and convertView is ignored; the returned view
     * carries no tag.
     */
    private View getFootView(ViewGroup parent) {
        View footView = getLayoutInflater(parent.getContext())
                .inflate(R.layout.loadmore_footview_small, parent, false);
        LinearLayout loadingLL = (LinearLayout) footView.findViewById(R.id.pb_loading);
        TextView loadingTV = (TextView) footView.findViewById(R.id.tv_loading);
        TextView noMoreTV = (TextView) footView.findViewById(R.id.tv_nomore);
        switch (footState) {
            case FOOT_LOADING:
                loadingLL.setVisibility(View.VISIBLE);
                loadingTV.setText(R.string.list_foot_loading);
                noMoreTV.setVisibility(View.GONE);
                break;
            case FOOT_NO_MORE:
                loadingLL.setVisibility(View.GONE);
                noMoreTV.setVisibility(View.VISIBLE);
                noMoreTV.setText(R.string.list_foot_no_more_no_next);
                break;
            // FOOT_ERROR and any unknown value land here. FOOT_HIDE never reaches this method,
            // because isFootPosition is false in that state.
            default:
                loadingLL.setVisibility(View.GONE);
                noMoreTV.setVisibility(View.VISIBLE);
                noMoreTV.setText(R.string.list_foot_error_retry);
                break;
        }
        return footView;
    }
}
