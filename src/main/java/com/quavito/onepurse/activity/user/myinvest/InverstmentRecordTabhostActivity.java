/*
 * Hosts the investment record screens as tabs of an ActivityGroup, one child activity per
 * InvestmentTab value, under a title naming the current tab. onCreate must run initView before
 * initTabs, because the tabs need the TabHost set up and the first selectTab call writes to
 * titleTV. Users whose cached account id is in a fixed list can tap the title to open a popup that
 * switches among the three tabs. For anyone else, the title's drawables are cleared and taps on it
 * are ignored.
 */
package com.quavito.onepurse.activity.user.myinvest;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.AppManager;
import com.quavito.onepurse.common.utils.StringUtils;

public class InverstmentRecordTabhostActivity extends ActivityGroup {

    private LinearLayout backLL;
    TextView titleTV;

    private TabHost mTabHost;
    private TabWidget tabWidget;
    PopupWindow popupWindow;

    private void initTabs() {
        for (InvestmentTab tab : InvestmentTab.values()) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tab.getTitle());
            // Each indicator is an empty TextView, so the tabs carry no label text; the tab title
            // serves only as the spec's tag.
            tabSpec.setIndicator(new TextView(this));//这里其实要的是一个view
            Intent contentIntent = new Intent(this, tab.getClz());
            tabSpec.setContent(contentIntent);
            mTabHost.addTab(tabSpec);
        }

        tabWidget.setStripEnabled(false);//去除分割线
        mTabHost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_NONE);

        // Opens on the first tab and sets its matching title.
        selectTab(TYPE_SCATTERD);
    }


    private static final int TYPE_SCATTERD = 1;
    private static final int TYPE_ONEPLANE = 2;
    private static final int TYPE_OLD_ONEPLANE = 3;

    /**
     * Any type other than 1, 2 or 3 gives an empty title.
     */
    private String getTitle(int type) {
        if (type == TYPE_SCATTERD)
            return "我的投资";
        else if (type == TYPE_ONEPLANE)
            return getString(R.string.invest_type_oneplan_investment);
        else if (type == TYPE_OLD_ONEPLANE)
            return "智能理财（原1.0版）的投资";
        return "";
    }

    boolean hasOldData = false;

    /**
     * 老用户的存在旧数据
     */
    private boolean isOld(String userId) {
        // Sixteen ids compared as strings. The loop keeps going after a match, but the result is
        // simply true if userId equals any entry.
        String datas[] = {"24830", "3910", "24826", "25075", "4216", "24033",
                "25192", "3994", "4017", "4109", "4707", "4273",
                "4035", "25370", "25202", "24619"};
        boolean isOld = false;
        for (String data : datas) {
            if (StringUtils.equals(userId, data))
                isOld = true;
        }
        return isOld;
    }

    /**
     * Maps type 1, 2 or 3 to tab index 0, 1 or 2, which follows InvestmentTab's declaration order.
     * For example, selectTab(2) shows the second child activity with the title from
     * invest_type_oneplan_investment. Any other type leaves the current tab in place but blanks
     * the title.
     */
    final void selectTab(int type) {
        if (type == TYPE_SCATTERD) {
            mTabHost.setCurrentTab(0);
        } else if (type == TYPE_ONEPLANE) {
            mTabHost.setCurrentTab(1);
        } else if (type == TYPE_OLD_ONEPLANE) {
            mTabHost.setCurrentTab(2);
        }

        titleTV.setText(getTitle(type));
    }

    private void setListener() {
        backLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hasOldData is read at tap time, after initView has set it.
                if (hasOldData)
                    showWindow(titleTV);
            }
        });
    }

    final void showWindow(View parent) {
        // The popup is built on the first call and reused afterwards, so the option listeners
        // below are attached only once.
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 这里给出一个xml，作为我们的菜单
            View view = layoutInflater.inflate(R.layout.layout_invest_type_select, null);
            LinearLayout oldPlanLL = (LinearLayout) view.findViewById(R.id.oldPlanLL);
            if (hasOldData) {
                // The old-plan row is made visible only for accounts in the old-data list;
                // otherwise the layout's own default visibility applies.
                oldPlanLL.setVisibility(View.VISIBLE);
            }
            view.findViewById(R.id.oldPlanTV).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each option closes the popup, if it is showing, before switching tabs.
                    if (popupWindow != null && popupWindow.isShowing())
                        popupWindow.dismiss();

                    selectTab(TYPE_OLD_ONEPLANE);
                }
            });
            view.findViewById(R.id.orderByOnePlanTV).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null && popupWindow.isShowing())
                        popupWindow.dismiss();

                    selectTab(TYPE_ONEPLANE);
                }
            });
            view.findViewById(R.id.orderByStandardPowderTV).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null && popupWindow.isShowing())
                        popupWindow.dismiss();

                    selectTab(TYPE_SCATTERD);
                }
            });
            popupWindow = UIHelper.createPopwindow(InverstmentRecordTabhostActivity.this, view);
        }

        UIHelper.showPopwindow(InverstmentRecordTabhostActivity.this, popupWindow, parent);
    }

    public void initView() {
        backLL = (LinearLayout) findViewById(R.id.backLL);
        titleTV = (TextView) findViewById(R.id.titleTV);

        mTabHost = (TabHost) findViewById(R.id.tabhost);
        mTabHost.setup();
        // The local activity manager lets the tab contents be started as child activities from
        // their intents.
        mTabHost.setup(getLocalActivityManager());

        tabWidget = mTabHost.getTabWidget();

        // Without a cached account, hasOldData stays false.
        if (UserCache.getAccountEntity() != null) {
            hasOldData = isOld(UserCache.getAccountEntity().getUserId());
        }

        if (!hasOldData) {
            titleTV.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment_record_tabhost);

        initView();

        initTabs();

        setListener();

        // Registered with AppManager here and handed back to it in onDestroy.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
}
