/*
 * Plain serializable record of three Strings, caiCategoryId, caiCategoryName and spell, each
 * stored and returned unchanged by its getter and setter.
 */
package com.melvovik.data;

import java.io.Serializable;

public class LocalFoodData implements Serializable {
	private static final long serialVersionUID = 1L;

	String caiCategoryId;
	String caiCategoryName;
	/**
	 * No validation or formatting happens on set, so null and empty strings are kept exactly as
	 * given.
	 */
	String spell;

	public String getCaiCategoryId() {
		return caiCategoryId;
	}

	public void setCaiCategoryId(String caiCategoryId) {
		this.caiCategoryId = caiCategoryId;
	}

	public String getCaiCategoryName() {
		return caiCategoryName;
	}

	public void setCaiCategoryName(String caiCategoryName) {
		this.caiCategoryName = caiCategoryName;
	}

	public String getSpell() {
		return spell;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
