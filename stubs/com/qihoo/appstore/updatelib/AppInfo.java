// A stand-in of the 360 app-store update SDK's AppInfo (com.qihoo.appstore.updatelib) for this
// build: no registry serves the SDK. The update information of one app, read from the check's JSON
// answer (keys named as the fields) and passed between the SDK's screens as a Parcelable.
package com.qihoo.appstore.updatelib;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 一个应用的更新信息
 */
public class AppInfo implements Parcelable {

    public String packageName;
    public boolean isNewVersion;
    public String versioName;
    public int versionCode;
    public String updateComment;
    public long size;
    public String downloadUrl;
    public String appStoreDownloadUrl;
    public boolean enableUpdateByAppstore;
    public boolean isGift;
    public boolean isPatchUpdate;
    public long patchUpdateSize;

    public AppInfo(JSONObject json) {
        packageName = json.optString("packageName", null);
        isNewVersion = json.optBoolean("isNewVersion");
        versioName = json.optString("versioName", null);
        versionCode = json.optInt("versionCode");
        updateComment = json.optString("updateComment", null);
        size = json.optLong("size");
        downloadUrl = json.optString("downloadUrl", null);
        appStoreDownloadUrl = json.optString("appStoreDownloadUrl", null);
        enableUpdateByAppstore = json.optBoolean("enableUpdateByAppstore");
        isGift = json.optBoolean("isGift");
        isPatchUpdate = json.optBoolean("isPatchUpdate");
        patchUpdateSize = json.optLong("patchUpdateSize");
    }

    protected AppInfo(Parcel in) {
        packageName = in.readString();
        isNewVersion = in.readInt() != 0;
        versioName = in.readString();
        versionCode = in.readInt();
        updateComment = in.readString();
        size = in.readLong();
        downloadUrl = in.readString();
        appStoreDownloadUrl = in.readString();
        enableUpdateByAppstore = in.readInt() != 0;
        isGift = in.readInt() != 0;
        isPatchUpdate = in.readInt() != 0;
        patchUpdateSize = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeInt(isNewVersion ? 1 : 0);
        dest.writeString(versioName);
        dest.writeInt(versionCode);
        dest.writeString(updateComment);
        dest.writeLong(size);
        dest.writeString(downloadUrl);
        dest.writeString(appStoreDownloadUrl);
        dest.writeInt(enableUpdateByAppstore ? 1 : 0);
        dest.writeInt(isGift ? 1 : 0);
        dest.writeInt(isPatchUpdate ? 1 : 0);
        dest.writeLong(patchUpdateSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    @Override
    public String toString() {
        return packageName + " v" + versioName + "(" + versionCode + ") " + downloadUrl;
    }
}
