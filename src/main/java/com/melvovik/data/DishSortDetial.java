/*
 * Serializable pair of category id and category name, both defaulting to null; the class name is
 * spelled DishSortDetial.
 */
package com.melvovik.data;

import java.io.Serializable;

public class DishSortDetial implements Serializable {
	private static final long serialVersionUID = 1L;
	String categoryId;
	String categoryName;

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
