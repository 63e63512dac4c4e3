/*
 * Serializable page of TasteReviewOneData items with a String count and an int page total.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class TasteReviewOneExtraData implements Serializable {

	private static final long serialVersionUID = 1L;
	String count;
	/**
	 * A primitive int, so it reads 0 when never set, while count reads null in that case.
	 */
	int totalpage;
	List<TasteReviewOneData> data;
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public int getTotalpage() {
		return totalpage;
	}
	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}
	public List<TasteReviewOneData> getData() {
		return data;
	}
	public void setData(List<TasteReviewOneData> data) {
		this.data = data;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
