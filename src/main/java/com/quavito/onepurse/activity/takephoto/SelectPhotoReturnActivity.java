/*
 * Base screen that lets the user add photos from the camera, the gallery chooser or the photo
 * viewer and hands the resulting ImageItem lists to a subclass through returnData. showPicWindow
 * opens a reused dialog. Its camera option calls takePhoto, which records the output file in path
 * and starts the capture with TAKE_PICTURE. Its album option starts ImageBucketChooseActivity with
 * SELECT_PICTURE, and showPhotoViewer starts the viewer with request 2000. onActivityResult turns
 * each reply into a returnData call, using type 0 for new images and 1 for the viewer's list. The
 * save button calls upload, which subclasses override.
 */
package com.quavito.onepurse.activity.takephoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavito.onepurse.ApiConfig;
import com.quavito.onepurse.AppPaths;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.common.utils.DeviceUtils;
import com.quavito.onepurse.common.utils.FileUtils;
import com.quavito.onepurse.common.utils.LogUtils;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.model.Bean;
import com.quavito.onepurse.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public abstract class SelectPhotoReturnActivity extends BaseActivity {
	/**
	 * Request codes that onActivityResult switches on; the photo viewer uses the literal 2000
	 * instead of a constant.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int SELECT_PICTURE = 1;
	protected ArrayList<String> uploadKeys = new ArrayList<String>();
	protected ArrayList<File> uploadPhotos = new ArrayList<File>();
	protected String uploadUri;
	protected Bean uploadBean;
	protected Button submitBT;
	/**
	 * Defaults to 9 and is changed through setMaxSize.
	 */
	protected int maxSize = 9;
	/**
	 * Camera output path, kept between takePhoto and the TAKE_PICTURE result because the camera
	 * writes to the file rather than returning it; empty means no capture was started.
	 */
	String path = "";
	private View pickImgWindow;
	/**
	 * Built once in showPicWindow and reused; every option in it dismisses it before acting.
	 */
	Dialog investDialog;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		// The layout must contain save_BT, because setListener dereferences submitBT and relies on
		// this having run first.
		submitBT = (Button) findViewById(R.id.save_BT);
	}

	@Override
	protected void setListener() {
		super.setListener();
		submitBT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				upload();
			}
		});
	}

	/**
	 * Shows only the first item but tags the view with the whole list; type 0 loads a local file
	 * URI, type 1 loads BASE_URL plus the image path plus item.url behind a loading placeholder,
	 * and any other type leaves the image unchanged; returns the first item, or null for a null or
	 * empty list.
	 */
	protected ImageItem showSingle(List<ImageItem> list, SimpleDraweeView imageview) {
		ImageItem imageItem = null;
		if (list != null && list.size() > 0) {
			imageview.setTag(list);
			imageItem = list.get(0);
			if (imageItem.type == 0) {
				PhotoUtils.showThumbnail(this, imageview, UriUtil.parseUriOrNull("file://" + imageItem.sourcePath));
			} else if (imageItem.type == 1) {
				imageview.getHierarchy().setPlaceholderImage(R.drawable.img_loading);
				PhotoUtils
						.showThumbnail(
								this,
								imageview,
								UriUtil.parseUriOrNull(ApiConfig.BASE_URL
										+ "/onepurse/oAuth/image" + imageItem.url));
			}
		} else {
			imageview.setTag(null);
			// On an empty list only front_card_IV gets the front placeholder; back_card_IV and
			// every other view get the back one.
			if (imageview.getId() != R.id.back_card_IV
					&& imageview.getId() != R.id.front_card_IV) {
				imageview.setImageResource(R.drawable.bg_realimg_back);
			} else {
				imageview
						.setImageResource(imageview.getId() == R.id.front_card_IV ? R.drawable.bg_realimg_front
								: R.drawable.bg_realimg_back);
			}
			imageview.setBackgroundResource(R.drawable.shape_square_bg_drawable);

		}
		return imageItem;

	}
	/**
	 * Sent to the gallery chooser as can_add_image_size; subclasses override the default of 0.
	 */
	protected int getRemainSize(){
		return 0;
	}
	/**
	 * type is 0 for images just captured or chosen and 1 for the list returned by the viewer.
	 */
	protected abstract void returnData(List<ImageItem> selectList, int type);

	protected boolean preUpload() {
		return true;

	}

	/**
	 * Run by the save button; this default only logs, so subclasses supply the real upload.
	 */
	protected void upload() {
		LogUtils.i("=========================进入父级upload");
	}

	public void showPicWindow() {
		// Inflated once and kept; its minimum width is set to the display width so the popup spans
		// the screen.
		if (pickImgWindow == null) {
			pickImgWindow = getLayoutInflater()
					.inflate(R.layout.popup_pick_photo, null);
			pickImgWindow.setMinimumWidth(getWindowManager().getDefaultDisplay().getWidth());
		}
		pickImgWindow.findViewById(R.id.picture_TV).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (investDialog != null) {
							investDialog.dismiss();
						}
						takePhoto();
					}
				});
		pickImgWindow.findViewById(R.id.album_TV).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (investDialog != null) {
							investDialog.dismiss();
						}
						Intent intent = new Intent(SelectPhotoReturnActivity.this,
								ImageBucketChooseActivity.class);
						intent.putExtra("can_add_image_size", getRemainSize());
						startActivityForResult(intent, SELECT_PICTURE);

					}
				});
		pickImgWindow.findViewById(R.id.cancel_TV).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (investDialog != null) {
							investDialog.dismiss();
						}
					}
				});
		// The dialog wraps the same view each time, so listeners reattached above stay effective.
		if (investDialog == null) {
			investDialog = UIHelper.createPopDialog(SelectPhotoReturnActivity.this,
					pickImgWindow, R.style.AlertDialog);

		}
		investDialog.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:// 拍照获取图片
			if (resultCode == Activity.RESULT_OK) {
				if (StringUtils.isNotEmpty(path)) {
					// Work runs on a new thread because refreshSystemFile sleeps; returnData is
					// posted through mHandler so the subclass gets the list outside that thread.
					new Thread(new Runnable() {

						@Override
						public void run() {
							ImageItem item = new ImageItem();
							item.sourcePath = path;
							item.thumbnailPath = path;
							final List<ImageItem> list = new ArrayList<ImageItem>();
							list.add(item);
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									returnData(list,0);
								}
							});
							refreshSystemFile();
						}
					}).start();
				}
			}
			break;
		case SELECT_PICTURE:
			if (resultCode == Activity.RESULT_OK) {
				// A RESULT_OK reply must carry data; a null or empty selectList is ignored.
				List<ImageItem> list_back = (List<ImageItem>) data.getSerializableExtra("selectList");
				if (list_back != null && list_back.size() > 0) {
					returnData(list_back, 0);
				}
			}
			break;
		case 2000:// 图片浏览完成
			if (resultCode == Activity.RESULT_OK) {
				// Unlike the chooser case, the list is passed on even if null or empty.
				ArrayList<ImageItem> selectList_back = (ArrayList<ImageItem>) data.getSerializableExtra("dataList");
				returnData(selectList_back,1);
			}
			break;
		}
	}

	public void takePhoto() {
		// Cleared first so a stale path is not reused if file creation fails.
		path = "";
		File file = FileUtils.createFile(AppPaths.PHOTO_DIR,
				"IMG_" + new DateFormat().format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg");
		path = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full image to this file.
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	public void setMaxSize(int size) {
		maxSize = size;
	}

	/**
	 * Reloads the image bucket list on a background thread; run from onResume so the chooser sees
	 * images added while this screen was paused.
	 */
	private void initBucket() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				ImageFetcher.getInstance(mContext).getImagesBucketList(
						true);
			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initBucket();
	}

	/**
	 * Asks the device to rescan files, waits two seconds, then rereads the buckets; it blocks its
	 * caller, so it must run off the UI thread, and an interrupt skips the reread.
	 */
	final void refreshSystemFile() {
		DeviceUtils.refreshSystemFile(SelectPhotoReturnActivity.this);
		try {
			Thread.sleep(2000);
			ImageFetcher.getInstance(mContext).getImagesBucketList(
					true);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing for a null or empty list; the viewer's reply comes back under request 2000.
	 */
	protected void showPhotoViewer(ArrayList<ImageItem> items, int position) {
		if (items != null && items.size() > 0) {
			Intent intent = new Intent(SelectPhotoReturnActivity.this, PhotoViewerActivity.class);
			intent.putExtra("image_list", items);
			intent.putExtra("current_img_position", position);
			startActivityForResult(intent, 2000);
		}
	}
}
