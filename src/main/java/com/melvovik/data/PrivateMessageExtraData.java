/*
 * Pairs a list of PrivateMessageData with a totalpage count; totalpage defaults to 0 and data to
 * null until set.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class PrivateMessageExtraData implements Serializable {
	private static final long serialVersionUID = 1L;

	int totalpage;
	/**
	 * Stored by reference, not copied.
	 */
	List<PrivateMessageData> data;

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public List<PrivateMessageData> getData() {
		return data;
	}

	public void setData(List<PrivateMessageData> data) {
		this.data = data;
	}

}
