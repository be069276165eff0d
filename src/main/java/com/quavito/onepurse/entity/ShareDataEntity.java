/*
 * Carries what a share action needs: title, text, picture and target address. All four are plain
 * Strings, so the object serializes without further work.
 */
package com.quavito.onepurse.entity;

import java.io.Serializable;

/**
 * 分享内容, parsed from AccountEntity.shareInfo. Passed in a Bundle, hence Serializable.
 */
public class ShareDataEntity implements Serializable {
    private String title; // 标题
    private String content; // 内容
    private String imageUrl; // 图片地址
    private String shareUrl; // 分享地址

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
