/*
 * Serializable holder for a username, a password and an isSave flag; the strings start null and
 * isSave starts false.
 */
package com.melvovik.data;

import java.io.Serializable;

public class SimpleText implements Serializable {
	private static final long serialVersionUID = 1L;

	String username;
	String password;
	boolean isSave;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Under JavaBeans naming, getIsSave and setIsSave expose a property named isSave.
	 */
	public boolean getIsSave() {
		return isSave;
	}

	public void setIsSave(boolean isSave) {
		this.isSave = isSave;
	}

}
