/*
 * Pairs an int type with a String title. Because a two-argument constructor is declared, Java
 * supplies no no-argument one, so a call such as new Navigation(1, "x") is the only way to create
 * an instance.
 */
package com.melvovik.data;

import java.io.Serializable;

public class Navigation implements Serializable {
	private static final long serialVersionUID = 1L;

	int type;
	String title;

	public Navigation(int type, String title) {
		this.type = type;
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
