/*
 * Holds a single String thumb with a plain getter and setter; it is null until set.
 */
package com.melvovik.data;

import java.io.Serializable;

public class PersonalInfoAlbumsData implements Serializable {
	private static final long serialVersionUID = 1L;

	String thumb;

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

}
