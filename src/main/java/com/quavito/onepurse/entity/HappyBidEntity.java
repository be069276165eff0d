/*
 * Holds the display values of one listed bid, all as strings, behind plain getters and setters
 * with no checks, so a null or unparsable rate is stored unchanged.
 */
package com.quavito.onepurse.entity;

/**
 * Unlike ExpBidEntity it does not implement Serializable, so Java serialization of an instance
 * fails as the class stands.
 */
public class HappyBidEntity {
	private String id;
	private String title;
	private String jRate;
	private String yRate;
	private String yearRate;
	private String percent;
	private String status;
	private String isTop;
	private String raiseDay;
	private String bidAvailableMoney;
	private String creditAmount;
	private String creditMonth;

	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getPercent() {
		return percent;
	}
	public void setPercent(String percent) {
		this.percent = percent;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getRaiseDay() {
		return raiseDay;
	}
	public void setRaiseDay(String raiseDay) {
		this.raiseDay = raiseDay;
	}
	public String getBidAvailableMoney() {
		return bidAvailableMoney;
	}
	public void setBidAvailableMoney(String bidAvailableMoney) {
		this.bidAvailableMoney = bidAvailableMoney;
	}

	public String getCreditMonth() {
		return creditMonth;
	}
	public void setCreditMonth(String creditMonth) {
		this.creditMonth = creditMonth;
	}
	
	public String getCreditAmount() {
		return creditAmount;
	}
	public void setCreditAmount(String creditAmount) {
		this.creditAmount = creditAmount;
	}
	/**
	 * The accessor keeps the field's lowercase second letter, so it is getjRate and not getJRate.
	 * Bean introspection derives the property name jRate from it, and renaming the method would
	 * change that derived name.
	 */
	public String getjRate() {
		return jRate;
	}
	public void setjRate(String jRate) {
		this.jRate = jRate;
	}
	public String getIsTop() {
		return isTop;
	}
	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}
	/**
	 * The same naming rule as getjRate applies to getyRate and setyRate.
	 */
	public String getyRate() {
		return yRate;
	}
	public void setyRate(String yRate) {
		this.yRate = yRate;
	}
	public String getYearRate() {
		return yearRate;
	}
	public void setYearRate(String yearRate) {
		this.yearRate = yearRate;
	}



}
