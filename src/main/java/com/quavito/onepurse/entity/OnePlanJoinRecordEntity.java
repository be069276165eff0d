/*
 * Holds one record of someone joining a plan: the investor as shown, the time and the amount, all
 * as strings. It is Serializable, so records can be passed through Java serialization.
 */
package com.quavito.onepurse.entity;

import java.io.Serializable;

public class OnePlanJoinRecordEntity implements Serializable {

	/**
	 * 投资人id（手机号带*）
	 */
	private String investors;

	/**
	 * 时间
	 */
	private String investorsTime;

	/**
	 * 金额
	 */
	private String investorsAmount;

	public String getInvestors() {
		return investors;
	}

	public void setInvestors(String investors) {
		this.investors = investors;
	}

	public String getInvestorsTime() {
		return investorsTime;
	}

	public void setInvestorsTime(String investorsTime) {
		this.investorsTime = investorsTime;
	}

	public String getInvestorsAmount() {
		return investorsAmount;
	}

	public void setInvestorsAmount(String investorsAmount) {
		this.investorsAmount = investorsAmount;
	}

	/**
	 * Prints the three fields in declaration order; an unset amount appears as
	 * investorsAmount='null'.
	 */
	@Override
	public String toString() {
		return "OnePlanJoinRecordEneity{" +
				"investors='" + investors + '\'' +
				", investorsTime='" + investorsTime + '\'' +
				", investorsAmount='" + investorsAmount + '\'' +
				'}';
	}
}
