/*
 * Extends BaseResponse with one PrivateMessageExtraData payload. The getter hands back the stored
 * reference itself, so changes made through it are shared.
 */
package com.melvovik.data;

public class PrivateMessageResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	PrivateMessageExtraData extraData;
	
	public PrivateMessageExtraData getExtraData() {
		return extraData;
	}
	public void setExtraData(PrivateMessageExtraData extraData) {
		this.extraData = extraData;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	

}
