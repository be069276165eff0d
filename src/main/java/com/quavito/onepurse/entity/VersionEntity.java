/*
 * Carries the latest-version reply with every field, size and forceUpdate included, kept as the
 * server's text and never parsed. Callers therefore compare forceUpdate as a string, and get null
 * when the key is absent.
 */
package com.quavito.onepurse.entity;

/**
 * 最新版本信息. forceUpdate contains "Y" for a forced update.
 */
public class VersionEntity {
    private String version; // 版本号
    private String size; // 安装包大小
    private String desc; // 更新内容
    private String url; // 下载地址
    private String forceUpdate; // 是否强制更新 Y/N

    public String getVersion() {
        return version;
    }

    public String getSize() {
        return size;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }
}
