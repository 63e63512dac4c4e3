/*
 * Serializable holder of one src string, null until setSrc stores it.
 */
package com.melvovik.data;

import java.io.Serializable;

public class UploadifyData implements Serializable {
	private static final long serialVersionUID = 1L;

	String src;

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

}
