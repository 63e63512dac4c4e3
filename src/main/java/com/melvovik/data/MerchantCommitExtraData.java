/*
 * Serializable payload of two ints, friendCount and totalpage, plus a list of MerchantCommitData,
 * each exposed through plain accessors.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class MerchantCommitExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Both ints read 0 when never set, and nothing checks them against the size of data.
	 */
	int friendCount;
	int totalpage;
	List<MerchantCommitData> data;

	public int getFriendCount() {
		return friendCount;
	}

	public void setFriendCount(int friendCount) {
		this.friendCount = friendCount;
	}

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public List<MerchantCommitData> getData() {
		return data;
	}

	public void setData(List<MerchantCommitData> data) {
		this.data = data;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
