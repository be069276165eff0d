/*
 * Holds one repayment of a scattered loan. income must be plain digits with a dot, because
 * "1,000.00" makes new BigDecimal throw NumberFormatException; "100.50" plus "20.25" sums to
 * 120.75.
 */
package com.quavito.onepurse.entity;

/**
 * 散标的一期回款. income is a plain decimal text, summed with BigDecimal.
 */
public class ScatterIncome {
    private String type; // 回款类型
    private String income; // 回款金额
    private String status; // 回款状态
    private String repaymentDate; // 回款日期

    public String getType() {
        return type;
    }

    public String getIncome() {
        return income;
    }

    public String getStatus() {
        return status;
    }

    public String getRepaymentDate() {
        return repaymentDate;
    }
}
