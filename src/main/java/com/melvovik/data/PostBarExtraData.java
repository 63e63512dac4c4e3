/*
 * Wraps one page of PostBarData items with a totalpage int that stays 0 until set.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class PostBarExtraData implements Serializable {
	private static final long serialVersionUID = 1L;

	int totalpage;
	/**
	 * The setter keeps the caller's list rather than a copy, so later edits to it show here.
	 */
	List<PostBarData> data;

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public List<PostBarData> getData() {
		return data;
	}

	public void setData(List<PostBarData> data) {
		this.data = data;
	}

}
