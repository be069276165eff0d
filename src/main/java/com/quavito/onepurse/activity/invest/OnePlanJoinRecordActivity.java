/*
 * Shows the join records for one plan type by placing an OnePlanJoinRecordFragment into its
 * content container. The plan type from the "oneplane_type" extra goes to the fragment. The
 * optional display name from "oneplane_type_name" only prefixes the toolbar title.
 */
package com.quavito.onepurse.activity.invest;

import android.os.Bundle;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.invest.fragment.OnePlanJoinRecordFragment;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.common.utils.StringUtils;

/**
 * 加入记录
 */
public class OnePlanJoinRecordActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_one_plan_join_record;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);


        String oneplane_type = getIntent().getStringExtra("oneplane_type");
        String oneplane_type_name = getIntent().getStringExtra("oneplane_type_name");
        // A missing name becomes an empty prefix so the title is just the suffix, not "null"
        // followed by it.
        if (StringUtils.isEmpty(oneplane_type_name)) {
            oneplane_type_name = "";
        }

        setToolbar(oneplane_type_name + "加入记录");
        // The type is passed without a check, so a missing extra reaches the fragment as null.
        OnePlanJoinRecordFragment onePlanJoinRecordFragment = new OnePlanJoinRecordFragment(oneplane_type);
                    UIHelper.addFragment(getSupportFragmentManager(),
                onePlanJoinRecordFragment, R.id.onePlanJoinRecordContentFL);
    }
}
