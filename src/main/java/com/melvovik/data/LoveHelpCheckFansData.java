/*
 * Serializable bean of seven String fields, including helpLoveId, each read and written by plain
 * accessors with no checks.
 */
package com.melvovik.data;

import java.io.Serializable;

public class LoveHelpCheckFansData implements Serializable {
	private static final long serialVersionUID = 1L;
	String helpLoveId;
	/**
	 * sex is free text here, with no fixed set of values enforced.
	 */
	String sex;
	String label;
	/**
	 * intrest keeps that spelling, so its accessors are getIntrest and setIntrest and JavaBeans
	 * tools report a property named intrest.
	 */
	String intrest;
	String food;
	String supply;
	String image;

	public String getHelpLoveId() {
		return helpLoveId;
	}

	public void setHelpLoveId(String helpLoveId) {
		this.helpLoveId = helpLoveId;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getIntrest() {
		return intrest;
	}

	public void setIntrest(String intrest) {
		this.intrest = intrest;
	}

	public String getFood() {
		return food;
	}

	public void setFood(String food) {
		this.food = food;
	}

	public String getSupply() {
		return supply;
	}

	public void setSupply(String supply) {
		this.supply = supply;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
