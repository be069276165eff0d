/*
 * Holds one village lending summary in eight string fields whose upper-case names are kept as they
 * stand, with accessors named to match, such as getUSE_LOANS. Counts, amounts and rates are text,
 * so callers must parse them and handle null.
 */
package com.quavito.onepurse.entity;

public class VillageBankEntity {

    private String USE_LOANS;//使用贷款周期

    private String HAMLET_NAME;//乡村名称

    private String HAMLET_REGION;//乡村所在区域

    private String LOAN_NUMS;//借款笔数

    private String LOAN_AMT;//借款额度

    /**
     * YEAR_RATE_MIN and YEAR_RATE_MAX are set separately, and nothing checks that the minimum is
     * not above the maximum.
     */
    private String YEAR_RATE_MIN;//年利率起始值

    private String YEAR_RATE_MAX;//年利率终止值

    private String HAMLET_ID;//id

    /**
     * Accessor names repeat the field names exactly, underscores and case included, so renaming a
     * field means renaming its getter and setter too.
     */
    public String getUSE_LOANS() {
        return USE_LOANS;
    }

    public void setUSE_LOANS(String USE_LOANS) {
        this.USE_LOANS = USE_LOANS;
    }

    public String getHAMLET_NAME() {
        return HAMLET_NAME;
    }

    public void setHAMLET_NAME(String HAMLET_NAME) {
        this.HAMLET_NAME = HAMLET_NAME;
    }

    public String getHAMLET_REGION() {
        return HAMLET_REGION;
    }

    public void setHAMLET_REGION(String HAMLET_REGION) {
        this.HAMLET_REGION = HAMLET_REGION;
    }

    public String getLOAN_NUMS() {
        return LOAN_NUMS;
    }

    public void setLOAN_NUMS(String LOAN_NUMS) {
        this.LOAN_NUMS = LOAN_NUMS;
    }

    public String getLOAN_AMT() {
        return LOAN_AMT;
    }

    public void setLOAN_AMT(String LOAN_AMT) {
        this.LOAN_AMT = LOAN_AMT;
    }

    public String getYEAR_RATE_MIN() {
        return YEAR_RATE_MIN;
    }

    public void setYEAR_RATE_MIN(String YEAR_RATE_MIN) {
        this.YEAR_RATE_MIN = YEAR_RATE_MIN;
    }

    public String getYEAR_RATE_MAX() {
        return YEAR_RATE_MAX;
    }

    public void setYEAR_RATE_MAX(String YEAR_RATE_MAX) {
        this.YEAR_RATE_MAX = YEAR_RATE_MAX;
    }

    public String getHAMLET_ID() {
        return HAMLET_ID;
    }

    public void setHAMLET_ID(String HAMLET_ID) {
        this.HAMLET_ID = HAMLET_ID;
    }

    /**
     * Prints seven of the eight fields in its own order, starting with HAMLET_NAME. USE_LOANS is
     * left out, so it never appears in this output.
     */
    @Override
    public String toString() {
        return "VillageBankEntity{" +
                "HAMLET_NAME='" + HAMLET_NAME + '\'' +
                ", HAMLET_REGION='" + HAMLET_REGION + '\'' +
                ", YEAR_RATE_MIN='" + YEAR_RATE_MIN + '\'' +
                ", YEAR_RATE_MAX='" + YEAR_RATE_MAX + '\'' +
                ", LOAN_NUMS='" + LOAN_NUMS + '\'' +
                ", LOAN_AMT='" + LOAN_AMT + '\'' +
                ", HAMLET_ID='" + HAMLET_ID + '\'' +
                '}';
    }
}
