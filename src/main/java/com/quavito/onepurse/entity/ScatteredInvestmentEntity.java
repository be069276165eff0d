/*
 * Holds one lending listing's data as a plain serializable bean. Every field starts unset (null
 * for the strings, 0 for the int fields id and tenders) and is filled only through its setter.
 * Amounts, rates, progress and times are all kept as text exactly as given, so any caller that
 * computes with them must parse them itself and cope with null or badly formed text. Setters store
 * values with no checks, and toString renders most of the fields for logging.
 */
package com.quavito.onepurse.entity;

import java.io.Serializable;

public class ScatteredInvestmentEntity implements Serializable{
	private String raiseDay;//募集天数
	private String yearRate;//年利率
	private String creditMonth;//借款期限
	/**
	 * rid is a String and id further down is an int, and both carry the same description. The
	 * class does not tie them together, so setting one leaves the other unchanged.
	 */
	private String rid;//标识ID
	private String title;//标的名称
	private String creditAmount;//借款总金额
	private String percent;//标的进度
	private String status;//对应状态值
	private String bidAvailableMoney;//标的可投金额
	private String publishTime;//发标时间
	private String endDate;//上标时间
	private int id;//标识ID
	private String availableMoney;//当前可投金额
	private String repaymentWay;//还款方式
	private int tenders;//投标数量
	private String bidType;//标的类型
	private String lender;
	private String area;//地区
	private String fullTime;//满标时间
	private String repaymentSource;//还款来源
    private String releaseTime;//发布时间(显示时间点后发布)
    private String headPortraitPath;//农户头像图片

    public String getHeadPortraitPath()
    {
        return headPortraitPath;
    }

    public void setHeadPortraitPath(String headPortraitPath)
    {
        this.headPortraitPath = headPortraitPath;
    }

    private String bidId;//优惠券标的id
	private String hamletName;//村标名称
	private String bonusList;//优惠券列表
	private String loanAddr;//详细地址
	private String isTop;//是否是推荐标

    /**
     * Builds a one-line dump of the fields from raiseDay through releaseTime in declaration order,
     * quoting the strings and printing id and tenders bare. headPortraitPath, bidId, hamletName,
     * bonusList, loanAddr, isTop and loanDesc are not included, so they never appear in output
     * built from this. A null field prints inside its quotes, e.g. title='null'.
     */
    @Override
	public String toString() {
		return "ScatteredInvestmentEntity{" +
				"raiseDay='" + raiseDay + '\'' +
				", yearRate='" + yearRate + '\'' +
				", creditMonth='" + creditMonth + '\'' +
                ", rid='" + rid + '\'' +
                ", title='" + title + '\'' +
                ", creditAmount='" + creditAmount + '\'' +
                ", percent='" + percent + '\'' +
                ", status='" + status + '\'' +
                ", bidAvailableMoney='" + bidAvailableMoney + '\'' +
                ", publishTime='" + publishTime + '\'' +
                ", endDate='" + endDate + '\'' +
                ", id=" + id +
                ", availableMoney='" + availableMoney + '\'' +
                ", repaymentWay='" + repaymentWay + '\'' +
                ", tenders=" + tenders +
                ", bidType='" + bidType + '\'' +
                ", lender='" + lender + '\'' +
                ", area='" + area + '\'' +
                ", fullTime='" + fullTime + '\'' +
                ", repaymentSource='" + repaymentSource + '\'' +
				", releaseTime='" + releaseTime + '\'' +
				'}';
	}

    public String getBidId() {
        return bidId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

	public String getHamletName() {
		return hamletName;
	}

	public void setHamletName(String hamletName) {
		this.hamletName = hamletName;
	}

	public String getBonusList() {
		return bonusList;
	}

	public void setBonusList(String bonusList) {
		this.bonusList = bonusList;
	}

	public String getLoanAddr() {
		return loanAddr;
	}

	/**
	 * isTop is a String, not a boolean, so whatever flag value arrives is returned as text;
	 * nothing here maps it to true or false.
	 */
	public String getIsTop() {
		return isTop;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public void setLoanAddr(String loanAddr) {
		this.loanAddr = loanAddr;
	}

	public String getLoanDesc() {
		return loanDesc;
	}

	public void setLoanDesc(String loanDesc) {
		this.loanDesc = loanDesc;
	}

	/**
	 * Declared after its accessors; Java resolves fields across the whole class body, so the
	 * getter and setter above work regardless of this order.
	 */
	private String loanDesc;//标的描述

    public String getRaiseDay() {
		return raiseDay;
	}
	public void setRaiseDay(String raiseDay) {
		this.raiseDay = raiseDay;
	}
	public String getYearRate() {
		return yearRate;
	}
	public void setYearRate(String yearRate) {
		this.yearRate = yearRate;
	}
	public String getCreditMonth() {
		return creditMonth;
	}
	public void setCreditMonth(String creditMonth) {
		this.creditMonth = creditMonth;
	}
    public String getRid() {
        return rid;
    }
    public void setRid(String rid) {
        this.rid = rid;
	}
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
	}
    public String getCreditAmount() {
        return creditAmount;
    }
    public void setCreditAmount(String creditAmount) {
        this.creditAmount = creditAmount;
	}
    public String getPercent() {
        return percent;
    }
    /**
     * Progress is stored as given; no range such as 0 to 100 is enforced here.
     */
    public void setPercent(String percent) {
        this.percent = percent;
	}
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
	}
    public String getBidAvailableMoney() {
        return bidAvailableMoney;
    }
    public void setBidAvailableMoney(String bidAvailableMoney) {
        this.bidAvailableMoney = bidAvailableMoney;
	}
    public String getPublishTime() {
        return publishTime;
    }
    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public int getId() {
		return id;
	}

	/**
	 * Unlike the string fields, id cannot be null; an entity whose id was never set reports 0.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getAvailableMoney() {
		return availableMoney;
	}

	public void setAvailableMoney(String availableMoney) {
		this.availableMoney = availableMoney;
	}

	public String getRepaymentWay() {
		return repaymentWay;
	}

	public void setRepaymentWay(String repaymentWay) {
		this.repaymentWay = repaymentWay;
	}

	public int getTenders() {
		return tenders;
	}

	/**
	 * tenders also defaults to 0, so a 0 here can mean either no bids or a value that was never
	 * filled in.
	 */
	public void setTenders(int tenders) {
		this.tenders = tenders;
	}

	public String getBidType() {
		return bidType;
	}

	public void setBidType(String bidType) {
		this.bidType = bidType;
	}

	public String getLender() {
		return lender;
	}

	public void setLender(String lender) {
		this.lender = lender;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getFullTime() {
		return fullTime;
	}

	public void setFullTime(String fullTime) {
		this.fullTime = fullTime;
	}

	public String getRepaymentSource() {
		return repaymentSource;
	}

	public void setRepaymentSource(String repaymentSource) {
		this.repaymentSource = repaymentSource;
	}

	public String getReleaseTime()
	{
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime)
	{
		this.releaseTime=releaseTime;
	}

}
