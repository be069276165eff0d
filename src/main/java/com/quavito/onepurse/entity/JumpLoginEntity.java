/*
 * Carries what is needed to move to another screen: the bid's title, rate, term, profit and ids, a
 * url, a repay type and two int codes. It is Serializable, since all its fields are Strings or
 * ints, and it only stores values. Interpreting jumpType and simpleBackValue is left to its
 * callers.
 */
package com.quavito.onepurse.entity;

import java.io.Serializable;

public class JumpLoginEntity implements Serializable {
	/**
	 * 标的名称
	 */
	private String title;

	/**
	 * 年化利润跟期限
	 */
	private String yearRate;

	/**
	 * 期限
	 */
	private String deadline;

	/**
	 * 利润跟期限
	 */
	private String profitAmount;

	/**
	 * 标的id（产品信息id）
	 */
	private String produceId;

	/**
	 * 标的id（产品信息id）
	 */
	private String rid;

	/**
	 * url链接字段，代表需要简单跳转的界面
	 */
	private String url;

	/**
	 * 还款方式
	 */
	private String repayType;

	/**
	 * 相应界面跳转标示
	 */
	private int jumpType;

	/**
	 * simpleBackValue类型，返回value
	 */
	private int simpleBackValue;

	public String getRepayType() {
		return repayType;
	}

	public void setRepayType(String repayType) {
		this.repayType = repayType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * jumpType is an int and its setter does no checks, so an instance that never had it set
	 * reports 0.
	 */
	public int getJumpType() {
		return jumpType;
	}

	public void setJumpType(int jumpType) {
		this.jumpType = jumpType;
	}

	/**
	 * simpleBackValue likewise reads 0 when it was never set.
	 */
	public int getSimpleBackValue() {
		return simpleBackValue;
	}

	public void setSimpleBackValue(int simpleBackValue) {
		this.simpleBackValue = simpleBackValue;
	}

	public String getProduceId() {
		return produceId;
	}

	public void setProduceId(String produceId) {
		this.produceId = produceId;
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

	public String getYearRate() {
		return yearRate;
	}

	public void setYearRate(String yearRate) {
		this.yearRate = yearRate;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public String getProfitAmount() {
		return profitAmount;
	}

	public void setProfitAmount(String profitAmount) {
		this.profitAmount = profitAmount;
	}

	/**
	 * Prints the two jump codes, both ids and the bid's title, rate, term and profit. url and
	 * repayType are not included, and unset strings show as 'null'.
	 */
	@Override
	public String toString() {
		return "JumpLoginEntity{" +
				"simpleBackValue=" + simpleBackValue +
				", produceId='" + produceId + '\'' +
				", jumpType=" + jumpType +
				", rid='" + rid + '\'' +
				", title='" + title + '\'' +
				", yearRate='" + yearRate + '\'' +
				", deadline='" + deadline + '\'' +
				", profitAmount='" + profitAmount + '\'' +
				'}';
	}
}
