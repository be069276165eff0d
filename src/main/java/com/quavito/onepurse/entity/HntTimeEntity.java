/*
 * Groups the time points and related figures of one project schedule, each as a string, behind
 * plain accessors. Nothing is parsed or compared, so whoever sets the dates is responsible for
 * keeping them in order.
 */
package com.quavito.onepurse.entity;

public class HntTimeEntity {

	/**
	 * Dates and times are kept as text in whatever format the source gives, so sorting or
	 * comparing them needs parsing first.
	 */
	private String realityLockTime; // 实际锁定时间
	/**
	 * The subsidy amount is a String too, so any arithmetic on it requires parsing.
	 */
	private String subsidyAmount; // 平台补贴
	private String overdueDays; // 预计逾期天数
	private String publishTime; // 预计发标时间
	private String loanTime; // 预计放款时间
	private String applyDate; // 申请日期
	private String nextPublishTime; // 下次发标时间
	private String exitTime; // 预计退出时间

	public String getRealityLockTime() {
		return realityLockTime;
	}

	public void setRealityLockTime(String realityLockTime) {
		this.realityLockTime = realityLockTime;
	}

	public String getSubsidyAmount() {
		return subsidyAmount;
	}

	public void setSubsidyAmount(String subsidyAmount) {
		this.subsidyAmount = subsidyAmount;
	}

	public String getOverdueDays() {
		return overdueDays;
	}

	public void setOverdueDays(String overdueDays) {
		this.overdueDays = overdueDays;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getLoanTime() {
		return loanTime;
	}

	public void setLoanTime(String loanTime) {
		this.loanTime = loanTime;
	}

	public String getApplyDate() {
		return applyDate;
	}

	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}

	public String getNextPublishTime() {
		return nextPublishTime;
	}

	public void setNextPublishTime(String nextPublishTime) {
		this.nextPublishTime = nextPublishTime;
	}

	public String getExitTime() {
		return exitTime;
	}

	public void setExitTime(String exitTime) {
		this.exitTime = exitTime;
	}

	/**
	 * Lists all eight fields in declaration order. A null value appears as 'null', so an unset
	 * loanTime prints loanTime='null'.
	 */
	@Override
	public String toString() {
		return "HntTimeEntity{" +
				"realityLockTime='" + realityLockTime + '\'' +
				", subsidyAmount='" + subsidyAmount + '\'' +
				", overdueDays='" + overdueDays + '\'' +
				", publishTime='" + publishTime + '\'' +
				", loanTime='" + loanTime + '\'' +
				", applyDate='" + applyDate + '\'' +
				", nextPublishTime='" + nextPublishTime + '\'' +
				", exitTime='" + exitTime + '\'' +
				'}';
	}
}
