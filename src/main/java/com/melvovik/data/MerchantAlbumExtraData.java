/*
 * Holds a String name and a list of MerchantAlbumData, both null until set. The list getter
 * returns the stored list itself, not a copy.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class MerchantAlbumExtraData implements Serializable {
	private static final long serialVersionUID = 1L;

	String name;
	List<MerchantAlbumData> data;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<MerchantAlbumData> getData() {
		return data;
	}

	public void setData(List<MerchantAlbumData> data) {
		this.data = data;
	}

}
