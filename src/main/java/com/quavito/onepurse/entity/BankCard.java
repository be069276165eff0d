/*
 * Describes one bound bank card. Only getters exist, so every value is set by deserialization and
 * an absent key leaves null.
 */
package com.quavito.onepurse.entity;

import java.io.Serializable;

/**
 * 已绑定的银行卡. Passed whole between screens in an Intent or a Bundle, hence Serializable.
 * status is "DSH" (under review), "TY" (disabled) or "QY" (enabled).
 */
public class BankCard implements Serializable {
    private String rid; // 银行卡id
    private String bank; // 银行名称
    private String cardNum; // 卡号(已隐去中间位)
    /**
     * status is text, so a check for an enabled card is "QY".equals(status). That form gives false
     * rather than throwing when status is null.
     */
    private String status; // 状态 DSH-待审核 TY-停用 QY-启用
    private String sina_card_id; // 新浪支付的卡id

    public String getRid() {
        return rid;
    }

    public String getBank() {
        return bank;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getStatus() {
        return status;
    }

    public String getSina_card_id() {
        return sina_card_id;
    }
}
