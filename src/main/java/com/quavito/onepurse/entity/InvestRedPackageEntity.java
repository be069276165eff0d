/*
 * Holds one red package record tied to an investment. It covers the investment's amount, time,
 * user and product, and the package's lucky amount, type, time and status. Every value is a String
 * stored as set, and the class is Serializable, so a record can travel through Java serialization.
 */
package com.quavito.onepurse.entity;

import java.io.Serializable;

public class InvestRedPackageEntity implements Serializable {

	/**
	 * Fields are declared in two groups, with the investUserAccount accessors between them. Where
	 * fields sit in the source has no effect on behaviour.
	 */
	private String investAmt;
	private String investDt;
	private String investUserAccount;

	public String getInvestUserAccount() {
		return investUserAccount;
	}

	public void setInvestUserAccount(String investUserAccount) {
		this.investUserAccount = investUserAccount;
	}

	/**
	 * The field itself is named getStatus, so its accessors come out as getGetStatus and
	 * setGetStatus, and tools that derive names from accessors see a property called getStatus.
	 */
	private String getStatus;
	private String prodType;
	private String inviterId;
	private String prodId;
	/**
	 * Amounts are strings, so a value such as 5.00 must be parsed before it is added to anything.
	 */
	private String luckyAmt;
	private String gainDt;
	private String investUserId;
	private String investId;
	private String luckyType;
	private String prodTitle;
	private String luckyMoneyId;

	public String getLuckyMoneyId() {
		return luckyMoneyId;
	}

	public void setLuckyMoneyId(String luckyMoneyId) {
		this.luckyMoneyId = luckyMoneyId;
	}

	public String getGetStatus() {
		return getStatus;
	}

	public void setGetStatus(String getStatus) {
		this.getStatus = getStatus;
	}

	public String getInvestDt() {
		return investDt;
	}

	public void setInvestDt(String investDt) {
		this.investDt = investDt;
	}

	public String getInvestAmt() {
		return investAmt;
	}

	public void setInvestAmt(String investAmt) {
		this.investAmt = investAmt;
	}

	public String getProdType() {
		return prodType;
	}

	public void setProdType(String prodType) {
		this.prodType = prodType;
	}

	public String getInviterId() {
		return inviterId;
	}

	public void setInviterId(String inviterId) {
		this.inviterId = inviterId;
	}

	public String getProdId() {
		return prodId;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public String getLuckyAmt() {
		return luckyAmt;
	}

	public void setLuckyAmt(String luckyAmt) {
		this.luckyAmt = luckyAmt;
	}

	public String getGainDt() {
		return gainDt;
	}

	public void setGainDt(String gainDt) {
		this.gainDt = gainDt;
	}

	public String getInvestUserId() {
		return investUserId;
	}

	public void setInvestUserId(String investUserId) {
		this.investUserId = investUserId;
	}

	public String getInvestId() {
		return investId;
	}

	public void setInvestId(String investId) {
		this.investId = investId;
	}

	public String getLuckyType() {
		return luckyType;
	}

	public void setLuckyType(String luckyType) {
		this.luckyType = luckyType;
	}

	public String getProdTitle() {
		return prodTitle;
	}

	public void setProdTitle(String prodTitle) {
		this.prodTitle = prodTitle;
	}
}
