/*
 * Serializable pair of String values, all and un, each null until set and never checked for being
 * numeric.
 */
package com.melvovik.data;

import java.io.Serializable;

public class PrivateMessageExtraDataCount implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	String all;
	/**
	 * A String like all, so comparing the two needs parsing first.
	 */
	String un;
	public String getAll() {
		return all;
	}
	public void setAll(String all) {
		this.all = all;
	}
	public String getUn() {
		return un;
	}
	public void setUn(String un) {
		this.un = un;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
