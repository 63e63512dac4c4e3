/*
 * Holds a list of GetMyBusinessData together with two counters as Serializable state, with no
 * checks tying the counters to the list size.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class GetMyBusinessExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Kept as a String while totalpage is an int, so numeric use needs parsing; Integer.parseInt
	 * throws NumberFormatException on null or non-numeric text.
	 */
	String count;
	int totalpage;
	List<GetMyBusinessData> data;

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

	public List<GetMyBusinessData> getData() {
		return data;
	}

	public void setData(List<GetMyBusinessData> data) {
		this.data = data;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
