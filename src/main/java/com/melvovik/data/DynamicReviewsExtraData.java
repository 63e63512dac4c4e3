/*
 * One page of reviews: totalpage and count ints, the reviewed entry's DynamicDetailData, and a
 * list of DynamicReviewData.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class DynamicReviewsExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	int totalpage;
	/**
	 * count is stored apart from data, so it need not equal data.size(); both ints default to 0.
	 */
	int count;
	DynamicDetailData detail;
	List<DynamicReviewData> data;

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public DynamicDetailData getDetail() {
		return detail;
	}

	public void setDetail(DynamicDetailData detail) {
		this.detail = detail;
	}

	public List<DynamicReviewData> getData() {
		return data;
	}

	public void setData(List<DynamicReviewData> data) {
		this.data = data;
	}
}
