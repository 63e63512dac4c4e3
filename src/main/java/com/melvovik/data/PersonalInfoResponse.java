/*
 * Extends BaseResponse with one PersonalInfoExtraData payload. The field is package-private, so
 * code in this package can read or set it without the accessors.
 */
package com.melvovik.data;

public class PersonalInfoResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	PersonalInfoExtraData extraData;
	
	public PersonalInfoExtraData getExtraData() {
		return extraData;
	}
	public void setExtraData(PersonalInfoExtraData extraData) {
		this.extraData = extraData;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
