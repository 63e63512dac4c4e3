/*
 * Plain holder: both fields start null and change only through their setters; nothing here checks
 * or formats them.
 */
package com.melvovik.helper;

/**
 * One row of the text lists: a label and the value shown beside it.
 */
public class TextItem {
	private String text;
	private String content;

	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
