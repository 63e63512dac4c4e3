/*
 * Holds a single String path with a plain getter and setter; it is null until set.
 */
package com.melvovik.data;

import java.io.Serializable;

public class MerchantAlbumData implements Serializable {
	private static final long serialVersionUID = 1L;

	String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
