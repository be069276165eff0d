/*
 * Holds the signed-in account's amounts, Y/N flags and invite data as strings, read through
 * getters. Only the identity-verification and bank-card flags have setters, so they are the only
 * fields that can change after parsing.
 */
package com.quavito.onepurse.entity;

import java.io.Serializable;

/**
 * 账户信息. Filled by Gson from the account request and kept by UserCache, hence Serializable.
 * The status flags hold "Y" or "N"; amounts are kept as text, as received.
 */
public class AccountEntity implements Serializable {
    /**
     * Gson maps fields by name, so these names must match the response keys.
     */
    private String userId; // 用户id
    private String name; // 真实姓名
    private String balance; // 可用余额
    private String earnings; // 累计收益
    private String inst; // 待收利息
    private String amtAndInst; // 待收本息
    private String idStatus; // 实名认证状态 Y/N
    private String txPasswordStatus; // 交易密码状态 Y/N
    private String mobileStatus; // 手机绑定状态 Y/N
    private String hasBankCard; // 是否绑定银行卡 Y/N
    private String autoInvestStatus; // 自动投标状态, N 表示未开启
    private String inviteCode; // 邀请码
    private String invitedNum; // 已邀请人数
    private String shareInfo; // 分享信息, a JSON text parsed into ShareDataEntity by the callers

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getBalance() {
        return balance;
    }

    public String getEarnings() {
        return earnings;
    }

    public String getInst() {
        return inst;
    }

    public String getAmtAndInst() {
        return amtAndInst;
    }

    public String getIdStatus() {
        return idStatus;
    }

    /**
     * Accepts any text; nothing here checks for Y or N.
     */
    public void setIdStatus(String idStatus) {
        this.idStatus = idStatus;
    }

    public String getMobileStatus() {
        return mobileStatus;
    }

    public String getTxPasswordStatus() {
        return txPasswordStatus;
    }

    public String getHasBankCard() {
        return hasBankCard;
    }

    public void setHasBankCard(String hasBankCard) {
        this.hasBankCard = hasBankCard;
    }

    public String getAutoInvestStatus() {
        return autoInvestStatus;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getInvitedNum() {
        return invitedNum;
    }

    public String getShareInfo() {
        return shareInfo;
    }
}
