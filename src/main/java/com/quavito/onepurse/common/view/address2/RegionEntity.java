/*
 * Holds a region's name and code, set once in the constructor and only read through the getters.
 */
package com.quavito.onepurse.common.view.address2;

/**
 * 一个地区, a row of the village bank city list.
 */
public class RegionEntity {
    private String name; // 地区名称
    private String code; // 地区编码

    public RegionEntity(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
