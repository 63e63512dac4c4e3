/*
 * Extends BaseResponse with one NewUserExtraData payload, held by reference and null until the
 * setter or same-package code assigns it.
 */
package com.melvovik.data;

public class NewUserResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	NewUserExtraData extraData;
	public NewUserExtraData getExtraData() {
		return extraData;
	}
	public void setExtraData(NewUserExtraData extraData) {
		this.extraData = extraData;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
