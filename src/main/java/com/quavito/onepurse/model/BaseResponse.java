/*
 * Gson fills the fields from the reply by name. Absent keys leave success false, errCode and id 0
 * and the strings null, so a reply without success reads as a failure.
 */
package com.quavito.onepurse.model;

/**
 * 服务端应答：success 表示业务是否成功；失败时 errCode/errMsg 说明原因；
 * data 是业务数据的 JSON 文本（对象或列表），由各界面自己解析；
 * cookie 是服务端发放的会话 id，id 是新建记录（如注册的用户）的 id。
 */
public class BaseResponse {

    private boolean success;
    private int errCode;
    private String errMsg;
    private String data;
    private String cookie;
    private long id;

    public boolean isSuccess() {
        return success;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    /**
     * The only setter; BaseResponseHandler uses it to put its own message on a response before
     * reporting the failure.
     */
    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getData() {
        return data;
    }

    public String getCookie() {
        return cookie;
    }

    public long getId() {
        return id;
    }

    @Override
    public String toString() {
        return "BaseResponse{success=" + success + ", errCode=" + errCode + ", errMsg=" + errMsg
                + ", id=" + id + ", data=" + data + "}";
    }
}
