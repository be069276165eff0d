/*
 * Describes one plan investment. It holds the bid and plan names and ids, the schedule, dates,
 * back amount and next-period values as strings, plus a list of OnePlanIncome rows for the
 * repayments. The outer object owns the income list and planSize as separate fields, and no code
 * here keeps them consistent.
 */
package com.quavito.onepurse.entity;

import java.util.ArrayList;

public class OnePlanInvestListEntity {

	private String bidName;
	private String planName;
	private String schedule;
	private String bidId;
	private String id;
	/**
	 * Typed as ArrayList rather than List, so setIncome accepts only ArrayList instances. The
	 * field stays null until it is set.
	 */
	private ArrayList<OnePlanIncome> income;
	/**
	 * 标的起息日
	 */
	private String startTime;

	/**
	 * 标的到期日
	 */
	private String endTime;

	/**
	 * 应回款金额
	 */
	private String backAmount;

	/**
	 * 项目期限
	 */
	private String projectTimeLimit;

	/**
	 * 下期 planType bidTime investAmount rate
	 */
	private String planType;
	private String bidTime;

	private String investAmount;
	private String rate;

	/**
	 * 计划数量
	 */
	private int planSize;

	/**
	 * OnePlanIncome is an inner class, not a static one. Each instance is therefore tied to an
	 * OnePlanInvestListEntity and must be created as outer.new OnePlanIncome(); it can't be built
	 * without an outer instance.
	 */
	public class OnePlanIncome {
		/**
		 * index is a String. If it holds numbers, sorting rows by it as text puts "10" before "2",
		 * so parse it before sorting.
		 */
		private String index;

		/**
		 * 回款方式 backType : 0 //0-本息 1-本
		 */
		private String backType;

		/**
		 * 计划回款金额 planBackAmount : 222.45
		 */
		private String planBackAmount;

		/**
		 * 实际回款金额 realBackAmount : 0.00
		 */
		private String realBackAmount;

		/**
		 * 计划回款时间 planBackTime : 2016-01-22 00:00:00 //null-表示尚未发标无回款时间
		 */
		private String planBackTime;

		public String getIndex() {
			return index;
		}

		public void setIndex(String index) {
			this.index = index;
		}

		public String getBackType() {
			return backType;
		}

		public void setBackType(String backType) {
			this.backType = backType;
		}

		public String getPlanBackAmount() {
			return planBackAmount;
		}

		public void setPlanBackAmount(String planBackAmount) {
			this.planBackAmount = planBackAmount;
		}

		public String getRealBackAmount() {
			return realBackAmount;
		}

		public void setRealBackAmount(String realBackAmount) {
			this.realBackAmount = realBackAmount;
		}

		public String getPlanBackTime() {
			return planBackTime;
		}

		public void setPlanBackTime(String planBackTime) {
			this.planBackTime = planBackTime;
		}
	}

	public String getPlanType() {
		return planType;
	}

	public void setPlanType(String planType) {
		this.planType = planType;
	}

	public String getBidTime() {
		return bidTime;
	}

	public void setBidTime(String bidTime) {
		this.bidTime = bidTime;
	}

	public String getInvestAmount() {
		return investAmount;
	}

	public void setInvestAmount(String investAmount) {
		this.investAmount = investAmount;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getBackAmount() {
		return backAmount;
	}

	public void setBackAmount(String backAmount) {
		this.backAmount = backAmount;
	}

	public String getProjectTimeLimit() {
		return projectTimeLimit;
	}

	public void setProjectTimeLimit(String projectTimeLimit) {
		this.projectTimeLimit = projectTimeLimit;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing rows through the returned
	 * reference changes this entity.
	 */
	public ArrayList<OnePlanIncome> getIncome() {
		return income;
	}

	public void setIncome(ArrayList<OnePlanIncome> income) {
		this.income = income;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBidId() {
		return bidId;
	}

	public void setBidId(String bidId) {
		this.bidId = bidId;
	}

	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public String getBidName() {
		return bidName;
	}

	public void setBidName(String bidName) {
		this.bidName = bidName;
	}

	public String getPlanName() {
		return planName;
	}

	public void setPlanName(String planName) {
		this.planName = planName;
	}

	/**
	 * planSize is an int that reads 0 until set, and it is set on its own rather than computed
	 * from income.size(), so the two values can differ.
	 */
	public int getPlanSize() {
		return planSize;
	}

	public void setPlanSize(int planSize) {
		this.planSize = planSize;
	}

}
