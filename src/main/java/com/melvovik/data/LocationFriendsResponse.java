/*
 * Wraps one LocationFriendsData as extraData on a BaseResponse; the getter and setter pass the
 * reference through unchanged.
 */
package com.melvovik.data;

public class LocationFriendsResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	LocationFriendsData extraData;

	public LocationFriendsData getExtraData() {
		return extraData;
	}

	public void setExtraData(LocationFriendsData extraData) {
		this.extraData = extraData;
	}

}
