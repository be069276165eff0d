/*
 * Hosts the user's investment list as tabs: four MyInvestListFragment pages, each given a status
 * code in its arguments. A fifth SmartInvestV1Fragment tab is added only for accounts whose user
 * id appears in a fixed list. initViews sets that flag from the cached account before the base
 * class sets up. getFragments and getTitles must return lists of the same length in the same
 * order.
 */
package com.quavito.onepurse.v2.module.user.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quavito.onepurse.activity.SelectFragmentActivity;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.v2.module.invest.ui.SmartInvestV1Fragment;

import java.util.ArrayList;

/**
 * 我的投资列表
 */
public class MyInvestListActivity extends SelectFragmentActivity {

    //标识是否有智能理财（旧）的内容，默认为false，判断如果之前在智能理财（旧）有投资，则需要加一项这样的投资记录
    private boolean hasOldData;

    /**
     * Returns true when userId equals any entry of the fixed list. The loop keeps scanning after a
     * match, which does not change the result.
     */
    private boolean isOld(String userId) {
        boolean isold = false;

        String ids[] = new String[]{
                "24830",
                "3910",
                "24826",
                "25075",
                "4216",
                "24033",
                "25192",
                "3994",
                "4017",
                "4109",
                "4707",
                "4273",
                "4035",
                "25370",
                "25202",
                "24619"
        };

        for (String id : ids) {
            if (StringUtils.equals(userId, id)) {
                isold = true;
            }
        }

        return isold;
    }

    @Override
    protected ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> list = new ArrayList<>();
        Bundle bundle1 = new Bundle();
        // Tabs by index: status 3 for all, 0 for raising, 1 for repaying and 2 for recovered,
        // matching the titles in getTitles.
        bundle1.putString("status", "3");
        list.add(MyInvestListFragment.getInstance(bundle1));

        Bundle bundle2 = new Bundle();
        bundle2.putString("status", "0");
        list.add(MyInvestListFragment.getInstance(bundle2));

        Bundle bundle3 = new Bundle();
        bundle3.putString("status", "1");
        list.add(MyInvestListFragment.getInstance(bundle3));

        Bundle bundle4 = new Bundle();
        bundle4.putString("status", "2");
        list.add(MyInvestListFragment.getInstance(bundle4));

        if (hasOldData) {
            list.add(new SmartInvestV1Fragment());
        }

        return list;
    }


    @Override
    protected ArrayList<String> getTitles() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("筹标中");
        titles.add("还款中");
        titles.add("已回收");
        if (hasOldData) {
            titles.add("智能理财（原1.0版）的投资");
        }
        return titles;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {

        // With no cached account the flag stays false and only four tabs are built.
        if(UserCache.getAccountEntity() != null){
            hasOldData = isOld(UserCache.getAccountEntity().getUserId());
        }

        // The flag is set before super.initViews, so any call the base class makes to getFragments
        // or getTitles sees its final value.
        super.initViews(savedInstanceState);
    }
}
