/*
 * Shows the about page: BaseFragment inflates activity_about, and initView looks up the contact-us
 * text view in it.
 */
package com.quavito.onepurse.activity.discovered.fragment;

import android.view.View;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseFragment;

public class AboutFragment extends BaseFragment {
    private TextView contactUsTV;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        contactUsTV = (TextView) parentView.findViewById(R.id.contactUsTV);
    }
}
