// A stand-in of the Umeng share SDK's ShareAction (com.umeng.socialize) for this build: no registry
// serves the SDK and there are no WeChat/QQ apps to hand the share to. share() records what it was
// asked to share (platform, text, link) in the log and in recorded(), then reports success.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 一次分享：平台、文字或网页链接、回调
 */
public class ShareAction {

    private static final String TAG = "ShareAction";
    private static final List<String> RECORDED = new ArrayList<>();

    private SHARE_MEDIA platform;
    private String text;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        String record = platform + ": " + (web != null ? web : "text=" + text);
        synchronized (RECORDED) {
            RECORDED.add(record);
        }
        Log.i(TAG, "share " + record);
        // Here onResult follows onStart at once and onError or onCancel never comes; Umeng's SDK
        // gives the result only after the platform app returns, and can fail or cancel.
        if (listener != null) {
            listener.onStart(platform);
            listener.onResult(platform);
        }
    }

    /**
     * 本替身记下的分享，按先后顺序（替身所有，真实 SDK 没有此方法）
     */
    public static List<String> recorded() {
        synchronized (RECORDED) {
            return Collections.unmodifiableList(new ArrayList<>(RECORDED));
        }
    }
}
