/*
 * Holds the detail of one project as strings, including list-shaped values such as lenders,
 * bonuses and period times, which are kept as raw text. It only stores and returns what callers
 * set. toString gives a readable dump of part of the fields for logging.
 */
package com.quavito.onepurse.entity;

public class HnProjectDetailEntity {

	/**
	 * Held as a single String rather than a collection, so whoever reads it must parse the list;
	 * null means it was never set.
	 */
	private String hntPeriodTimeList;

	private String balance;
	private String expires;
	private String name;
	private String rate;
	private String productId;
	private String investRate;
	private String canBidAmount; // 可投金额
	private String bidAmount;
	/**
	 * The lender and bonus lists follow the same rule: they stay raw text and are not parsed in
	 * this class.
	 */
	private String lenderList;
	private String bonusList;
	private String publishTime;
	private String fullTime;
	private String extraRate;
	private String status;

	public String getExtraRate() {
		return extraRate;
	}

	public void setExtraRate(String extraRate) {
		this.extraRate = extraRate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getHntPeriodTimeList() {
		return hntPeriodTimeList;
	}

	public void setHntPeriodTimeList(String hntPeriodTimeList) {
		this.hntPeriodTimeList = hntPeriodTimeList;
	}

	public String getLenderList() {
		return lenderList;
	}

	public String getBonusList() {
		return bonusList;
	}

	public void setBonusList(String bonusList) {
		this.bonusList = bonusList;
	}

	public void setLenderList(String lenderList) {
		this.lenderList = lenderList;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getExpires() {
		return expires;
	}

	public void setExpires(String expires) {
		this.expires = expires;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getInvestRate() {
		return investRate;
	}

	public void setInvestRate(String investRate) {
		this.investRate = investRate;
	}

	public String getCanBidAmount() {
		return canBidAmount;
	}

	public void setCanBidAmount(String canBidAmount) {
		this.canBidAmount = canBidAmount;
	}

	public String getBidAmount() {
		return bidAmount;
	}

	public void setBidAmount(String bidAmount) {
		this.bidAmount = bidAmount;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getFullTime() {
		return fullTime;
	}

	public void setFullTime(String fullTime) {
		this.fullTime = fullTime;
	}


	/**
	 * Prints expires, name, rate, productId, investRate, canBidAmount, bidAmount, balance and
	 * lenderList, in that order. hntPeriodTimeList, bonusList, publishTime, fullTime, extraRate
	 * and status are not shown. A null field prints as the text null inside quotes, so an unset
	 * name gives name='null' and can't be told apart from the literal string null.
	 */
	@Override
	public String toString() {
		return "HnProjectDetailEntity{" +
				"expires='" + expires + '\'' +
				", name='" + name + '\'' +
				", rate='" + rate + '\'' +
				", productId='" + productId + '\'' +
				", investRate='" + investRate + '\'' +
				", canBidAmount='" + canBidAmount + '\'' +
				", bidAmount='" + bidAmount + '\'' +
				", balance='" + balance + '\'' +
				", lenderList='" + lenderList + '\'' +
				'}';
	}
}
