/*
 * Serializable holder for two strings, unbindSomTitle and content. Each has a plain getter and
 * setter and stays null until it is set.
 */
package com.melvovik.data;

import java.io.Serializable;

public class YunMengOneiromsncyDetialExtraData implements Serializable {
	private static final long serialVersionUID = 1L;

	String unbindSomTitle;
	String content;

	public String getUnbindSomTitle() {
		return unbindSomTitle;
	}

	public void setUnbindSomTitle(String unbindSomTitle) {
		this.unbindSomTitle = unbindSomTitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
