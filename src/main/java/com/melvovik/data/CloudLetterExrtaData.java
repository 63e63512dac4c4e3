/*
 * One page of CloudLetterData entries with a totalpage count that defaults to 0; the class name is
 * spelled Exrta and must be referenced that way.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class CloudLetterExrtaData implements Serializable {
	private static final long serialVersionUID = 1L;
	int totalpage;
	List<CloudLetterData> data;

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public List<CloudLetterData> getData() {
		return data;
	}

	public void setData(List<CloudLetterData> data) {
		this.data = data;
	}
}
