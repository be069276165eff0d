/*
 * Holds one entry of the home page list as strings, with plain getters and setters. It shares most
 * field names with HnProjectDetailEntity but adds creditDay, and it has no list fields and no
 * toString of its own.
 */
package com.quavito.onepurse.entity;

/**
 * Because toString is not overridden, printing an instance shows only the class name and hash code
 * that Object supplies.
 */
public class HomeHntListEntity {

	private String expires;
	private String name;
	private String creditDay;
	private String extraRate;
	private String productId;
	/**
	 * Rates and amounts are text, so a value such as 8.5 must be parsed before use, and a
	 * malformed value is stored without complaint.
	 */
	private String rate;
	private String canBidAmount; // 可投金额
	private String bidAmount;
	private String investRate;
	private String publishTime;

	public String getBidAmount() {
		return bidAmount;
	}
	public void setBidAmount(String bidAmount) {
		this.bidAmount = bidAmount;
	}
	public String getCanBidAmount() {
		return canBidAmount;
	}
	public void setCanBidAmount(String canBidAmount) {
		this.canBidAmount = canBidAmount;
	}
	public String getInvestRate() {
		return investRate;
	}
	public void setInvestRate(String investRate) {
		this.investRate = investRate;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getExpires() {
		return expires;
	}
	public void setExpires(String expires) {
		this.expires = expires;
	}
	public String getPublishTime() {
		return publishTime;
	}
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCreditDay() {
		return creditDay;
	}
	public void setCreditDay(String creditDay) {
		this.creditDay = creditDay;
	}

	public String getExtraRate() {
		return extraRate;
	}

	public void setExtraRate(String extraRate) {
		this.extraRate = extraRate;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
}
