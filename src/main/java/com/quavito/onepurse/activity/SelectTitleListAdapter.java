/*
 * Adapter for the title popup that shows each title string and colours only the row at selectIndex
 * with the primary colour. Other rows get the dark text colour. Rows are reused through a
 * ViewHolder kept in the view tag.
 */
package com.quavito.onepurse.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.Base2Adapter;

public class SelectTitleListAdapter extends Base2Adapter {
	
	/**
	 * -1 matches no position, so no row is highlighted until setSelectIndex is called.
	 */
	private int selectIndex = -1;
	
	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
		// Redraws the visible rows so the old highlight is cleared and the new one applied.
		notifyDataSetChanged();
	}

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view without a holder tag is treated like a missing view and inflated again.
		if(convertView == null || convertView.getTag() == null) {
			// context is only set when a row is inflated, and the colour lookups below rely on it.
			context = parent.getContext();
			convertView = getLayoutInflater(context).inflate(R.layout.item_select_title, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String item = (String) getItem(position);
		holder.titleTV.setText(item);
		if(position == selectIndex) {
			holder.titleTV.setTextColor(context.getResources().getColor(R.color.colorPrimary));
		} else {
			holder.titleTV.setTextColor(context.getResources().getColor(R.color.main_text_color_dark5));
		}
		return convertView;
	}
	
	private Context context;
	
	class ViewHolder {
		TextView titleTV;

		public ViewHolder(View convertView) {
			titleTV = (TextView) convertView.findViewById(R.id.titleTV);
		}
	}
}
