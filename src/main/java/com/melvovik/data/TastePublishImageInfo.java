/*
 * Serializable holder of content, cover and image strings, each null until set.
 * TastePublishJourneyData collects these in its lists field.
 */
package com.melvovik.data;

import java.io.Serializable;

public class TastePublishImageInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	String content;
	/**
	 * cover is a String, not a boolean.
	 */
	String cover;
	String image;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
