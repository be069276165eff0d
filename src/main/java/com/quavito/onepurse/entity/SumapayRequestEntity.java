/*
 * Serializable carrier for the parameters of a Sumapay payment request, filled field by field and
 * read back as a whole. Its fields are public, so code can read and write them directly as well as
 * through the matching getters and setters, which add no checks. Three fields are int and default
 * to 0; the rest are strings that stay null until set. toString prints every field in declaration
 * order.
 */
package com.quavito.onepurse.entity;

import java.io.Serializable;

public class SumapayRequestEntity implements Serializable {

    /**
     * Public and unchecked, like every field here; direct assignment and setEncode have the same
     * effect.
     */
    public String  encode;
    public String rePayTimeOut;
    public String merchantCode;
    public String failReturnUrl;
    /**
     * 业务类型(页面上的类型)
     */
    public String bizType;
    /**
     * 请求的类型
     */
    public String requestType;
    /**
     * productId is an int, so an unset id reads as 0 and cannot be told apart from a real 0.
     */
    public int productId;
    /**
     * totalPrice is a String, kept exactly as set; no rounding or currency format is applied.
     */
    public String  totalPrice;

    /**
     * Stored as handed in; nothing in this class computes the signature or checks it against the
     * other fields.
     */
    public String signature;
    public String merAcct;
    public int productNumber;
    public String totalBizType;
    public String productName;
    public String url;
    public String passThrough;
    /**
     * Like productId and productNumber, this int defaults to 0 and is printed unquoted by
     * toString.
     */
    public int userIdIdentity;
    public String fund;
    public String requestId;
    public String successReturnUrl;
    public String noticeUrl;
    public String  goodsDesc;

    /**
     * Includes all twenty-one fields, signature among them, quoting strings and printing the three
     * ints bare. A null string appears as 'null' inside its quotes.
     */
    @Override
    public String toString() {
        return "SumapayRequestEntity{" +
                "encode='" + encode + '\'' +
                ", rePayTimeOut='" + rePayTimeOut + '\'' +
                ", merchantCode='" + merchantCode + '\'' +
                ", failReturnUrl='" + failReturnUrl + '\'' +
                ", bizType='" + bizType + '\'' +
                ", requestType='" + requestType + '\'' +
                ", productId=" + productId +
                ", totalPrice='" + totalPrice + '\'' +
                ", signature='" + signature + '\'' +
                ", merAcct='" + merAcct + '\'' +
                ", productNumber=" + productNumber +
                ", totalBizType='" + totalBizType + '\'' +
                ", productName='" + productName + '\'' +
                ", url='" + url + '\'' +
                ", passThrough='" + passThrough + '\'' +
                ", userIdIdentity=" + userIdIdentity +
                ", fund='" + fund + '\'' +
                ", requestId='" + requestId + '\'' +
                ", successReturnUrl='" + successReturnUrl + '\'' +
                ", noticeUrl='" + noticeUrl + '\'' +
                ", goodsDesc='" + goodsDesc + '\'' +
                '}';
    }

    public String getEncode() {
        return encode;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    public String getRePayTimeOut() {
        return rePayTimeOut;
    }

    public void setRePayTimeOut(String rePayTimeOut) {
        this.rePayTimeOut = rePayTimeOut;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public String getFailReturnUrl() {
        return failReturnUrl;
    }

    public void setFailReturnUrl(String failReturnUrl) {
        this.failReturnUrl = failReturnUrl;
    }

    public String getBizType() {
        return bizType;
    }

    /**
     * bizType and requestType are separate fields; setting one leaves the other as it was.
     */
    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getMerAcct() {
        return merAcct;
    }

    public void setMerAcct(String merAcct) {
        this.merAcct = merAcct;
    }

    public int getProductNumber() {
        return productNumber;
    }

    /**
     * productNumber is stored exactly as given, negative values included.
     */
    public void setProductNumber(int productNumber) {
        this.productNumber = productNumber;
    }

    public String getTotalBizType() {
        return totalBizType;
    }

    public void setTotalBizType(String totalBizType) {
        this.totalBizType = totalBizType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPassThrough() {
        return passThrough;
    }

    public void setPassThrough(String passThrough) {
        this.passThrough = passThrough;
    }

    public int getUserIdIdentity() {
        return userIdIdentity;
    }

    public void setUserIdIdentity(int userIdIdentity) {
        this.userIdIdentity = userIdIdentity;
    }

    public String getFund() {
        return fund;
    }

    public void setFund(String fund) {
        this.fund = fund;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Stored as given; this class neither generates ids nor checks for duplicates.
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getSuccessReturnUrl() {
        return successReturnUrl;
    }

    public void setSuccessReturnUrl(String successReturnUrl) {
        this.successReturnUrl = successReturnUrl;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    /**
     * The url, failReturnUrl, successReturnUrl and noticeUrl fields are plain strings, and none is
     * checked for format here.
     */
    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }
}
