/*
 * Holds the cardholder name and the raw JSON of the selectable banks. Bank is the element type
 * that JSON parses into. Only getters exist, so all values come from deserialization.
 */
package com.quavito.onepurse.entity;

/**
 * 可绑定的银行列表. cards is the JSON text of the list of Bank, handed on as is to the bank
 * selection screen, which parses it.
 */
public class BankList {
    private String name; // 持卡人姓名
    private String cards; // 银行列表的JSON

    /**
     * 一家可选的银行, posted back on the RxBus "bank" topic once picked.
     */
    public static class Bank {
        private String rid; // 银行id
        private String name; // 银行名称

        public String getRid() {
            return rid;
        }

        public String getName() {
            return name;
        }
    }

    public String getName() {
        return name;
    }

    public String getCards() {
        return cards;
    }
}
