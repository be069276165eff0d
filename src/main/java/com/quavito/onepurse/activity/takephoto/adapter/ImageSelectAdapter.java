/*
 * Grid adapter that draws ImageItems as square thumbnails with a selection overlay, and can redraw
 * one visible cell in place through updateSingleRow. Each cell is a third of the screen width
 * minus twice the margin15 dimension.
 */
package com.quavito.onepurse.activity.takephoto.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.takephoto.PhotoUtils;
import com.quavito.onepurse.base.Base2Adapter;
import com.quavito.onepurse.common.utils.DeviceUtils;
import com.quavito.onepurse.model.ImageItem;

public class ImageSelectAdapter extends Base2Adapter {
	private Activity mContext;

	public ImageSelectAdapter(Activity context) {
		mContext = context;
	}

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View ll = null;
		if (convertView == null || convertView.getTag() == null) {
			ll = getLayoutInflater(parent.getContext()).inflate(R.layout.item_image_select, null);
			holder = new ViewHolder(ll,mContext);
			ll.setTag(holder);
		} else {
			ll = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		// Reads getData() directly; the item is cast to ImageItem.
		ImageItem bean = (ImageItem) getData().get(position);
		if (bean != null) {
			PhotoUtils.showThumbnail(mContext, holder.imageIv, UriUtil.parseUriOrNull("file://" + bean.sourcePath));
			// Selected items show the mark and the square overlay; unselected ones clear the mark
			// and hide both with GONE so they take no space.
			if (bean.isSelected) {
				holder.selectedIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mark_selected));
				holder.selectedIv.setVisibility(View.VISIBLE);
				holder.selectedBgTv.setVisibility(View.VISIBLE);
				holder.selectedBgTv.setBackgroundResource(R.drawable.shape_square_bg);
			} else {
				holder.selectedIv.setImageDrawable(null);
				holder.selectedIv.setVisibility(View.GONE);
				holder.selectedBgTv.setVisibility(View.GONE);
			}
		}
		return ll;
	}

	/**
	 * Maps the adapter index to a child index by subtracting the first visible position, e.g. idx
	 * 10 with position 6 first gives child 4, and rebinds that child without notifying the whole
	 * grid; for an off-screen idx getChildAt returns null, so a detached view is inflated and
	 * nothing on screen changes.
	 */
	public void updateSingleRow(GridView listView, int idx) {
		int visiblePos = 0;
		int offset = 0;
		visiblePos = listView.getFirstVisiblePosition();
		offset = idx - visiblePos;
		View view = listView.getChildAt(offset);
		getRealView(idx, view, listView);
	}

	static class ViewHolder {
		ImageView selectedIv;
		TextView selectedBgTv;
		SimpleDraweeView imageIv;

		public ViewHolder(View ll,Activity mContext) {
			selectedIv = (ImageView) ll
					.findViewById(R.id.item_image_select_IV);
			selectedBgTv = (TextView) ll
					.findViewById(R.id.item_image_select_bg_TV);
			imageIv = (SimpleDraweeView) ll
					.findViewById(R.id.item_image_select_image_IV);
			// With a 1080px screen and margin15 at 30px this gives 1080/3 - 60 = 300px per side.
			int count=DeviceUtils.getScreenWidth(mContext)/3-(int)(mContext.getResources().getDimension(R.dimen.margin15)*2);
			// One params object is shared so the overlay always matches the thumbnail's size.
			FrameLayout.LayoutParams param =new FrameLayout.LayoutParams(count, count);
			imageIv.setLayoutParams(param);
			selectedBgTv.setLayoutParams(param);
		}
	}
}
