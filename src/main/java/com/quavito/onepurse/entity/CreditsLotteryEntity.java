/*
 * Holds one row of the points and lottery history. creditsornumber holds either a points value or
 * a draw count, and type and status are both optional texts read through getters.
 */
package com.quavito.onepurse.entity;

/**
 * 积分抽奖记录. A row shows type when present, else status.
 */
public class CreditsLotteryEntity {
    private String date; // 时间
    private String remark; // 说明
    private String creditsornumber; // 积分或次数
    private String type; // 类型
    private String status; // 状态

    public String getDate() {
        return date;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreditsornumber() {
        return creditsornumber;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }
}
