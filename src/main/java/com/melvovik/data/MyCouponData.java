/*
 * Six String fields with plain accessors, all null until set.
 */
package com.melvovik.data;

import java.io.Serializable;

public class MyCouponData implements Serializable {
	private static final long serialVersionUID = 1L;

	String merchantName;
	String couponInfo;
	String coupon;
	/**
	 * startTime and endTime are independent text, and nothing here checks their order or format.
	 * Any test on the range must parse both values and cope with either being null.
	 */
	String startTime;
	String endTime;
	String image;

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getCouponInfo() {
		return couponInfo;
	}

	public void setCouponInfo(String couponInfo) {
		this.couponInfo = couponInfo;
	}

	public String getCoupon() {
		return coupon;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
