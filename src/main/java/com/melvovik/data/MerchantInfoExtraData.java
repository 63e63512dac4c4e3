/*
 * Thirteen String fields with plain accessors; none is converted or checked, and each is null
 * until set.
 */
package com.melvovik.data;

import java.io.Serializable;

public class MerchantInfoExtraData implements Serializable {
	private static final long serialVersionUID = 1L;

	String merchantName;
	String merchantCategoryName;
	String perCapita;
	/**
	 * fanNum, albumNum and reviewNum are text, so a caller adding to a count must parse first. In
	 * Java, "41" + 1 yields the string "411", not 42.
	 */
	String fanNum;
	String albumNum;
	String reviewNum;
	String couponInfo;
	/**
	 * startTime and endTime are unrelated Strings. Nothing here checks that one precedes the other
	 * or that either is set.
	 */
	String startTime;
	String endTime;
	/**
	 * isFan is a String, not a boolean. Boolean.parseBoolean returns true only for "true" in any
	 * case, so "1" parses to false.
	 */
	String isFan;
	String thumb;
	String address;
	/**
	 * Renaming telphone changes both the default serialized form and the accessor names that other
	 * code calls.
	 */
	String telphone;

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getMerchantCategoryName() {
		return merchantCategoryName;
	}

	public void setMerchantCategoryName(String merchantCategoryName) {
		this.merchantCategoryName = merchantCategoryName;
	}

	public String getPerCapita() {
		return perCapita;
	}

	public void setPerCapita(String perCapita) {
		this.perCapita = perCapita;
	}

	public String getFanNum() {
		return fanNum;
	}

	public void setFanNum(String fanNum) {
		this.fanNum = fanNum;
	}

	public String getAlbumNum() {
		return albumNum;
	}

	public void setAlbumNum(String albumNum) {
		this.albumNum = albumNum;
	}

	public String getReviewNum() {
		return reviewNum;
	}

	public void setReviewNum(String reviewNum) {
		this.reviewNum = reviewNum;
	}

	public String getCouponInfo() {
		return couponInfo;
	}

	public void setCouponInfo(String couponInfo) {
		this.couponInfo = couponInfo;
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

	public String getIsFan() {
		return isFan;
	}

	public void setIsFan(String isFan) {
		this.isFan = isFan;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

}
