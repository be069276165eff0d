/*
 * Shows an update prompt as a dialog over a transparent activity, built from the AppInfo passed in
 * the launching intent. onCreate reads the info, builds the dialog with onCreateDialog and
 * setAlertDialogContent, and shows it. The activity itself listens for clicks and dismissal. Any
 * button dismisses the dialog, which finishes the activity, and then starts a patch or store
 * update (positive) or a direct download (neutral), each followed by a log call. The positive
 * button and the tinted message variants appear only when the info enables updating through the
 * store.
 */
package com.qihoo.appstore.updatelib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.WindowManager;

public class CheckUpdateAcitivty extends Activity implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

	private static final String TAG = "CheckUpdateAcitivty";
	AppInfo mInfo;
	
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate so the window is created with the dialog
		// theme.
		setThemeWithSdkVersion();
		super.onCreate(savedInstanceState);
		// The intent must carry extras holding an AppInfo under the "UpdateInfo" key.
		mInfo = getIntent().getExtras().getParcelable("UpdateInfo");
		// onCreateDialog reads fields of mInfo directly, so with no info the activity ends first.
		if(mInfo == null){
			finish();
			return;
		}
		Dialog diag = onCreateDialog();
		// Closing the dialog in any way, by a button or by back, finishes the activity through
		// onDismiss.
		diag.setOnDismissListener(this);
		if(mInfo == null){
			diag.dismiss();
		} else {
			diag.show();
			Utils.logForUpdateDialogShow(getApplicationContext(), mInfo);
		}
	}

	private void setThemeWithSdkVersion() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ){
			setTheme(android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		}else{
			setTheme(android.R.style.Theme_Dialog);
		}
		
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		// An alpha of 0 makes the activity window fully transparent, so only the dialog is seen.
		params.alpha = 0.0f;
		this.getWindow().setAttributes(params);
	}

	/**
	 * The title shows the version, for example versioName "2.1" and versionCode 21 give "2.1（21）"
	 * with full-width parentheses. All three buttons report to onClick.
	 */
	public Dialog onCreateDialog(){
		Context context = this;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		String versionInfo = String.format("%s（%s）", mInfo.versioName,mInfo.versionCode);
		String title = RHelper.getString(context, "appstore_dialog_title_found_new_version", versionInfo);
		
		builder.setTitle(title);
		setAlertDialogContent(context, mInfo, builder);
		
		if(mInfo.enableUpdateByAppstore) {
			boolean installAppStore = Utils.isPackageInstalled(getApplicationContext(), "com.qihoo.appstore");
			String gradationPosBtn = null;
			// The label follows the same order of cases as setAlertDialogContent: gift when the
			// store is not installed, else patch, else speed. The label is tinted red.
			if(!installAppStore && mInfo.isGift){
				gradationPosBtn = RHelper.getString(context, "appstore_update_gift");
			} else if(mInfo.isPatchUpdate) {
				gradationPosBtn = RHelper.getString(context, "appstore_update_patch");;
			} else {
				gradationPosBtn  = RHelper.getString(context, "appstore_update_speed");;				
			}
			
			SpannableString ss = new SpannableString(gradationPosBtn);
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#f35c47")), 0, gradationPosBtn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setPositiveButton(ss, this);
		}
		builder.setNeutralButton(RHelper.getString(context, "appstore_update"), this);
		builder.setNegativeButton(android.R.string.cancel, this);
		return builder.create();
	}
	

	/**
	 * Colors the last occurrence of highlightText. For example, in "abcXYZ" with "XYZ", start is 3
	 * and end is 6. When the text is absent or empty, the message is returned unstyled.
	 */
	private SpannableString buildWithSp(Context ctx, String message, String highlightText, int color) {

		SpannableString ss = new SpannableString(message);
		int start = message.lastIndexOf(highlightText);
		int end = start + highlightText.length();
		
		if(start < 0 || end <= start || end > message.length()){
			return ss;
		} else {
			ss.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return ss;
		}
	}
	
	/**
	 * Picks one of four messages. The gift text applies only when the store is missing. Otherwise
	 * the patch text with its patch size in teal, or the normal text with its size in teal. With
	 * store updates disabled, the message is plain.
	 */
	private void setAlertDialogContent(Context ctx, AppInfo info, AlertDialog.Builder builder){
		boolean isAppStoreInstalled = Utils.isPackageInstalled(getApplicationContext(), "com.qihoo.appstore");
		
		String formatedImageSize = Formatter.formatFileSize(ctx, info.size);
		
		if(info.enableUpdateByAppstore){
			if(info.isGift && !isAppStoreInstalled){
				SpannableString ss1 = buildWithSp(ctx,RHelper.getString(ctx, "appstore_dialog_message_update_normal", info.updateComment, formatedImageSize),formatedImageSize,Color.parseColor("#32c3b7"));
				SpannableString ss2 = buildWithSp(ctx,RHelper.getString(ctx, "appstore_dialog_message_update_gift"),"200",Color.parseColor("#f35c47"));
				builder.setMessage(new SpannableStringBuilder().append(ss1).append(ss2));
			} else if(info.isPatchUpdate){
				String formatedPatchSize = Formatter.formatFileSize(ctx, info.patchUpdateSize);
				String content = RHelper.getString(ctx, "appstore_dialog_message_update_patch", info.updateComment, formatedImageSize, formatedPatchSize);
				
				SpannableString ss = new SpannableString(content);
				
				// The last occurrence is the one colored. If the size is not found, the plain
				// string is used.
				int start = content.lastIndexOf(formatedPatchSize);
				int end = start + formatedPatchSize.length();
				
				if(start < 0 || end <= start || end > content.length()){
					builder.setMessage(content);
				} else {
					ss.setSpan(new ForegroundColorSpan(Color.parseColor("#32c3b7")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.setMessage(ss);
				}
				
			} else {
				String content = RHelper.getString(ctx, "appstore_dialog_message_update", info.updateComment, formatedImageSize);
				
				int start = content.lastIndexOf(formatedImageSize);
				int end = start + formatedImageSize.length();
				if(start < 0 || end <= start || end > content.length()){
					builder.setMessage(content);
				} else {
					SpannableString ss = new SpannableString(content);
					ss.setSpan(new ForegroundColorSpan(Color.parseColor("#32c3b7")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.setMessage(ss);
				}
			}
		}else{
			builder.setMessage(RHelper.getString(ctx, "appstore_dialog_message_update_normal",info.updateComment,formatedImageSize));
		}
	
	}

	
	
	/**
	 * Dismissing first triggers onDismiss and finish. The download calls still run, using the
	 * application context. Negative does nothing more.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		switch (which){
		case DialogInterface.BUTTON_POSITIVE:
			doPatchDownload(getApplicationContext());
			Utils.logForMergeUpdate(getApplicationContext(), mInfo);
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			break;
		case DialogInterface.BUTTON_NEUTRAL:
			doDirectDownload();
			Utils.logForUpdate(getApplicationContext(), mInfo);
			break;
			
		}
	}

	/**
	 * Failures are swallowed and only logged when UpdateManager is in debug mode.
	 */
	private void doDirectDownload() {
		try {
			UpdateManager.doUpdate(this, mInfo);
		}catch (Exception e){
			if(UpdateManager.isDebug()){
				Log.w(TAG, "doDirectDownload fail ",e);
			}
		}
	}
	
	
	/**
	 * With the store installed, the update is handed to it through CheckUpdateService. Otherwise a
	 * patch update runs here. Errors are only logged in debug mode.
	 */
	private void doPatchDownload(Context app){
		try {
			boolean installedStore = Utils.isPackageInstalled(app, "com.qihoo.appstore");
			if(installedStore){
				CheckUpdateService.startAppStoreToUpdate(app, mInfo, true);
			} else {
				UpdateManager.doPatchUpdate(app,mInfo);
			}
		}catch (Exception e){
			if(UpdateManager.isDebug()){
				Log.w(TAG, "doPatchDownload fail ",e);
			}
		}
	}
	

	@Override
	public void onDismiss(DialogInterface dialog) {
		finish();
	}

}
