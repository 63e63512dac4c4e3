/*
 * Holds one text with a getter only; nothing here sets it, so it stays null.
 */
package com.melvovik.helper;

/**
 * One row of the more list; only its text is read.
 */
public class MoreItem {
	private String text;

	public String getText() {
		return text;
	}
}
