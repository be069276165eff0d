/*
 * Static detail tab that supplies only its layout for the base fragment to show.
 */
package com.quavito.onepurse.activity.invest.fragment;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseFragment;

public class HnProjectDetailIntroduceFragment extends BaseFragment {
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_hnt_detail_introduce;
	}
	
	
}
