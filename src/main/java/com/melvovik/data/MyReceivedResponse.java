/*
 * Response wrapper holding one MyReceivedExtraData as extraData, with a getter and setter that
 * pass the reference through.
 */
package com.melvovik.data;

public class MyReceivedResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	MyReceivedExtraData extraData;

	public MyReceivedExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(MyReceivedExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
