/*
 * Wraps a list of LocationFriendDetailData; setDetailData keeps the given list and getDetailData
 * returns that same object, null until set.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class LocationFriendsData implements Serializable {
	private static final long serialVersionUID = 1L;
	List<LocationFriendDetailData> detailData;

	public List<LocationFriendDetailData> getDetailData() {
		return detailData;
	}

	public void setDetailData(List<LocationFriendDetailData> detailData) {
		this.detailData = detailData;
	}
}
