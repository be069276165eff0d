/*
 * Holds one advertisement's image path, target page and pop-up image. url is relative, so the
 * image base must be prefixed before loading. pageUrl and activeImgUrl are returned as stored.
 */
package com.quavito.onepurse.entity;

/**
 * 发现页与活动弹窗的广告. url is the image path below AppConstants.imageBaseUrl.
 */
public class BannerEntity {
    private String url; // 图片地址
    private String pageUrl; // 点击后打开的页面
    private String activeImgUrl; // 活动弹窗图片

    public String getUrl() {
        return url;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getActiveImgUrl() {
        return activeImgUrl;
    }
}
