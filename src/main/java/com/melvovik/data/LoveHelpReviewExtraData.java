/*
 * totalpage is a primitive int, so when never set it reads 0 rather than null. data holds the
 * LoveHelpReviewData list; it is null until set and is returned without copying.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class LoveHelpReviewExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	int totalpage;
	List<LoveHelpReviewData> data;

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public List<LoveHelpReviewData> getData() {
		return data;
	}

	public void setData(List<LoveHelpReviewData> data) {
		this.data = data;
	}
}
