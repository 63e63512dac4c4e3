/*
 * One page of YunmengSomniationData plus a totalpage count, which is 0 if never set. The list is
 * stored and returned by reference, never copied.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class YunmengSomniationExtradata implements Serializable {
	private static final long serialVersionUID = 1L;

	int totalpage;
	List<YunmengSomniationData> data;

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public List<YunmengSomniationData> getData() {
		return data;
	}

	public void setData(List<YunmengSomniationData> data) {
		this.data = data;
	}

}
