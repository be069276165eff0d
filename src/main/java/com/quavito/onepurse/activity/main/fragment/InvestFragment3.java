/*
 * Hosts the investment screen: a ViewPager with two InvestCreditBidFragment tabs, in scatter and
 * credit mode, linked to a TabLayout, plus a floating view that opens customer service. Other
 * screens switch tabs by posting an Integer page index on the jump_invest_list bus topic, which
 * initRxBus registers and onDestroy unregisters.
 */
package com.quavito.onepurse.activity.main.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.base.BasePagerAdapter;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.common.view.VDHLayout;

import rx.Observable;
import rx.functions.Action1;

/**
 * 投资列表界面
 */
public class InvestFragment3 extends BaseFragment {
    TabLayout tabLayout;
    ViewPager viewPager;
    private VDHLayout activeVDHL;
    private BasePagerAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invest;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        activeVDHL = (VDHLayout) view.findViewById(R.id.activView);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps up to four pages on each side alive, more than the two added, so neither tab's
        // fragment is destroyed when switching.
        viewPager.setOffscreenPageLimit(4);
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        mAdapter = new BasePagerAdapter(getChildFragmentManager());
        setViewpagerAdapter();
        showActiveButton();
    }

    private void setViewpagerAdapter() {
        // Order sets the index: 0 is the scatter list, 1 the transfer list, which is what values
        // on jump_invest_list select.
        mAdapter.addFragment(InvestCreditBidFragment.newInstance("cache_scatter"), "助农理财");
        mAdapter.addFragment(InvestCreditBidFragment.newInstance("cache_credit"), "转让项目");
        viewPager.setAdapter(mAdapter);
        // setupWithViewPager is posted to the tab layout's queue instead of being called directly.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
    }

    private Observable<Integer> jumpHntList;

    @Override
    protected void initRxBus() {
        super.initRxBus();
        jumpHntList = RxBus.get().register("jump_invest_list", Integer.class);
        jumpHntList.subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // Smooth-scrolls to the posted index; posting 1 shows the transfer list.
                viewPager.setCurrentItem(integer, true);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister("jump_invest_list", jumpHntList);
    }

    public void showActiveButton() {
        activeVDHL.setVisibility(View.VISIBLE);
        activeVDHL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floating view is shown unconditionally and always opens customer service for
                // the host activity.
                UIHelper.gotoCustomerService(getActivity());//在线客服
            }
        });
    }

}
