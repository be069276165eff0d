/*
 * Holds one carousel slide, an image path and the page it opens, both as read-only text.
 */
package com.quavito.onepurse.entity;

/**
 * 首页轮播图. url is the image path below AppConstants.baseUrl.
 */
public class HomeBannerListEntity {
    private String url; // 图片地址
    private String pageUrl; // 点击后打开的页面

    public String getUrl() {
        return url;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}
