/*
 * Adapter that draws each image bucket as a row showing a cover thumbnail, the bucket name and its
 * image count. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.quavito.onepurse.activity.takephoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.takephoto.PhotoUtils;
import com.quavito.onepurse.base.Base2Adapter;
import com.quavito.onepurse.model.ImageBucket;

public class ImageBucketAdapter extends Base2Adapter {
	private Context mContext;

	public ImageBucketAdapter(Context context) {
		mContext = context;
	}

	@Override
	protected View getRealView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		View ll = null;
		// A new row is inflated when nothing is recycled or the recycled view carries no holder.
		if (convertView == null || convertView.getTag() == null) {

			ll = getLayoutInflater(parent.getContext()).inflate(
					R.layout.item_image_bucket, null);
			holder = new ViewHolder(ll);
			ll.setTag(holder);
		}else{
			ll = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		ImageBucket bean = (ImageBucket) getItem(position);
		// The cover, the first image of the bucket, is only set when the bucket has images;
		// otherwise a recycled row keeps its previous cover.
		if (bean != null && bean.imageList != null && bean.imageList.size() > 0) {
			PhotoUtils.showThumbnail(mContext, holder.coverIv,
					UriUtil.parseUriOrNull("file://" + bean.imageList.get(0).sourcePath));
		}
		holder.titleTv.setText(bean.bucketName);
		// The count is followed by a fixed unit suffix.
		holder.countTv.setText(bean.count + "张");
		return ll;
	}

	public class ViewHolder {
		SimpleDraweeView coverIv;
		TextView titleTv;
		TextView countTv;

		public ViewHolder(View ll) {
			coverIv = (SimpleDraweeView) ll
					.findViewById(R.id.image_bucket_cover_IV);
			titleTv = (TextView) ll.findViewById(R.id.image_bucket_name_TV);
			countTv = (TextView) ll
					.findViewById(R.id.image_bucket_num_TV);
		}

	}

}
