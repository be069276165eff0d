/*
 * Shows each image of a project's review archive as a Fresco thumbnail in a list row, and opens a
 * full-screen viewer when a thumbnail is tapped. getRealView inflates a row or reuses one through
 * ViewHolder, then hands the item's URL to simpleDraweeSet. It also attaches a click handler that
 * passes the whole image list and the tapped position to PictureVewerActivity. The context and
 * imgs fields are filled only when a new row is inflated, so simpleDraweeSet and the click handler
 * depend on an inflation having happened first.
 */
package com.quavito.onepurse.activity.invest.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.PictureVewerActivity;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.entity.InvestProjectFileEntity;

import java.util.ArrayList;

/**
 * 项目详情--审查图片档案图片Adapter
 */
public class InvestFileImageAdapter extends BaseListAdapter {
	/**
	 * Taken from the parent on inflation; used to read the resize dimensions and to start the
	 * viewer.
	 */
	Context context;
	/**
	 * The adapter's dataList cast to the image type, so the click handler can put it into the
	 * Intent as one extra.
	 */
	ArrayList<InvestProjectFileEntity.ImageUrl> imgs;


	@Override
	protected View getRealView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			imgs = (ArrayList<InvestProjectFileEntity.ImageUrl>) dataList;

			context = parent.getContext();
			convertView = getLayoutInflater(context).inflate(R.layout.layout_invest_archive_content, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null item leaves the row as it was inflated or recycled.
		final InvestProjectFileEntity.ImageUrl img = (InvestProjectFileEntity.ImageUrl) getItem(position);
		if (img != null) {

			simpleDraweeSet(holder.fileIV, UriUtil.parseUriOrNull(img.getUrl()));

			holder.fileIV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PictureVewerActivity.class);
					// The viewer gets the full list and the tapped index; for example, tapping the
					// third thumbnail sends current_img_position 2.
					intent.putExtra("image_list", imgs);
					intent.putExtra("current_img_position", position);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * 设置图片
	 */
	private void simpleDraweeSet(SimpleDraweeView target, Uri imgUrl) {
		// Decoding is resized to the image_scale_width by image_scale_height dimensions, which are
		// read in pixels and truncated to int. Progressive rendering and EXIF-based auto-rotation
		// are also turned on.
		ImageRequest request = ImageRequestBuilder
				.newBuilderWithSource(imgUrl)
				.setProgressiveRenderingEnabled(true)
				.setResizeOptions(new ResizeOptions((int) context.getResources().getDimension(R.dimen.image_scale_width),
						(int) context.getResources().getDimension(R.dimen.image_scale_height)))
				.setAutoRotateEnabled(true)
				.build();
		target.setController(Fresco.newDraweeControllerBuilder()
				.setAutoPlayAnimations(true)
				.setImageRequest(request)
				.setOldController(target.getController())
				.build());
	}

	/**
	 * 可图片一览模型
	 */
	class ViewHolder {
		SimpleDraweeView fileIV;

		public ViewHolder(View view) {
			fileIV = (SimpleDraweeView) view.findViewById(R.id.scale_iv);
		}
	}
}
