/*
 * Serializable pair of title and thumb strings; it is the element type of the list held by
 * GetChatBackExtraData.
 */
package com.melvovik.data;

import java.io.Serializable;

public class GetChatBackData implements Serializable {
	private static final long serialVersionUID = 1L;
	String title;
	String thumb;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
