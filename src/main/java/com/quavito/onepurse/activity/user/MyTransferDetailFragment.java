/*
 * Opens the transfer detail screen by reusing the creditor detail fragment, copying the intent's
 * "applyId" into "bidId" before the parent builds its views.
 */
package com.quavito.onepurse.activity.user;

import android.content.Intent;
import android.view.View;

import com.quavito.onepurse.v2.module.user.ui.MyCreditorsDetialFragment;

/**
 * 我的债权转让详情
 * 即债权转让详情界面 MyCreditorsDetialFragment；债权转让列表按 "applyId" 传来申请id，
 * 详情界面按 "bidId" 读取，这里把它交过去。
 */
public class MyTransferDetailFragment extends MyCreditorsDetialFragment {

    @Override
    protected void initView(View view) {
        Intent intent = getActivity().getIntent();
        // An existing "bidId" wins, and the copy is made before super.initView so the parent finds
        // it there.
        if (!intent.hasExtra("bidId")) {
            intent.putExtra("bidId", intent.getStringExtra("applyId"));
        }
        super.initView(view);
    }
}
