/*
 * Gson serializes every field, private ones included, so the field names are the request's JSON
 * keys. Only uri can be read back; the other fields are only written, through their setters.
 */
package com.quavito.onepurse.model;

/**
 * 请求报文：由 Gson 转成 JSON、加密后作为 resources 接口的 json 参数发送。
 * uri 指明服务端的接口，params 是接口的参数（可为空），id 是部分接口放在参数外的记录 id。
 */
public class BaseRequest {

    private String uri; // 接口路径，如 /login
    private Bean params; // 接口参数
    private String id; // 记录 id（标的、债权、投资记录等）
    /**
     * A primitive long is always written, as 0 when setReqTime is never called, whereas the object
     * fields are left out by Gson while they are null.
     */
    private long reqTime; // 请求时间（毫秒）
    private String version; // 客户端版本名

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setParams(Bean params) {
        this.params = params;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReqTime(long reqTime) {
        this.reqTime = reqTime;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
