/*
 * Carries the figures of one bid as plain fields with a getter and setter each, and does no
 * calculation or validation of its own. Amount, term, income and yield are numbers, while totals
 * and lists are strings, so callers do any parsing and formatting.
 */
package com.quavito.onepurse.entity;

import java.io.Serializable;

/**
 * Implements Serializable so instances can go through Java serialization; every field is a
 * primitive or a String, and both of those serialize.
 */
public class ExpBidEntity implements Serializable{
	private float creditAmount;
	private int deadline;
	private float income;
	private String name;
	private float yield;
	private String hnt;
	private String specialBid;
	/**
	 * The totals are held as text rather than numbers, so a value such as 1,000.00 is kept exactly
	 * as set and must be parsed before it can be summed or compared.
	 */
	private String totalInvest;
	private String totalEBInvest;
	private String totalEarnings;
	private String hntList;
	/**
	 * The count is kept twice, as the long joins and the String totalJoins. Neither setter updates
	 * the other, so callers must set both.
	 */
	private long joins;
	private String totalJoins;

	public String getTotalJoins() {
		return totalJoins;
	}

	public void setTotalJoins(String totalJoins) {
		this.totalJoins = totalJoins;
	}

	public String getHntList() {
		return hntList;
	}

	public String getTotalEBInvest() {
		return totalEBInvest;
	}

	public void setTotalEBInvest(String totalEBInvest) {
		this.totalEBInvest = totalEBInvest;
	}

	public void setHntList(String hntList) {
		this.hntList = hntList;
	}

	public String getHnt() {
		return hnt;
	}
	public void setHnt(String hnt) {
		this.hnt = hnt;
	}
	public String getSpecialBid() {
		return specialBid;
	}
	public void setSpecialBid(String specialBid) {
		this.specialBid = specialBid;
	}
	public String getTotalInvest() {
		return totalInvest;
	}
	public void setTotalInvest(String totalInvest) {
		this.totalInvest = totalInvest;
	}
	public String getTotalEarnings() {
		return totalEarnings;
	}
	public void setTotalEarnings(String totalEarnings) {
		this.totalEarnings = totalEarnings;
	}
	public float getCreditAmount() {
		return creditAmount;
	}
	public void setCreditAmount(float creditAmount) {
		this.creditAmount = creditAmount;
	}
	public int getDeadline() {
		return deadline;
	}
	public void setDeadline(int deadline) {
		this.deadline = deadline;
	}
	public float getIncome() {
		return income;
	}
	public void setIncome(float income) {
		this.income = income;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public float getYield() {
		return yield;
	}
	public void setYield(float yield) {
		this.yield = yield;
	}
	public long getJoins() {
		return joins;
	}
	public void setJoins(long joins) {
		this.joins = joins;
	}


}
