/*
 * Shows a titled grid of items passed in through the launching intent: the toolbar title comes
 * from the "title" extra and the list from the "datas" extra goes to an InvestFileImageAdapter.
 */
package com.quavito.onepurse.activity.invest;

import android.os.Bundle;
import android.widget.GridView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.invest.adapter.InvestFileImageAdapter;
import com.quavito.onepurse.base.BaseActivity;

import java.util.ArrayList;

public class ProjectImgsActivity extends BaseActivity {

	private GridView fileGV;
	private InvestFileImageAdapter adapter;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		String title=getIntent().getStringExtra("title");
		// The list is read as a raw ArrayList, so its element type is not checked here, and a
		// missing extra hands null to setData.
		ArrayList data= (ArrayList) getIntent().getSerializableExtra("datas");
		setToolbar(title);

		fileGV = (GridView) findViewById(R.id.invest_file_gridView);
		adapter = new InvestFileImageAdapter();
		adapter.setData(data);
		fileGV.setAdapter(adapter);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.invest_file_grid_page;
	}
}
