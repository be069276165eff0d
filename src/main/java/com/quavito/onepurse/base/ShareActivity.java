/*
 * Base Activity that shares one link several ways through the Umeng share SDK, with subclasses
 * supplying the URL, title, description and thumbnail resource. Each platform method builds a
 * ShareAction and attaches the same listener, which turns the outcome into a toast. SMS gets plain
 * text instead of a web card. copyUrl skips the SDK and writes the URL to the clipboard.
 */
package com.quavito.onepurse.base;

import android.content.ClipboardManager;
import android.content.Context;

import com.quavito.onepurse.AppContext;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 带分享功能的Activity基类：通过友盟分享把链接（标题、内容、缩略图）分享到微信、朋友圈、QQ、QQ空间，
 * 或用短信发送、复制到剪贴板。分享的内容由子类提供。
 */
public abstract class ShareActivity extends BaseActivity {

    /**
     * 分享结果提示
     */
    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            AppContext.showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            AppContext.showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            AppContext.showToast("分享已取消");
        }
    };

    /**
     * 分享的链接地址
     */
    protected abstract String getShareUrl();

    /**
     * 分享的标题
     */
    protected abstract String getShareTitle();

    /**
     * 分享的内容描述
     */
    protected abstract String getShareContent();

    /**
     * 分享缩略图的本地图片资源
     */
    protected abstract int getExactImageRes();

    /**
     * 分享缩略图，默认用本地图片资源
     */
    protected UMImage getUMImage() {
        // Subclasses may override this to use a different thumbnail; the default loads the
        // resource id from getExactImageRes.
        return new UMImage(this, getExactImageRes());
    }

    /**
     * 把链接分享到指定平台
     */
    private void shareWeb(SHARE_MEDIA platform) {
        // All four getters are called again on every share, so a subclass may return values that
        // change over time.
        UMWeb web = new UMWeb(getShareUrl());
        web.setTitle(getShareTitle());
        web.setDescription(getShareContent());
        web.setThumb(getUMImage());
        new ShareAction(this)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(shareListener)
                .share();
    }

    protected void shareToWx() {
        shareWeb(SHARE_MEDIA.WEIXIN);
    }

    protected void shareToFriendCircle() {
        shareWeb(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    /**
     * QQ好友（platform 为 SHARE_MEDIA.QQ）
     */
    protected void shareToQQ(SHARE_MEDIA platform) {
        // The platform is passed through unchanged, so whatever SHARE_MEDIA value the caller gives
        // reaches shareWeb.
        shareWeb(platform);
    }

    protected void shareToQZone() {
        shareWeb(SHARE_MEDIA.QZONE);
    }

    /**
     * 短信只能发文字：内容后面接上链接
     */
    protected void shareToSms() {
        new ShareAction(this)
                .setPlatform(SHARE_MEDIA.SMS)
                .withText(getShareContent() + getShareUrl())
                .setCallback(shareListener)
                .share();
    }

    /**
     * 复制分享链接到剪贴板
     */
    protected void copyUrl() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(getShareUrl());
        AppContext.showToast("已复制链接，快分享给好友吧！");
    }
}
