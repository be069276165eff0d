/*
 * Describes one village bank row as Strings that Gson fills by field name, so renaming any field,
 * regoin included, stops Gson from finding its key.
 */
package com.quavito.onepurse.entity;

/**
 * 一个村镇银行. The field regoin keeps the spelling of its JSON key.
 */
public class VillageBankListEntity {
    private String id; // 村镇id
    private String name; // 名称
    private String logo; // 图片
    private String regoin; // 所在区域
    /**
     * The rate bounds and the project count are kept as text; nothing here parses them or checks
     * that minRate is below maxRate.
     */
    private String minRate; // 年利率起始值
    private String maxRate; // 年利率终止值
    private String projNums; // 项目个数

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getRegoin() {
        return regoin;
    }

    public String getMinRate() {
        return minRate;
    }

    public String getMaxRate() {
        return maxRate;
    }

    public String getProjNums() {
        return projNums;
    }
}
