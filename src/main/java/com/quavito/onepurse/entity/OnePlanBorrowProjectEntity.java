/*
 * Holds one loan project a plan invests in: bid id, name, borrower, loan amount and the part still
 * open to investment. All are text read through getters only.
 */
package com.quavito.onepurse.entity;

/**
 * 计划所投的一个借款项目.
 */
public class OnePlanBorrowProjectEntity {
    private String bidId; // 标id
    private String projectName; // 项目名称
    private String borrower; // 借款人
    private String borrowAmount; // 借款金额
    private String canBorrowAmount; // 可投金额

    public String getBidId() {
        return bidId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getBorrower() {
        return borrower;
    }

    public String getBorrowAmount() {
        return borrowAmount;
    }

    public String getCanBorrowAmount() {
        return canBorrowAmount;
    }
}
