/*
 * Plain data holder for one row of the series bid list, with every field kept as a string.
 * HnListFragmentV2 builds lists of it with Gson, both from the server response and from the cached
 * copy of that response. It reads rowId and bidNewType to pick the detail screen.
 */
package com.quavito.onepurse.activity.main.fragment;

/**
 * 系列标列表实体
 */
public class CreditHntEntity
{
	/**
	 * rowId : 策略标ID
	 * title : 投资标题
	 * yearRate : 年化利率
	 * creditDay : 投资天数
	 * creditMonth : 投资月数
	 * bidNewType : 系列标类型
	 * progress : 投资进度
	 * remainAmount : 剩余投资额
	 * publishTime : 发布时间
	 * imgUrl : 头像图片
	 * <p>
	 * 策略标投资
	 */
	private String rowId;
	/**
	 * Gson matches JSON keys to these field names exactly, so renaming a field stops it from being
	 * filled.
	 */
	private String title;
	private String yearRate;
	private String extraRate;
	private String creditMonth;
	/**
	 * HnListFragmentV2 opens the HNT detail screen when this equals "HNT", and the scattered
	 * investment detail otherwise.
	 */
	private String bidNewType;
	private String progress;
	private String remainAmount;
	private String borrowAmount;
	private String publishTime;
	private String imgUrl;
	private String bStatus;
	/**
	 * The JSON key must use this exact spelling for Gson to fill the field.
	 */
	private String vilageGroupName;

	/**
	 * 乡村组名称
	 */
	public String getVilageGroupName() {
		return vilageGroupName;
	}

	public void setVilageGroupName(String vilageGroupName) {
		this.vilageGroupName = vilageGroupName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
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

	/**
	 * Declared apart from the other fields, but Gson binds by name, so its position in the class
	 * has no effect.
	 */
	private String creditDay;

	/**
	 * rowId is the id passed to whichever detail screen a tap on the row opens.
	 */
	public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getbStatus() {
        return bStatus;
    }

    public void setbStatus(String bStatus) {
        this.bStatus = bStatus;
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

    public String getExtraRate() {
        return extraRate;
    }

    public void setExtraRate(String extraRate) {
        this.extraRate = extraRate;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }



}
