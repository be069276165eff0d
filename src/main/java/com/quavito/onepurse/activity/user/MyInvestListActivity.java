/*
 * Shows the user's investments as titled pages: one page always, plus a second page for
 * smart-investment v1.0 records only when the cached user's id is in a fixed list.
 */
package com.quavito.onepurse.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quavito.onepurse.activity.SelectFragmentActivity;
import com.quavito.onepurse.activity.user.fragment.MyInvestPagerFragment;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.v2.module.invest.ui.SmartInvestV1Fragment;

import java.util.ArrayList;

public class MyInvestListActivity extends SelectFragmentActivity {
    private boolean hasOldData;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // With no cached user hasOldData stays false, so only one page is shown; it is set before
        // super.initViews so any call to getFragments or getTitles made from there sees the final
        // value.
        if (UserCache.getUserEntity() != null) {
            hasOldData = isOld(UserCache.getUserEntity().getUserId());
        }
        super.initViews(savedInstanceState);
    }

    @Override
    protected ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new MyInvestPagerFragment());
        // getFragments and getTitles must add items in the same number and order, since each title
        // pairs with the page at the same index.
        if (hasOldData) {
            fragments.add(new SmartInvestV1Fragment());
        }
        return fragments;
    }

    @Override
    protected ArrayList<String> getTitles() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("我的投资");
        if (hasOldData)
            titles.add("智能理财(v1.0)的投资");
        return titles;
    }

    /**
     * Scans the whole fixed list without stopping early and returns true if any entry equals
     * userId.
     */
    private boolean isOld(String userId) {
        boolean b = false;
        String[] userIdArray = new String[]{"24830", "3910", "24826", "25075", "4216", "24033", "25192", "3994", "4017", "4109", "4707", "4273", "4035", "25370", "25202", "24619"};
        for (String u : userIdArray
                ) {
            if (StringUtils.equals(userId, u))
                b = true;
        }
        return b;
    }
}
