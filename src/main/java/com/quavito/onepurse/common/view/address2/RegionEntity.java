package com.quavito.onepurse.common.view.address2;

/**
 * 一个地区, a row of the village bank city list.
 */
public class RegionEntity {
    private String name; // 地区名称

    public String getName() {
        return name;
    }
}
