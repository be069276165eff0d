/*
 * Collects the parameters of every request in one flat class. A caller sets just the fields its
 * interface needs, and Gson writes only those, because unset fields stay null. The field names are
 * the server's parameter names, so renaming one silently drops that parameter from the request.
 * Most fields have only a setter; the few getters let other code read a value back. Amounts and
 * identifiers are Strings, so Gson sends them as JSON strings exactly as they were set.
 */
package com.quavito.onepurse.model;

import java.io.Serializable;
import java.util.List;

/**
 * 请求参数：由 Gson 转成 BaseRequest 的 params，字段名就是服务端读的参数名；
 * 没有设置的字段（null）不会出现在 JSON 里。可放进 Bundle 在界面之间传递。
 */
public class Bean implements Serializable {

    /**
     * Each request sets only the subset of fields its interface reads. Nothing here clears a
     * field, so a Bean reused for a second request still carries every field set for the first.
     */
    private String uname; // 登录名（手机号）
    private String password; // 登录密码
    private String newPwd; // 新登录密码
    private String mobile; // 手机号
    private String captcha; // 短信验证码
    private String inviteCode; // 邀请码
    private String name; // 真实姓名
    private String identity; // 身份证号
    private String txPassword; // 交易密码
    private String ticket; // 验证票据
    private String validCode; // 验证码（高级绑卡/解绑）
    /**
     * The bank card fields bankId, bankNum, cardId, rowId, sinaCardId and userBankCardId are
     * distinct keys. Of these, only bankId and bankNum can be read back through getters.
     */
    private String bankId; // 银行 id
    private String bankNum; // 银行卡号
    private String areaId; // 开户地区 id
    private String province; // 开户省份
    private String city; // 开户城市
    private String cardId; // 银行卡主键
    private String rowId; // 银行卡记录 id
    private String sinaCardId; // 新浪银行卡 id
    private String userBankCardId; // 充值银行卡 id
    /**
     * Amounts are Strings, so a value such as "100.00" reaches the server with its digits
     * unchanged. A double field would instead be written in Gson's own number form, for example
     * 100.0.
     */
    private String withdrawAmt; // 提现金额
    private String depositAmt; // 充值金额
    private String amount; // 投资金额
    private String bidAmount; // 计划认购金额
    private String couponsId; // 代金券 id
    private String id; // 记录 id；isRID 为 Y 时放到请求的 id 上
    private String isRID; // Y：把 id 放到请求的 id 上
    private String bidId; // 标的 id
    private String hntId; // 惠农团 id
    private String groupCode; // 计划编号
    private String productId; // 产品 id
    private String hamletId; // 村 id
    private String planType; // 计划类型
    private String agreementId; // 协议（标的）id
    private String creditRecordId; // 债权记录 id
    private String investId; // 投资记录 id
    private String detailsId; // 公告 id
    private String luckyMoneyId; // 红包 id
    private String inviterId; // 邀请人（用户）id
    /**
     * getStatus is a field, not a method. Its setter is setGetStatus, and Gson writes it under the
     * key getStatus.
     */
    private String getStatus; // 红包领取状态
    private String userId; // 用户 id（话费充值为签名）
    private String status; // 状态
    private String type; // 类型
    private String transType; // 交易类型
    private String orderType; // 排序字段
    private String order; // 排序方向 asc/desc
    private String title; // 标题（搜索）
    private String regionCode; // 地区编码
    /**
     * The paging fields are boxed Integers, so they stay null, and out of the JSON, until set. The
     * int setters box whatever value they receive, so a 0 that has been set is still sent.
     */
    private Integer from; // 分页起始
    private Integer size; // 分页大小
    private Integer len; // 条数
    /**
     * The auto-bid values are Strings: an empty string is sent as "" rather than left out, because
     * only null is omitted.
     */
    private String rateFrom; // 自动投标：年利率下限
    private String rateTo; // 自动投标：年利率上限
    private String timeLimitFrom; // 自动投标：期限下限（月）
    private String timeLimitTo; // 自动投标：期限上限（月）
    private String safetyAmount; // 自动投标：账户保留金额
    private String updateTim; // 自动投标：设置时间
    /**
     * Several months travel as one comma-separated value, for example "3,6,12", rather than as a
     * JSON array.
     */
    private String onePlanAuto; // 自动投标：选中的计划期限（月，逗号分隔）
    private String phoneNum; // 充值手机号
    private String platform; // 充值平台
    private String denomination; // 充值面额
    private String orderNo; // 订单号
    /**
     * Gson writes jsnAry as a JSON array of whatever elements the list holds. For the Bean to pass
     * through a Bundle, the list and its elements must themselves be Serializable.
     */
    private List<?> jsnAry; // JSON 数组参数（问卷答案、计划认购）

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    /**
     * getMobile, getTicket, getBankId, getBankNum, getId and getIsRID are the only readers; every
     * other value set on a Bean can be read back only through its JSON.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setTxPassword(String txPassword) {
        this.txPassword = txPassword;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankNum() {
        return bankNum;
    }

    public void setBankNum(String bankNum) {
        this.bankNum = bankNum;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public void setSinaCardId(String sinaCardId) {
        this.sinaCardId = sinaCardId;
    }

    public void setUserBankCardId(String userBankCardId) {
        this.userBankCardId = userBankCardId;
    }

    public void setWithdrawAmt(String withdrawAmt) {
        this.withdrawAmt = withdrawAmt;
    }

    public void setDepositAmt(String depositAmt) {
        this.depositAmt = depositAmt;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBidAmount(String bidAmount) {
        this.bidAmount = bidAmount;
    }

    public void setCouponsId(String couponsId) {
        this.couponsId = couponsId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsRID() {
        return isRID;
    }

    public void setIsRID(String isRID) {
        this.isRID = isRID;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public void setHntId(String hntId) {
        this.hntId = hntId;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setHamletId(String hamletId) {
        this.hamletId = hamletId;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public void setAgreementId(String agreementId) {
        this.agreementId = agreementId;
    }

    public void setCreditRecordId(String creditRecordId) {
        this.creditRecordId = creditRecordId;
    }

    public void setInvestId(String investId) {
        this.investId = investId;
    }

    public void setDetailsId(String detailsId) {
        this.detailsId = detailsId;
    }

    public void setLuckyMoneyId(String luckyMoneyId) {
        this.luckyMoneyId = luckyMoneyId;
    }

    public void setInviterId(String inviterId) {
        this.inviterId = inviterId;
    }

    public void setGetStatus(String getStatus) {
        this.getStatus = getStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    /**
     * Takes an int, so once from has been set it cannot be returned to null through this setter.
     */
    public void setFrom(int from) {
        this.from = from;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public void setRateFrom(String rateFrom) {
        this.rateFrom = rateFrom;
    }

    public void setRateTo(String rateTo) {
        this.rateTo = rateTo;
    }

    public void setTimeLimitFrom(String timeLimitFrom) {
        this.timeLimitFrom = timeLimitFrom;
    }

    public void setTimeLimitTo(String timeLimitTo) {
        this.timeLimitTo = timeLimitTo;
    }

    public void setSafetyAmount(String safetyAmount) {
        this.safetyAmount = safetyAmount;
    }

    public void setUpdateTim(String updateTim) {
        this.updateTim = updateTim;
    }

    public void setOnePlanAuto(String onePlanAuto) {
        this.onePlanAuto = onePlanAuto;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setDenomination(String denomination) {
        this.denomination = denomination;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setJsnAry(List<?> jsnAry) {
        this.jsnAry = jsnAry;
    }
}
