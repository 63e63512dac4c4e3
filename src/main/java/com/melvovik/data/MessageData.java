/*
 * Five String fields plus an int newCount, all with plain accessors.
 */
package com.melvovik.data;

import java.io.Serializable;

public class MessageData implements Serializable {
	private static final long serialVersionUID = 1L;

	String name;
	String photo;
	String number;
	String message;
	String date;
	/**
	 * newCount is a primitive int, so an unset value reads 0 and cannot be told apart from an
	 * explicit 0. The setter accepts negative values, since nothing checks the range.
	 */
	int newCount;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getNewCount() {
		return newCount;
	}

	public void setNewCount(int newCount) {
		this.newCount = newCount;
	}

}
