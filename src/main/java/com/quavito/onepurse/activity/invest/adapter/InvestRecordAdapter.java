/*
 * Fills the rows of an investment-record list whose items can be any of three record types:
 * ordinary bid records, credit-transfer records and farmer-aid bid records. getRealView picks the
 * fields by the item's runtime class, then shows the bidder name, the time and a formatted amount
 * in the same three TextViews. Afterwards it stripes the row by its position. The context must be
 * given through the constructor, because the row colours are read from it.
 */
package com.quavito.onepurse.activity.invest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.CreditTransferRecordEntity;
import com.quavito.onepurse.entity.HnJoinRecordEntity;
import com.quavito.onepurse.entity.InvestJoinRecordEntity;

/**
 * 投资记录Adapter
 */
public class InvestRecordAdapter extends BaseListAdapter {
	/**
	 * Context supplied by the caller; the row background colours are resolved through its
	 * resources.
	 */
	public Context mcontext;

	public InvestRecordAdapter(Context context) {
		this.mcontext = context;
	}

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A convertView without a ViewHolder tag is treated as unusable, and a new row is
		// inflated.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.layout_invest_project_record_content, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 处理个散标展示出来的列表样式不同的问题
		if (getItem(position) instanceof InvestJoinRecordEntity) {// 普通散标投标记录对象
			InvestJoinRecordEntity item = (InvestJoinRecordEntity) getItem(position);
			if (item != null) {
				holder.recordPhoneTV.setText(item.getUsername());// 用户名
				holder.recordDateTV.setText(item.getBidTime());// 投标时间
				holder.investFaceValue.setText(StringUtils.formatAmount(item.getPrice()));// 投资金额
			}
		} else if (getItem(position) instanceof CreditTransferRecordEntity) {// 债权转让标投标记录对象
			CreditTransferRecordEntity item = (CreditTransferRecordEntity) getItem(position);
			if (item != null) {
				holder.recordPhoneTV.setText(item.getTransferee());// 用户名
				holder.recordDateTV.setText(item.getPurchaseDate());// 投标时间
				holder.investFaceValue.setText(StringUtils.formatAmount(item.getAmount()));// 投资金额
			}
		} else if (getItem(position) instanceof HnJoinRecordEntity) {// 惠农标投标记录对象
			HnJoinRecordEntity item = (HnJoinRecordEntity) getItem(position);
			if (item != null) {
				holder.recordPhoneTV.setText(item.getUsername());// 用户名
				holder.recordDateTV.setText(item.getTime());// 投标时间
				holder.investFaceValue.setText(StringUtils.formatAmount(item.getPrice()));// 投资金额
			}
		}
		// 奇偶行问题
		if (position % 2 == 0) {// 偶数
			holder.recordParentRL.setBackgroundColor(mcontext.getResources().getColor(R.color.gainsboro));
		} else {// 奇数
			holder.recordParentRL.setBackgroundColor(mcontext.getResources().getColor(R.color.black_color_9));
		}
		return convertView;
	}

	/**
	 * 投资记录模型
	 */
	static class ViewHolder {
		TextView recordPhoneTV;// 投标人手机号
		TextView recordDateTV;// 投标时间
		TextView investFaceValue;// 投标金额
		/**
		 * Row container that takes the alternating background colour.
		 */
		LinearLayout recordParentRL;// 父布局

		public ViewHolder(View view) {
			recordPhoneTV = (TextView) view.findViewById(R.id.tv_invest_record_user_phone);
			recordDateTV = (TextView) view.findViewById(R.id.tv_invest_record_date);
			investFaceValue = (TextView) view.findViewById(R.id.tv_invest_record_face_value);
			recordParentRL = (LinearLayout) view.findViewById(R.id.ll_invest_project_record_content);
		}
	}
}
