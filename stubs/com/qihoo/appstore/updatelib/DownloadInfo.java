// A stand-in of the 360 app-store update SDK's DownloadInfo (com.qihoo.appstore.updatelib) for this
// build: no registry serves the SDK. One download request handed to the update service: what to
// fetch, where to put it and what to do when it is done.
package com.qihoo.appstore.updatelib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一次下载任务
 */
public class DownloadInfo implements Parcelable {

    public AppInfo updateInfo;
    public String packageName;
    public String title;
    public String downloadUrl;
    public String file;
    public boolean showNotification;
    public boolean autoInstall;
    public boolean autoInstallAndOpen;

    DownloadInfo(AppInfo updateInfo, String packageName, String title, String file, boolean showNotification,
                 boolean autoInstall) {
        this.updateInfo = updateInfo;
        this.packageName = packageName;
        this.title = title;
        this.downloadUrl = updateInfo.downloadUrl;
        this.file = file;
        this.showNotification = showNotification;
        this.autoInstall = autoInstall;
    }

    protected DownloadInfo(Parcel in) {
        updateInfo = in.readParcelable(AppInfo.class.getClassLoader());
        packageName = in.readString();
        title = in.readString();
        downloadUrl = in.readString();
        file = in.readString();
        showNotification = in.readInt() != 0;
        autoInstall = in.readInt() != 0;
        autoInstallAndOpen = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(updateInfo, flags);
        dest.writeString(packageName);
        dest.writeString(title);
        dest.writeString(downloadUrl);
        dest.writeString(file);
        dest.writeInt(showNotification ? 1 : 0);
        dest.writeInt(autoInstall ? 1 : 0);
        dest.writeInt(autoInstallAndOpen ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            return new DownloadInfo(in);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };
}
