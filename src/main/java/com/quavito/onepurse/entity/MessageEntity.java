/*
 * Carries one message or notice. time follows yyyy-MM-dd HH:mm:ss, so a SimpleDateFormat with that
 * pattern parses it. context must be rendered as HTML rather than set as plain text.
 */
package com.quavito.onepurse.entity;

import java.io.Serializable;

/**
 * 站内信或平台公告. Kept in the cache as the newest message and passed in an Intent, hence
 * Serializable. context holds the HTML body.
 */
public class MessageEntity implements Serializable {
    private String title; // 标题
    private String time; // 时间 yyyy-MM-dd HH:mm:ss
    private String context; // 内容(HTML)
    private String detailsId; // 详情id

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getContext() {
        return context;
    }

    public String getDetailsId() {
        return detailsId;
    }
}
