/*
 * Shows a fixed list of ready-made Views as ViewPager pages. instantiateItem attaches the page's
 * View to the container and returns that same View as its key, and destroyItem detaches it again.
 */
package com.quavito.onepurse.base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的 View 适配器：每页是一个现成的 View（如引导页）。
 */
public class BaseViewPageAdapter extends PagerAdapter {

    private List<View> views = new ArrayList<>();

    /**
     * 替换全部页面并刷新；null 视为没有页面
     */
    public void setData(List<View> views) {
        // The caller's list is kept as given, and a null list means zero pages.
        this.views = views != null ? views : new ArrayList<View>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key from instantiateItem is the View itself, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
