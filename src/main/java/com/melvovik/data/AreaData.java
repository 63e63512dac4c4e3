/*
 * Serializable pair of id and title strings, used as the element type of AreaDataResponse's area
 * list.
 */
package com.melvovik.data;

import java.io.Serializable;

public class AreaData implements Serializable {
	private static final long serialVersionUID = 1L;
	String id;
	String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
