/*
 * Wraps an InvitationDetialExtraData, which holds the master and the invitee list, as the
 * extraData of a BaseResponse subclass.
 */
package com.melvovik.data;

public class InvitationDetialResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	InvitationDetialExtraData extraData;

	public InvitationDetialExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(InvitationDetialExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
