/*
 * Renders coupon rows whose style depends on a type fixed in the constructor. Type 0 gives red
 * backgrounds and no stamp; 1 and -1 give gray backgrounds with a used or an expired stamp.
 * getRealView reuses tagged rows through a ViewHolder. It then fills in the coupon value, a
 * minimum investment that StringUtils derives from the cash and utility percent, and the expiry
 * time from the CouponEntity at that position in dataList.
 */
package com.quavito.onepurse.activity.user.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.CouponEntity;

/***
 * 优惠券列表Adapter
 */
public class CouponsListAdapter extends BaseListAdapter {

	/**
	 * Selects the styling for every row. A value other than 0, 1 or -1 styles nothing, so
	 * backgrounds, stamp and time colour stay as the layout or a recycled row left them.
	 */
	private int type;
	
    public CouponsListAdapter(int type) {
	    super();
	    this.type = type;
	}


	@Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_coupons_list_view, null);
            holder = new ViewHolder(convertView);
            
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Rows are only bound when dataList has items, and the item is then read straight by
        // position.
        if (dataList != null && dataList.size() > 0) {
            CouponEntity entity = (CouponEntity)dataList.get(position);
            // Shows only the text before the first dot. For example, "50.00" splits into "50" and
            // "00" and shows "50", while a value with no dot is shown whole.
            holder.valueTV.setText(entity.getCouponCash().split("\\.")[0]);
            // The limit is computed from cash and utility percent, turned into a string, formatted
            // by formatAmount3, and then wrapped in the fixed prefix and suffix text.
            holder.descTV.setText("投资"+StringUtils.formatAmount3(String.valueOf(StringUtils.calculateCouponLimit(entity.getCouponCash(),entity.getUtilityPercent())))+"元可用");
            holder.timeTV.setText("有效期至："+entity.getExpireTime());
            // Each branch sets the stamp's visibility explicitly, so a reused row never keeps a
            // stamp it should not show.
            if (type == 0) {
            	holder.leftLL.setBackgroundResource(R.drawable.bg_color_red_left);
            	holder.rightLL.setBackgroundResource(R.drawable.bg_color_red_right);
            	holder.stateIV.setVisibility(View.GONE);
            	holder.timeTV.setTextColor(Color.rgb(246, 205, 203));
			}else if (type == 1) {
				holder.leftLL.setBackgroundResource(R.drawable.bg_color_gray_left);
				holder.rightLL.setBackgroundResource(R.drawable.bg_color_gray_right);
				holder.stateIV.setImageResource(R.drawable.used_icon);
				holder.stateIV.setVisibility(View.VISIBLE);
				holder.timeTV.setTextColor(Color.rgb(233, 233, 233));
			}else if (type == -1) {
				holder.leftLL.setBackgroundResource(R.drawable.bg_color_gray_left);
				holder.rightLL.setBackgroundResource(R.drawable.bg_color_gray_right);
				holder.stateIV.setImageResource(R.drawable.expired_icon);
				holder.stateIV.setVisibility(View.VISIBLE);
				holder.timeTV.setTextColor(Color.rgb(233, 233, 233));
			}
        }
        
        return convertView;
    }

	public class ViewHolder {
		TextView valueTV;
		TextView timeTV;
		TextView descTV;
		LinearLayout leftLL;
		LinearLayout rightLL;
		ImageView stateIV;

		public ViewHolder(View view) {
			valueTV = (TextView)view.findViewById(R.id.coupons_value_tv);
			timeTV = (TextView)view.findViewById(R.id.time_tv);
			descTV = (TextView)view.findViewById(R.id.desc_tv);
			rightLL = (LinearLayout)view.findViewById(R.id.coupons_right_ll);
			leftLL = (LinearLayout)view.findViewById(R.id.coupons_left_ll);
			stateIV = (ImageView) view.findViewById(R.id.state_iv);
		}
	}

}
