/*
 * Describes one selectable server environment. ip, port and imgHead have setters so an environment
 * can be edited, but name has none and keeps the value it was filled with.
 */
package com.quavito.onepurse.entity;

import java.io.Serializable;

/**
 * 一个服务器环境 (debug setting). The chosen one is kept in the cache under "key_appconfig",
 * hence Serializable; imgHead is the base address of the images.
 */
public class NetInfoEntity implements Serializable {
    private String name; // 环境名称
    private String ip; // 地址
    private String port; // 端口
    private String imgHead; // 图片地址

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    /**
     * The setters only replace values. Nothing here checks that ip or port are well formed, so an
     * empty or malformed value is stored as given.
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getImgHead() {
        return imgHead;
    }

    public void setImgHead(String imgHead) {
        this.imgHead = imgHead;
    }
}
