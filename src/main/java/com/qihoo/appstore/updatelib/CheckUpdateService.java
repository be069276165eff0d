/*
 * Runs update checks, APK downloads and app store launches as queued intent work inside a
 * background service. The static helpers checkUpdate, startDownload and startAppStoreToUpdate
 * build an action intent with extras and start this service, and onHandleIntent dispatches on that
 * action. Results go back through an optional ResultReceiver with code 17 when a download starts,
 * 18 for progress and 19 when work ends; the bundle's error_code is -1 for success and 2 for
 * failure. A static flag shared by every instance marks a running download, and while it is set
 * further downloads and update checks are skipped.
 */
package com.qihoo.appstore.updatelib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;

import com.qihoo.appstore.support.CrashReportManager;
import com.qihoo.appstore.support.ContextInitializer;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class CheckUpdateService extends MultiIntentService {
	private static final String TAG = "CheckUpdateService";

	/**
	 * Package-visible, unlike the other actions, so other classes in this package can build
	 * intents for it; every action string must match exactly what onHandleIntent compares against.
	 */
	final static String ACTION_INSTALL_OR_OPEN_APPSTORE = "com.qihoo.checkupdate.sdk.ACTION_INSTALL_OR_OPEN_APPSTORE";
	private static final String ACTION_CHECKUPDATE = "com.qihoo.checkupdate.sdk.ACTION_CHECKUPDATE";
	private static final String ACTION_DOWNLOAD = "com.qihoo.checkupdate.sdk.ACTION_DOWNLOAD";
	private static final String ACTION_START_APPSTORE = "com.qihoo.checkupdate.sdk.ACTION_START_APPSTORE";
	private static final String EXTRA_NOTIFICATION = "notification";
	private static final String EXTRA_AUTO_SHOW_DIALOG_OR_NOTIFICATION = "autoShowDialogOrNotification";
	private static final String EXTRA_AUTO_DOWNLOAD = "AutoDownload";
	private static final String EXTRA_RESULT_RECEIVER = "ResultReceiver";

	/**
	 * Static, so it is shared by all instances in the process. doDownload sets it on entry and
	 * clears it on every exit path.
	 */
	private static AtomicBoolean sIsDownloading = new AtomicBoolean();

	private CrashReportManager mCrashReportManager;

	public CheckUpdateService() {
		super("CheckUpdateService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// onCreate always runs before any onHandleIntent call, so the context initializer and
		// crash reporting are ready before any work starts.
		ContextInitializer.getInstance().init(getApplicationContext());

		mCrashReportManager = new CrashReportManager(getApplicationContext());
		mCrashReportManager.start();
	}

	@Override
	public void onDestroy() {
		// The null check covers an onCreate that did not reach the assignment.
		if (mCrashReportManager != null) {
			mCrashReportManager.stop();
		}

		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		final String action = intent.getAction();
		if (ACTION_START_APPSTORE.equals(action)) {
			doStartAppStore(intent);
		} else if (ACTION_DOWNLOAD.equals(action)) {
			// A download request that arrives during another download is dropped, and its receiver
			// never gets a result.
			if (sIsDownloading.get()) {
				if (UpdateManager.isDebug()) {
					Log.d(TAG, "onStart doDownload(intent); downloading. skip");
				}
				return;
			}

			doDownload(intent);
		} else if (ACTION_CHECKUPDATE.equals(action)) {
			doCheckupdate(intent);
		} else if (ACTION_INSTALL_OR_OPEN_APPSTORE.equals(action)) {
			try {
				// Any exception from installing or opening is printed and swallowed, so the
				// service goes on to the next intent.
				doNotifyDownloadComplete(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (UpdateManager.isDebug()) {
				Log.d(TAG, "onStart intent=" + intent.toUri(0) + ",fail,no action...");
			}
		}
	}

	/**
	 * Reads the APK path from the intent's data URI and parses it. If the APK is the app store, it
	 * opens the store's update page when the store is installed. Otherwise it either installs the
	 * APK and waits, or hands the file to a viewer. Any other package is handed to a viewer only
	 * when Utils.isMyNewPackage accepts its name and versionCode.
	 */
	protected void doNotifyDownloadComplete(Intent intent) {
		final Uri uri = intent != null ? intent.getData() : null;
		final String filePath = uri != null ? uri.getPath() : null;
		PackageInfo packageInfo = null;
		// packageInfo stays null when the file is missing or cannot be parsed, which sends control
		// to the last branch, and that branch then does nothing.
		if (filePath != null && new File(filePath).exists()) {
			packageInfo = getPackageManager().getPackageArchiveInfo(filePath, 0);
		}

		if (packageInfo != null && "com.qihoo.appstore".equals(packageInfo.packageName)) {
			final DownloadInfo downloadInfo = intent.getParcelableExtra("DownloadInfo");
			AppInfo updateInfo = downloadInfo.updateInfo;
			if (UpdateManager.isAppStoreInstalled(this)) {
				if (downloadInfo != null && updateInfo != null) {
					// The final argument is the negation of Utils.isMyNewVersion for the update
					// info.
					Utils.startAppStoreToUpdate(this, updateInfo, updateInfo.packageName, !Utils
							.isMyNewVersion(this, updateInfo));
				}
			} else if (filePath != null && new File(filePath).exists()) {
				// Installs and then opens the store only when the download names the app store
				// package and autoInstallAndOpen is set. The timeout of 240000 ms is four minutes.
				boolean installAndGotoUpdate = updateInfo != null && "com.qihoo.appstore".equalsIgnoreCase(downloadInfo.packageName)
						&& downloadInfo != null && downloadInfo.autoInstallAndOpen;
				if (installAndGotoUpdate) {
					// The store is opened only if the package shows as installed after the wait. A
					// timeout alone does not stop it.
					if (installAndWaitComplete(this, filePath, 240000)) {
						Utils.startAppStoreToUpdate(this, updateInfo, updateInfo.packageName, true);
					}
				} else {
					try {
						Intent data = new Intent(Intent.ACTION_VIEW);
						// NEW_TASK is required because the activity is started from a service
						// context rather than an activity.
						data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						data.setDataAndType(uri, intent.getType());
						startActivity(data);
					} catch (Exception e) {
						if (UpdateManager.isDebug()) {
							e.printStackTrace();
						}
					}
				}
			}
		} else {

			// 普通应用
			final DownloadInfo downloadInfo = intent.getParcelableExtra("DownloadInfo");
			if (filePath != null && new File(filePath).exists() && downloadInfo != null && packageInfo != null) {
				if (Utils.isMyNewPackage(this, packageInfo.packageName, packageInfo.versionCode)) {
					try {
						Intent data = new Intent(Intent.ACTION_VIEW);
						data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						data.setDataAndType(uri, intent.getType());
						startActivity(data);
					} catch (Exception e) {
						if (UpdateManager.isDebug()) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * The receiver may be null. doDownload treats it as optional and sendResult skips null
	 * receivers.
	 */
	static void startDownload(Context context, DownloadInfo downloadInfo, ResultReceiver resultReceiver) {
		final Intent intent = new Intent(context, CheckUpdateService.class);
		intent.setAction(ACTION_DOWNLOAD);
		intent.putExtra("DownloadInfo", downloadInfo);
		intent.putExtra(EXTRA_RESULT_RECEIVER, resultReceiver);
		context.startService(intent);
	}

	static void checkUpdate(Context context, String packageName, boolean notification, ResultReceiver resultReceiver,
			boolean autoShowDialogOrNotification) {
		final Intent intent = new Intent(context, CheckUpdateService.class);
		intent.setAction(ACTION_CHECKUPDATE);
		intent.putExtra(EXTRA_NOTIFICATION, notification);
		intent.putExtra(EXTRA_AUTO_SHOW_DIALOG_OR_NOTIFICATION, autoShowDialogOrNotification);
		if (resultReceiver != null) {
			intent.putExtra(EXTRA_RESULT_RECEIVER, resultReceiver);
		}
		// The package name travels as the opaque part of a "package:" URI, and doCheckupdate reads
		// it back with getEncodedSchemeSpecificPart.
		intent.setData(Uri.parse("package:" + packageName));
		context.startService(intent);
		
		// Also starts a service in the app store package with startType 2001. Any exception from
		// that start is ignored, so the check already queued above is unaffected.
		try {
			final Intent startIntent = new Intent();
			startIntent.setClassName("com.qihoo.appstore",
					"com.qihoo.express.mini.service.DaemonCoreService");
			startIntent.putExtra("startType", 2001);
			startIntent.putExtra("start_type_app_package_name", context.getPackageName());
			context.startService(startIntent);
		} catch (Exception e) {
		}
	}

	static void startAppStoreToUpdate(Context context, AppInfo updateInfo, boolean autoDownload) {
		final Intent intent = new Intent(context, CheckUpdateService.class);
		intent.setAction(ACTION_START_APPSTORE);
		// updateInfo must be non-null here, since its packageName is read.
		intent.setData(Uri.parse("package:" + updateInfo.packageName));
		intent.putExtra(EXTRA_AUTO_DOWNLOAD, autoDownload);
		intent.putExtra("UpdateInfo", updateInfo);
		context.startService(intent);
	}

	private void doStartAppStore(final Intent intent) {
		try {
			final Uri data = intent.getData();
			final String packageName = data != null ? data.getEncodedSchemeSpecificPart() : null;
			if (!TextUtils.isEmpty(packageName)) {
				final AppInfo updateInfo = intent.getParcelableExtra("UpdateInfo");
				// Auto-download defaults to true when the extra is absent.
				Utils.startAppStoreToUpdate(this, updateInfo, packageName, intent.getBooleanExtra(
						EXTRA_AUTO_DOWNLOAD, true));
			} else {
				if (UpdateManager.isDebug()) {
					Log.e(TAG, "doStartAppStore packagename is null");
				}
			}
		} catch (Exception e) {
			if (UpdateManager.isDebug()) {
				Log.e(TAG, "doStartAppStore", e);
			}
		}
	}

	/**
	 * Synchronized on the service instance. errorCode starts at 2 and becomes -1 only after a
	 * response parses. Because every return inside the try still runs the finally block, a
	 * receiver always gets code 19, even when the check is skipped or the package name is missing.
	 */
	private synchronized void doCheckupdate(final Intent intent) {
		int errorCode = 2;
		ResultReceiver resultReceiver = null;
		if (intent != null) {
			// ResultReceiver可选
			resultReceiver = intent.getParcelableExtra(EXTRA_RESULT_RECEIVER);
		}

		final Bundle state = new Bundle();
		try {

			// When skipped because of a download, the receiver still gets 19 with error_code 2 and
			// no UpdateInfo.
			if (sIsDownloading.get()) {
				if (UpdateManager.isDebug()) {
					Log.d(TAG, "onStart doCheckupdate downloading. skip");
				}
				return;
			}

			final Uri data = intent.getData();
			String packageName = data != null ? data.getEncodedSchemeSpecificPart() : null;
			final boolean isFromNotification = intent.getBooleanExtra(EXTRA_NOTIFICATION, false);
			// Defaults to true, so callers that omit the extra get the dialog or notification.
			final boolean autoShowDialogOrNotification = intent.getBooleanExtra(
					EXTRA_AUTO_SHOW_DIALOG_OR_NOTIFICATION, true);
			if (packageName == null || packageName.length() <= 0) {
				if (UpdateManager.isDebug()) {
					Log.w(TAG, "doCheckupdate packageName is null,return");
				}
				state.putString("error_msg", "doCheckupdate packageName is null,return");
				return;
			}

			final String url = Utils.getCheckUpdateUrl(this, packageName);
			final String jsonStr = HttpHelper.get(this, url);
			if (!TextUtils.isEmpty(jsonStr)) {
				// Malformed JSON makes the JSONObject constructor throw, and the catch below turns
				// that into error_msg.
				AppInfo updateInfo = new AppInfo(new JSONObject(jsonStr));
				// The requested package name overrides whatever the response parsed into this
				// field.
				updateInfo.packageName = packageName;
				state.putParcelable("UpdateInfo", updateInfo);

				if (updateInfo.isNewVersion) {
					// For example, with a new version, notification=false and auto=true, a dialog
					// activity opens. With notification=true it posts a notification instead. With
					// auto=false the caller only gets the result bundle.
					if (autoShowDialogOrNotification) {
						if (!isFromNotification) {
							final Intent dialogIntent = new Intent(this, CheckUpdateAcitivty.class);
							dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							dialogIntent.putExtra("UpdateInfo", updateInfo);
							startActivity(dialogIntent);
						} else {
							NotificationHelper.notifyNewUpdate(this, updateInfo);
						}
					}
				}
				// -1 means the check succeeded, whether or not a newer version exists.
				errorCode = -1;

			} else {
				if (UpdateManager.isDebug()) {
					Log.e(TAG, "doCheckupdate HTTP response is null");
				}
				state.putString("error_msg", "HTTP response is null");
			}
		} catch (final Throwable e) {
			if (UpdateManager.isDebug()) {
				Log.e(TAG, "doCheckupdate", e);
			}

			// The same printed stack trace is stored under both error_msg and ExceptionStackTrace.
			final StringWriter es = new StringWriter();
			e.printStackTrace(new PrintWriter(es));
			state.putString("error_msg", es.toString());
			state.putString("Exception", e.getClass().getName());
			state.putString("ExceptionStackTrace", es.toString());
		} finally {
			if (resultReceiver != null) {
				try {
					state.putInt("error_code", errorCode);
				} catch (Exception e) {}
				sendResult(resultReceiver, 19, state);
			}
		}
	}

	/**
	 * Does nothing when the receiver is null, so callers need not check for it.
	 */
	final void sendResult(final ResultReceiver resultReceiver, int resultCode, Bundle state) {
		if (resultReceiver != null) {
			resultReceiver.send(resultCode, state);
		}
	}

	/**
	 * Downloads downloadInfo.downloadUrl into a temp file, renames it to downloadInfo.file, and
	 * makes it readable. It then installs the file, or installs and opens the store, or only
	 * reports, depending on the autoInstall flags, sending progress and the final result to the
	 * optional receiver.
	 */
	private void doDownload(final Intent intent) {
		sIsDownloading.set(true);

		final Bundle state = new Bundle();
		// ResultReceiver可选
		final ResultReceiver resultReceiver = intent.getParcelableExtra(EXTRA_RESULT_RECEIVER);
		// DownloadInfo必选
		final DownloadInfo downloadInfo = intent.getParcelableExtra("DownloadInfo");
		if (downloadInfo != null) {
			state.putParcelable("UpdateInfo", downloadInfo.updateInfo);
		}
		// Copies all incoming extras into the result bundle as well, including the DownloadInfo
		// and the receiver.
		state.putAll(intent.getExtras());

		final String filePath = downloadInfo != null ? downloadInfo.file : null;
		// This return comes before the try, so no result is sent, and the flag must be cleared by
		// hand here.
		if (downloadInfo == null || TextUtils.isEmpty(filePath)) {
			state.putString("error_msg", "DownloadInfo or file path is null");
			sIsDownloading.set(false);
			return;
		}

		final File file = new File(filePath);
		int errorCode = 2;
		try {
			final String downloadUrl = downloadInfo.downloadUrl;
			// A return inside the try reaches the finally block, which reports error_code 2 unless
			// autoInstallAndOpen is set.
			if (TextUtils.isEmpty(downloadUrl)) {
				state.putString("error_msg", "服务器没有返回下载地址");
				return;
			}

			if (downloadInfo.showNotification) {
				NotificationHelper.notifyDownloadProgress(this, downloadInfo.title, 0, 0);
			}
			// Code 17 with progress and max both 0 tells the receiver that the download has begun.
			state.putLong("progress", 0);
			state.putLong("max", 0);
			sendResult(resultReceiver, 17, state);

			File tmp;
			// For the app store's own URL, the temp file name is derived from the URL that
			// HttpHelper.getReslUrl resolves, not from the raw URL.
			if (!TextUtils.isEmpty(downloadUrl) && downloadUrl.equals(downloadInfo.updateInfo.appStoreDownloadUrl)) {
				final String url = HttpHelper.getReslUrl(this, downloadUrl);
				tmp = new File(Utils.getUpdateTempFile(this, url));
			} else {
				tmp = new File(Utils.getUpdateTempFile(this, downloadUrl));
			}

			// 创建父目录
			File fileParent = file.getParentFile();
			// The parent directory must exist, and any old destination is deleted, so the rename
			// below can place the new file.
			if (!fileParent.exists()) {
				fileParent.mkdirs();
			}
			// 删除就文件
			if (file.exists()) {
				file.delete();
			}

			final String downloadfile = HttpHelper.get(this, downloadUrl, tmp, new ProgressListener() {
				private int mLastProgress = -1;
				@Override
				public void onProgressChanged(long total, long length) {
					// Progress is in whole percent, and callbacks forward only when that number
					// changes. For example, 5120 of 1024000 bytes is 0.5%, which truncates to 0,
					// so nothing is sent again until 1%. This limits notifications and code-18
					// results to about 101.
					int progress = (int) (100.0F * total / length);
					if (mLastProgress != progress) {
						if (downloadInfo.showNotification) {
							NotificationHelper.notifyDownloadProgress(CheckUpdateService.this, downloadInfo.title, total, length);
						}
						mLastProgress = progress;
						state.putLong("progress", total);
						state.putLong("max", length);
						sendResult(resultReceiver, 18, state);
					}
				}
			});
			final File downloadFile = new File(downloadfile);
			// The rename result is not checked here, and the existence check below reports a
			// failed move.
			downloadFile.renameTo(file);

			if (!file.exists()) {
				state.putString("error_msg", "Dest file not exists");
				return;
			}

			// Sets mode 755 on the file and its directory through a shell command so other
			// processes, such as the installer, can read them. Interrupts while waiting are
			// ignored.
			final Process p =  Runtime.getRuntime().exec("chmod 755 " + file.getPath());
			try{p.waitFor();}catch(Exception e){}
			final Process p1 =  Runtime.getRuntime().exec("chmod 755 " + file.getParent());
			try{p1.waitFor();}catch(Exception e){}

			// With autoInstall, it installs and lets the finally block report. With
			// autoInstallAndOpen, it reports first and then waits. With neither flag, it only
			// reports.
			if (downloadInfo != null && downloadInfo.autoInstall) {
				Utils.installApk(this, file.getPath());
			} else if (downloadInfo != null && downloadInfo.autoInstallAndOpen) {
				// The flag is cleared and code 19 sent before the wait of up to four minutes, so
				// new requests are not blocked and the caller learns of success before
				// installation finishes.
				sIsDownloading.set(false);
				if (downloadInfo.showNotification) {
					NotificationHelper.notifyDownloadComplete(this, downloadInfo, file);
				}

				errorCode = -1;
				try {
					state.putInt("error_code", -1);
				} catch (Exception e) {}
				state.putString("download_file_path", downloadInfo.file);
				sendResult(resultReceiver, 19, state);

				String packageName = downloadInfo.updateInfo != null ? downloadInfo.updateInfo.packageName : null;
				if (installAndWaitComplete(this, file.getPath(), 240000)) {
					Utils.startAppStoreToUpdate(this, downloadInfo.updateInfo, packageName, true);
				}
			}
			errorCode = -1;
		} catch (Throwable e) {
			if (file != null) {
				// Removes the destination so a failed download does not leave a partial file
				// there.
				file.delete();
			}

			if (UpdateManager.isDebug()) {
				Log.e(TAG, "doDownload", e);
			}
			// The finally block skips autoInstallAndOpen downloads, so their failure result is
			// sent here instead.
			if (downloadInfo != null && downloadInfo.autoInstallAndOpen) {
				if (downloadInfo.showNotification) {
					NotificationHelper.notifyDownloadComplete(this, downloadInfo, file);
				}

				try {
					state.putInt("error_code", errorCode);
				} catch (Exception ee) {}

				sendResult(resultReceiver, 19, state);
			}

			errorCode = 2;
			final StringWriter es = new StringWriter();
			e.printStackTrace(new PrintWriter(es));
			state.putString("error_msg", es.toString());
			state.putString("ExceptionClassName", e.getClass().getName());
			state.putString("ExceptionStackTrace", es.toString());
		} finally {
			// Reports for every mode other than autoInstallAndOpen, and the flag is always cleared
			// last.
			if (downloadInfo == null || !downloadInfo.autoInstallAndOpen) {
				if (downloadInfo.showNotification) {
					NotificationHelper.notifyDownloadComplete(this, downloadInfo, file);
				}

				try {
					state.putInt("error_code", errorCode);
				} catch (Exception ee) {}
				state.putString("download_file_path", downloadInfo.file);
				sendResult(resultReceiver, 19, state);
			}
			sIsDownloading.set(false);
		}
	}

	/**
	 * 安装应用并等待安装完成或超时，返回该包是否已安装
	 */
	private static boolean installAndWaitComplete(Context context, String apkFilePath, long timeoutMillis) {
		// The APK is parsed first to learn its package name. A file that cannot be parsed throws,
		// and doDownload's catch or onHandleIntent handles that.
		final PackageInfo pInfo = context.getPackageManager().getPackageArchiveInfo(apkFilePath, 0);
		if (pInfo == null) {
			throw new AndroidRuntimeException("Can not parse the file " + apkFilePath + " as apk");
		}
		final String packageName = pInfo.packageName;
		final Object lock = new Object();
		// The receiver is registered before installApk so that a fast install broadcast is not
		// missed.
		final BroadcastReceiver packageAddReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				synchronized (lock) {
					// package:com.qihoo.appstore
					final String addedPackageName = intent.getData().getSchemeSpecificPart();
					// Additions of other packages are ignored, and the match ignores case.
					if (packageName.equalsIgnoreCase(addedPackageName)) {
						lock.notifyAll();
						try {
							context.getApplicationContext().unregisterReceiver(this);
						} catch (Exception e) {}
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		context.getApplicationContext().registerReceiver(packageAddReceiver, filter);
		Utils.installApk(context, apkFilePath);
		synchronized (lock) {
			try {
				// The wait ends on notify, on timeout or on a spurious wakeup. The return value
				// comes from isPackageInstalled, not from which of these happened.
				lock.wait(timeoutMillis);
			} catch (Throwable e) {}
		}

		try {
			// Unregisters again for the timeout case. The error from unregistering a receiver that
			// was already removed is ignored.
			context.getApplicationContext().unregisterReceiver(packageAddReceiver);
		} catch (Throwable e) {}
		return Utils.isPackageInstalled(context, packageName);
	}
}
