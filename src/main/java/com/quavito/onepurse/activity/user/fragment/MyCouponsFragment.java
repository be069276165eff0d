/*
 * Shows the user's coupons in a tabbed pager with three CouponListFragment pages built with status
 * codes 0, 1 and -1. These are labelled unused, used and expired. showRule opens a fixed dialog
 * with the coupon usage rules.
 */
package com.quavito.onepurse.activity.user.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.base.BasePagerAdapter;

/**
 * 现金券
 */

public class MyCouponsFragment extends BaseFragment {

    ViewPager viewPager;
    TabLayout tabLayout;

    private BasePagerAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fm_my_coupons;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        tabLayout = (TabLayout) view.findViewById(R.id.tablayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // With three pages, a limit of 3 keeps every page alive once it has been created, so
        // switching tabs does not rebuild the lists.
        viewPager.setOffscreenPageLimit(3);
        // The child fragment manager is used because the pages are nested inside this fragment.
        mAdapter = new BasePagerAdapter(getChildFragmentManager());
        setViewpagerAdapter();
    }

    private void setViewpagerAdapter() {
        CouponListFragment fragment1 = new CouponListFragment(0); //未使用
        CouponListFragment fragment2 = new CouponListFragment(1);  //已使用
        CouponListFragment fragment3 = new CouponListFragment(-1);  //已过期
        // The order the pages are added sets both the tab order and the page index: 0 is unused, 1
        // is used and 2 is expired.
        mAdapter.addFragment(fragment1, "未使用");
        mAdapter.addFragment(fragment2, "已使用");
        mAdapter.addFragment(fragment3, "已过期");
        viewPager.setAdapter(mAdapter);
        // Linking the tabs is posted to the TabLayout's queue, so it runs after the current UI
        // work, once the adapter is in place.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
    }

    /**
     * This is public so the host can show the rules. The dialog has a single button with a null
     * listener.
     */
    public void showRule() {

        showMessageDialog("现金券使用规则",
                "1、每张现金券只能使用一次。\r\n2、现金券不可叠加或拆分使用。\r\n3、现金券只在有效期内使用，逾期作废。\r\n4、现金券不可直接提现，只能满足一定的投资额度进行抵扣。\r\n现金券最终解释权归示例金融所有。",
                "知道了", null);
    }
}
