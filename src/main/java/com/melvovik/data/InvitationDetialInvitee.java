/*
 * Serializable bean of eight String fields, each with a plain getter and setter that do no
 * validation or conversion.
 */
package com.melvovik.data;

import java.io.Serializable;

public class InvitationDetialInvitee implements Serializable {
	private static final long serialVersionUID = 1L;
	String merchantName;
	String thumb;
	/**
	 * time and date are separate strings; nothing here combines or checks them, so they can
	 * disagree or be set one without the other.
	 */
	String time;
	String date;
	/**
	 * tel is text, so leading zeros, plus signs and separators are kept as given.
	 */
	String tel;
	String address;
	String status;
	String portrait;

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}
}
