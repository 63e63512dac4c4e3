/*
 * Pairs a page count with a list of GetLetterListData; the list reference is stored and returned
 * as given, not copied.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class GetLetterListExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * An int, so it reads 0 until set.
	 */
	int totalpage;
	List<GetLetterListData> data;

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public List<GetLetterListData> getData() {
		return data;
	}

	public void setData(List<GetLetterListData> data) {
		this.data = data;
	}
}
