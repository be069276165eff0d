/*
 * Holds the home page payload as four raw Strings with plain accessors: the banner list, the
 * people count, the invested sum and the hnt list.
 */
package com.quavito.onepurse.entity;

public class HomePageEntity {
	/**
	 * The list fields are not parsed here; callers split or decode the text themselves.
	 */
	private String bannerList;
	private String peopleCount;
	private String investSum;
	private String hntList;
	
	
	public String getBannerList() {
		return bannerList;
	}
	public void setBannerList(String bannerList) {
		this.bannerList = bannerList;
	}
	public String getPeopleCount() {
		return peopleCount;
	}
	public void setPeopleCount(String peopleCount) {
		this.peopleCount = peopleCount;
	}
	public String getInvestSum() {
		return investSum;
	}
	public void setInvestSum(String investSum) {
		this.investSum = investSum;
	}
	public String getHntList() {
		return hntList;
	}
	public void setHntList(String hntList) {
		this.hntList = hntList;
	}
	
	
}
