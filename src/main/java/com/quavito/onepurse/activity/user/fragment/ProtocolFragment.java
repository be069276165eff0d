/*
 * Shows a text body taken from the host activity's intent: the "content" extra fills the text view
 * and the "title" extra becomes the activity title.
 */
package com.quavito.onepurse.activity.user.fragment;

import android.view.View;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseFragment;

/**
 * 功能：显示协议内容
 */
public class ProtocolFragment extends BaseFragment {

    private TextView contentTV;

    private String content = "";
    private String title = "";

    @Override
    protected void initView(View view) {
        super.initView(view);
        contentTV = (TextView) view.findViewById(R.id.protocol_content);

        // A missing extra yields null here, overwriting the empty-string defaults.
        content = mContext.getIntent().getStringExtra("content");
        title = mContext.getIntent().getStringExtra("title");
        contentTV.setText(content);
        mContext.setTitle(title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_protocol;
    }
}
