/*
 * Serializable holder of phone, number and status strings.
 */
package com.melvovik.data;

import java.io.Serializable;

public class CheckUserExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * All three fields default to null, and nothing here checks their format or ties phone to
	 * number.
	 */
	String phone;
	String number;
	String status;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
