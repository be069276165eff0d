/*
 * Fills a product introduction tab: initView finds the text views, and the host passes a detail
 * entity to setIntroduceData, which sets the name and lock period and parses the entity's
 * period-time JSON to show publish, full and exit dates. Tapping the repayment-way text shows an
 * explanation for the two known repayment types.
 */
package com.quavito.onepurse.activity.invest.fragment;

import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.common.utils.DateUtils;
import com.quavito.onepurse.common.utils.LogUtils;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.HnProjectDetailEntity;
import com.quavito.onepurse.entity.HntTimeEntity;

import java.util.ArrayList;

public class HntProjectIntroduceFragment extends BaseFragment {
	private TextView publishTimeTV;
	private TextView loanTimeTV;
	private TextView nextPublishTimeTV;
	private TextView exitTimeTV;
	private TextView lockTimeTV;
	private TextView nameTV;
	private TextView applyDateTV;
	TextView repaymentWayTV;
	/**
	 * Kept so handleTime can read the status when no exit time is present.
	 */
	private HnProjectDetailEntity detail;
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_hnt_introduce;
	}
	
	@Override
	protected void initView(View view) {
		super.initView(view);
		publishTimeTV = (TextView) view.findViewById(R.id.tv_publish_date);
		loanTimeTV = (TextView) view.findViewById(R.id.tv_load_date);
		nextPublishTimeTV = (TextView) view.findViewById(R.id.tv_next_date);
		applyDateTV = (TextView) view.findViewById(R.id.tv_date);
		exitTimeTV = (TextView) view.findViewById(R.id.tv_exit_date);
		nameTV = (TextView) view.findViewById(R.id.tv_name);
		lockTimeTV = (TextView) view.findViewById(R.id.tv_lock_time);
		repaymentWayTV = (TextView) findViewById(R.id.tv_loan_type);
		
	}
	
	/**
	 * 设置详情信息
	 * @param detail 详情数据模型
	 */
	public void setIntroduceData(HnProjectDetailEntity detail) {
		// The field is set first because handleTime reads its status.
		this.detail = detail;
		nameTV.setText(detail.getName());
		// The lock period is the expires value followed by a fixed months-plus-10-days suffix, so
		// 12 shows as 12个月10天.
		lockTimeTV.setText(detail.getExpires()+"个月10天");
		try {
			Gson gson = new Gson();
			ArrayList<HntTimeEntity> hntTimeList = gson.fromJson(detail.getHntPeriodTimeList(), new TypeToken<ArrayList<HntTimeEntity>>(){}.getType());
			handleTime(hntTimeList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void setListener() {
		super.setListener();
		repaymentWayTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String text = repaymentWayTV.getText().toString();
				// Any text other than the two known repayment types gets no dialog.
				if (StringUtils.equals(text, "等本等息")) {
					
					showMessageDialog(text, "等本等息还款法是指在每月还款期内，每月偿还同等金额的本金和同等金额的利息。", "知道了", null);
				} else if (StringUtils.equals(text, "先息后本")) {
					
					showMessageDialog(text, "先息后本还款法是指每月偿还相同额度的利息，借款到期日一次性归还借款本金。", "知道了", null);
				}
			}
		});
	}
	
	/**
	 * 处理项目发布、满标、退出时间的更新
	 */
	private void handleTime(ArrayList<HntTimeEntity> list) {
		if (list != null && list.size() > 0) {
			// Only the first period entry is shown.
			HntTimeEntity timeEntity = list.get(0);
			LogUtils.e(timeEntity.toString());
			timeEntity.getNextPublishTime();
			// Each date view shows its label and, on the next line, the date formatted as
			// yyyy.MM.dd.
			publishTimeTV.setText("发布时间"
					+ "\n"
					+ DateUtils.formatDate2Hnt(timeEntity.getPublishTime(),
							"yyyy.MM.dd"));
			loanTimeTV.setText("满标时间"
					+ "\n"
					+ DateUtils.formatDate2Hnt(timeEntity.getLoanTime(),
							"yyyy.MM.dd"));
			// With no exit time, status YWC shows as exited and any other status as a dash
			// placeholder.
			if (StringUtils.isEmpty(timeEntity.getExitTime())) {
				if ("YWC".equals(detail.getStatus())) {
					exitTimeTV.setText("退出时间" + "\n" + "已退出"); // 已完成的标记
				} else {
					exitTimeTV.setText("退出时间" + "\n" + "- -");
				}
			}else {
				exitTimeTV.setText("退出时间"
						+ "\n"
						+ DateUtils.formatDate2Hnt(timeEntity.getExitTime(),
								"yyyy.MM.dd"));
			}
		}else {
			// With a missing or empty list all three dates show the placeholder.
			publishTimeTV.setText("发布时间" + "\n" + "- -");
			loanTimeTV.setText("满标时间" + "\n" + "- -");
			exitTimeTV.setText("退出时间" + "\n" + "- -");
		}
	}
	
}
