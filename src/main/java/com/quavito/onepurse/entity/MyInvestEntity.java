/*
 * Models one of the user's investments and serves both the list row and the detail screens, which
 * read different subsets of its fields. The outer object holds two lists: the repayment plan and,
 * for 惠农通 items, the borrowers helped. Both element types are nested here and Serializable, so the
 * whole object graph can be written out. The class has only getters, so every field is filled by
 * deserialization; a field the response omits is null, or false for the booleans.
 */
package com.quavito.onepurse.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的投资记录, also the detail of one. Passed whole to the detail screens in an Intent or a
 * Bundle, hence Serializable, and so is the repayment plan it holds. type is "loan" (散标) or
 * "credit" (债权); status is a code such as "HKZ" (repaying) or "YJQ" (settled).
 */
public class MyInvestEntity implements Serializable {
    /**
     * id names this investment record, while rid and loanId below name the bid and the loan. A
     * lookup has to pass the one its request expects.
     */
    private String id; // 投资记录id
    private String type; // loan-散标 credit-债权
    private String title; // 标题
    /**
     * status is compared as a code string. A null status, as when the key is missing, equals none
     * of the codes.
     */
    private String status; // 状态 DFK/HKZ/YWC/YJQ/TBZ/ZRZ...
    /**
     * date and bidTime both hold the bid time, and amount and investAmount both hold the amount.
     * Which of each pair is set depends on the keys of the response that filled the object.
     */
    private String date; // 投标时间
    private String amount; // 投资金额
    /**
     * This is a primitive boolean, so it is false both when the server says no and when the key is
     * omitted. The two cases cannot be told apart.
     */
    private boolean creditStatus; // 是否可转让
    private String applyCreditStatus; // 转让申请状态
    private String applyId; // 转让申请id
    private String loanId; // 借款标id
    private String rid; // 标id
    private String groupCode; // 组编号
    private String bidInfo; // 标信息
    private String bidTime; // 投标时间
    /**
     * Strip the trailing 元 before parsing: "1000元" becomes 1000, while new BigDecimal("1000元")
     * throws NumberFormatException.
     */
    private String investAmount; // 投资金额, may end in "元"
    private String yearRate; // 年化利率
    private String deadline; // 期限
    /**
     * Drop the trailing % to use bidPercent as a number; "45%" gives 45.
     */
    private String bidPercent; // 筹标进度, e.g. "45%"
    private String periodId; // 期数id
    /**
     * amtAndInst is sent as its own text, not computed here. With amt "100.00" and inst "5.00" it
     * should read "105.00", but nothing in this class checks that.
     */
    private String amtAndInst; // 待收本息
    private String amt; // 待收本金
    private String inst; // 待收利息
    private String lender; // 借款人
    private String idCard; // 借款人身份证
    private String creditAmount; // 借款金额/债权本金
    private String bjamount; // 购买本金
    private String profitAmount; // 让利金额
    private String interestDate; // 起息日
    private String endDate; // 到期日
    private String desc; // 说明
    private String remainPeriod; // 剩余期数
    /**
     * Both lists are returned as the fields themselves, so changes a caller makes show in this
     * object. Either list is null when the response lacks it.
     */
    private ArrayList<RepaymentPlan> bidRepayRecordList; // 回款计划
    private ArrayList<Lenders> lenders; // 惠农通所帮助的借款人

    /**
     * 所投项目的一个借款人.
     */
    public static class Lenders implements Serializable {
        private String name; // 姓名
        private String amount; // 借款金额
        private String address; // 地址
        private String title; // 借款用途
        private String imgUrl; // 头像
        private String bidId; // 标id

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public String getAddress() {
            return address;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getBidId() {
            return bidId;
        }
    }

    /**
     * 一期回款. The *_hnt values belong to the 惠农通 plan; onlyDesc rows show the desc texts
     * alone, grey rows are drawn greyed.
     */
    public static class RepaymentPlan implements Serializable {
        private String termth; // 期数
        private String totalTermth; // 总期数
        private String type; // 回款类型, e.g. "本息"
        private String income; // 回款金额
        private String status; // 回款状态
        /**
         * repaymentDate uses yyyy-MM-dd, so a parser needs that pattern and not the date-time
         * pattern of MessageEntity.
         */
        private String repaymentDate; // 回款日期 yyyy-MM-dd
        /**
         * Both flags are primitive, so a row without them reads as a normal, non-grey row with
         * full columns.
         */
        private boolean onlyDesc; // 只显示说明
        private boolean grey; // 显示为灰色
        private String descTime; // 说明的时间
        private String desc; // 说明
        private String desc2; // 说明的金额
        private String cur_qs_hnt; // 当前期数
        private String bj_hnt; // 本金
        private String lx_hnt; // 利息
        private String fx_hnt; // 罚息
        private String status_hnt; // 还款状态
        private String payDate; // 还款日期

        public String getTermth() {
            return termth;
        }

        public String getTotalTermth() {
            return totalTermth;
        }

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

        public boolean isOnlyDesc() {
            return onlyDesc;
        }

        public boolean isGrey() {
            return grey;
        }

        public String getDescTime() {
            return descTime;
        }

        public String getDesc() {
            return desc;
        }

        public String getDesc2() {
            return desc2;
        }

        public String getCur_qs_hnt() {
            return cur_qs_hnt;
        }

        public String getBj_hnt() {
            return bj_hnt;
        }

        public String getLx_hnt() {
            return lx_hnt;
        }

        public String getFx_hnt() {
            return fx_hnt;
        }

        public String getStatus_hnt() {
            return status_hnt;
        }

        public String getPayDate() {
            return payDate;
        }
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }

    public boolean isCreditStatus() {
        return creditStatus;
    }

    public String getApplyCreditStatus() {
        return applyCreditStatus;
    }

    public String getApplyId() {
        return applyId;
    }

    public String getLoanId() {
        return loanId;
    }

    public String getRid() {
        return rid;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public String getBidInfo() {
        return bidInfo;
    }

    public String getBidTime() {
        return bidTime;
    }

    public String getInvestAmount() {
        return investAmount;
    }

    public String getYearRate() {
        return yearRate;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getBidPercent() {
        return bidPercent;
    }

    public String getPeriodId() {
        return periodId;
    }

    public String getAmtAndInst() {
        return amtAndInst;
    }

    public String getAmt() {
        return amt;
    }

    public String getInst() {
        return inst;
    }

    public String getLender() {
        return lender;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getCreditAmount() {
        return creditAmount;
    }

    public String getBjamount() {
        return bjamount;
    }

    public String getProfitAmount() {
        return profitAmount;
    }

    public String getInterestDate() {
        return interestDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getDesc() {
        return desc;
    }

    public String getRemainPeriod() {
        return remainPeriod;
    }

    public ArrayList<RepaymentPlan> getBidRepayRecordList() {
        return bidRepayRecordList;
    }

    public ArrayList<Lenders> getLenders() {
        return lenders;
    }
}
