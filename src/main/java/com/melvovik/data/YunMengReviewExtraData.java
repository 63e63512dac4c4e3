/*
 * One page of YunMengReviewData entries plus a totalPage count, which is 0 if never set. getData
 * returns the stored list reference itself, or null.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class YunMengReviewExtraData implements Serializable {
	private static final long serialVersionUID = 1L;

	int totalPage;
	List<YunMengReviewData> data;

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public List<YunMengReviewData> getData() {
		return data;
	}

	public void setData(List<YunMengReviewData> data) {
		this.data = data;
	}

}
