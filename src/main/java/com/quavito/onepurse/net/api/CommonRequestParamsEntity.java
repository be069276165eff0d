/*
 * Carries what one upload call needs. url holds the access token and the encrypted json as query
 * parameters, output holds each file body keyed by its form field name, and temps lists files made
 * only for this upload. Each getter returns null until its setter has run.
 */
package com.quavito.onepurse.net.api;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 一次上传请求的参数：带 access_token 和加密 json 的相对地址、各个文件的表单内容，
 * 以及上传结束后要删除的临时压缩图片路径。
 */
public class CommonRequestParamsEntity {

    private String url; // resources?access_token=...&json=...
    private Map<String, RequestBody> output; // 表单字段名 -> 文件内容
    private List<String> temps; // 临时文件路径

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, RequestBody> getOutput() {
        return output;
    }

    public void setOutput(Map<String, RequestBody> output) {
        this.output = output;
    }

    public List<String> getTemps() {
        return temps;
    }

    public void setTemps(List<String> temps) {
        this.temps = temps;
    }
}
