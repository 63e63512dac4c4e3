/*
 * Wraps a list of SearchPageData; getData returns the stored list itself, so edits through it
 * change this object.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class SearchPageExtraData implements Serializable {
	private static final long serialVersionUID = 1L;

	List<SearchPageData> data;

	public List<SearchPageData> getData() {
		return data;
	}

	public void setData(List<SearchPageData> data) {
		this.data = data;
	}

}
