/*
 * Shows the user's name, mobile, invite code, and a QR code of the account's share URL, and lets
 * the code be copied and the QR image saved. loadData fetches account info, caches it through
 * UserCache, and fills the texts. It then parses the nested share info, and a worker thread builds
 * the QR bitmap with the app icon as logo. The result is posted through mHandler to display it and
 * switch to the loaded layout. qrBtp is shared by that thread, the QR tap, the save action, and
 * onDestroyView, which recycles it.
 */
package com.quavito.onepurse.activity.user.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.DebugFlags;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.utils.DeviceUtils;
import com.quavito.onepurse.common.utils.FileUtils;
import com.quavito.onepurse.common.utils.QRUtils;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.AccountEntity;
import com.quavito.onepurse.entity.ShareDataEntity;
import com.quavito.onepurse.entity.UserEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.io.File;

public class UserInfoFragment extends BaseFragment {


	TextView userNameTV;
	TextView nameTV;
	TextView invitedCodeTV;
	ImageView qrIV;

	Dialog popDialog;
	private View popView;
	/**
	 * Null until the worker thread finishes, so QR taps before then do nothing; it is written on
	 * the worker and read on the main thread after the post.
	 */
	Bitmap qrBtp;

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		userNameTV = (TextView) rootView.findViewById(R.id.user_name_TV);
		nameTV = (TextView) rootView.findViewById(R.id.name_TV);
		invitedCodeTV = (TextView) rootView.findViewById(R.id.invited_code_TV);
		qrIV = (ImageView) rootView.findViewById(R.id.qr_IV);
	}

	@Override
	protected void loadData() {
		super.loadData();
		UserApi.getAccountInfo(new BaseResponseHandler() {
			@Override
			public void onRequestSuccess(BaseResponse response) {
				super.onRequestSuccess(response);
				// If Gson yields null, neither a success nor a fail layout is shown.
				AccountEntity accountEntity = new Gson().fromJson(response.getData(),AccountEntity.class);

				if (accountEntity != null) {
					UserCache.saveAccountEntity(accountEntity);
					nameTV.setText(StringUtils.formatUserName(accountEntity.getName()));
					invitedCodeTV.setText(accountEntity.getInviteCode());
					UserEntity userEntity = UserCache.getUserEntity();
					if (userEntity != null) {
						userNameTV.setText(userEntity.getMobile());
					}
					// shareInfo is a JSON string inside the account data and is parsed a second
					// time.
					final ShareDataEntity shareDataEntity = new Gson().fromJson(accountEntity.getShareInfo(),ShareDataEntity.class);
					if (shareDataEntity != null
							&& StringUtils.isNotEmpty(shareDataEntity.getShareUrl())) {
						// Decoding the icon and encoding a 480dp QR run off the main thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								Bitmap logo = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.app_icon_white);
								// On a screen where one dp is three pixels, dp2px(480) requests a
								// 1440-pixel QR.
								qrBtp = QRUtils.getQRBitmap(shareDataEntity.getShareUrl(), DeviceUtils.dp2px(mContext, 480));
								qrBtp = QRUtils.addLogo(mContext, qrBtp, logo);
								// The view update and layout switch must run on the main thread,
								// hence the post.
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										qrIV.setImageBitmap(qrBtp);
										showLoadSuccessLayout();
									}
								});
							}
						}).start();
					}else{
						// A missing share URL shows the fail layout, whose retry reloads
						// everything.
						loadFail("获取分享内容失败");
					}
				}
			}

			@Override
			public void onRequestFailure(BaseResponse response) {
				super.onRequestFailure(response);
				loadFail("加载失败，点击重试");
			}
		});
	}

	/**
	 * Retry reruns the whole loadData, including the account request.
	 */
	final void loadFail(String msg){
		showLoadingFailLayout(msg, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadData();
			}
		});
	}

	@Override
	protected void setListener() {
		super.setListener();
		invitedCodeTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies whatever the view shows, so it is empty until account data arrives.
				StringUtils.copyToBoard(mContext, invitedCodeTV.getText().toString(), "已复制邀请码，快分享给好友吧！");
			}
		});
		qrIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (qrBtp != null) {
					showOptionMenu();
				}
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_user_info;
	}

	final void showOptionMenu() {
		// The menu view is inflated once and reused on later taps.
		if (popView == null) {
			popView = getLayoutInflater().inflate(R.layout.pop_menu, null);
			// The minimum width equals the display width, so the bottom menu spans the screen.
			popView.setMinimumWidth(mContext.getWindowManager().getDefaultDisplay().getWidth());
			popView.findViewById(R.id.cancel_TV).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popDialog.dismiss();
				}
			});
			popView.findViewById(R.id.save_local_TV).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popDialog.dismiss();
					String dir = DebugFlags.dir;
					// The millisecond timestamp gives each save a distinct file name under
					// DebugFlags.dir.
					String name = "IMG_QR_" + System.currentTimeMillis() + ".jpg";
					final File f = new File(dir, name);
					// The bitmap is written only after the message dialog's confirm action.
					showMessageDialog("是否保存二维码图片？", "图片将会保存到" + f.getAbsolutePath() + "。", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							FileUtils.saveBitmapToGallery(mContext, qrBtp, f);
							AppContext.showToast("图片已保存");
						}
					});
				}
			});
		}
		// The dialog wraps popView once and is shown again on each later tap.
		if (popDialog == null) {
			popDialog = UIHelper.createPopDialog(mContext, popView, R.style.BottomDialogStyle);
		}
		popDialog.show();
	}

	@Override
	public void onDestroyView() {
		// Recycling happens before super, and nulling makes later QR taps skip the menu.
		if (qrBtp != null) {
			qrBtp.recycle();
			qrBtp = null;
		}
		super.onDestroyView();
	}
}
