/*
 * Records one answered question of the risk questionnaire. choose is an int, so an answer never
 * set stays 0, which is outside the 1 to 4 range.
 */
package com.quavito.onepurse.entity;

/**
 * 风险测评问卷的一个答案. Only written by the questionnaire and sent as JSON (jsnAry), so it has
 * setters alone.
 */
public class CheckEntity {
    private String index; // 题号
    private int choose; // 所选答案 1-4

    public void setIndex(String index) {
        this.index = index;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }
}
