/*
 * Holds one entry of a bid list, all as strings: title, publish time, remaining and borrowed
 * amounts, progress, terms in days and months, status, rates, id and type. It only stores and
 * returns values, with no parsing, no toString and no Serializable.
 */
package com.quavito.onepurse.entity;

public class ScatterHntListEntity {
	
	private String title; //标的名称
	private String publishTime; //发标时间
	private String remainAmount; //剩余金额
	private String progress; //百分比进度
	/**
	 * The two term fields sit side by side and are set independently; nothing converts one into
	 * the other.
	 */
	private String creditDay; //债券期限(天)
	private String creditMonth; //债券期限(月)
	private String bStatus; //标状态
	private String extraRate;
	private String rowId;
	private String yearRate;
	private String bidNewType;
	private String borrowAmount;


	
	
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPublishTime() {
		return publishTime;
	}
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
	public String getRemainAmount() {
		return remainAmount;
	}
	public void setRemainAmount(String remainAmount) {
		this.remainAmount = remainAmount;
	}

	public String getCreditDay() {
		return creditDay;
	}
	public void setCreditDay(String creditDay) {
		this.creditDay = creditDay;
	}
	public String getCreditMonth() {
		return creditMonth;
	}
	public void setCreditMonth(String creditMonth) {
		this.creditMonth = creditMonth;
	}
	public String getBidNewType() {
		return bidNewType;
	}
	public void setBidNewType(String bidNewType) {
		this.bidNewType = bidNewType;
	}
	public String getBorrowAmount() {
		return borrowAmount;
	}
	public void setBorrowAmount(String borrowAmount) {
		this.borrowAmount = borrowAmount;
	}
	public String getRowId() {
		return rowId;
	}
	public void setRowId(String rowId) {
		this.rowId = rowId;
	}
	/**
	 * The accessor keeps the field's lowercase b, as in getbStatus and setbStatus, so bean
	 * introspection derives the property name bStatus from it. Renaming the methods changes that
	 * name.
	 */
	public String getbStatus() {
		return bStatus;
	}
	public void setbStatus(String bStatus) {
		this.bStatus = bStatus;
	}

	public String getExtraRate() {
		return extraRate;
	}

	public void setExtraRate(String extraRate) {
		this.extraRate = extraRate;
	}

	public String getYearRate() {
		return yearRate;
	}

	public void setYearRate(String yearRate) {
		this.yearRate = yearRate;
	}

	/**
	 * progress is text, so it must be parsed before any numeric comparison.
	 */
	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}
}
