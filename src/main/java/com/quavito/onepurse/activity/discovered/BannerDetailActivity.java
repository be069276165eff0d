/*
 * Reuses WebViewActivity for banner and campaign pages and adds a default title and back behavior.
 * It reads its two flags after super.initViews has finished, so the title it sets replaces the one
 * set there. It also widens isCanGoBack for the list page.
 */
package com.quavito.onepurse.activity.discovered;

import android.os.Bundle;

import com.quavito.onepurse.activity.WebViewActivity;
import com.quavito.onepurse.common.utils.StringUtils;

/**
 * Banner 和活动的详情网页。"isActivity" 为 true 表示活动页，"isActivityList" 为 true 表示全部活动的列表页；
 * 没有传入标题时按这两项显示标题。活动列表页里点进某个活动后，返回键先回到列表。
 */
public class BannerDetailActivity extends WebViewActivity {

    private boolean isActivityList;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        boolean isActivity = getIntent().getBooleanExtra("isActivity", false);
        isActivityList = getIntent().getBooleanExtra("isActivityList", false);
        // Defaults apply only when the Intent carries no title. If both flags are true, the list
        // title wins.
        if (StringUtils.isEmpty(getIntent().getStringExtra("title"))) {
            if (isActivityList) {
                setTitle("活动中心");
            } else if (isActivity) {
                setTitle("活动详情");
            }
        }
    }

    @Override
    protected boolean isCanGoBack() {
        // The list page always steps back through web history first. Other pages follow the
        // web_can_back extra.
        return isActivityList || super.isCanGoBack();
    }
}
