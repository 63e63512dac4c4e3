/*
 * Groups LocalFoodData entries into two separate lists, hot and other. Nothing links or
 * deduplicates them, so one entry can sit in both.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class LocalFoodExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until setHot is called.
	 */
	List<LocalFoodData> hot;
	List<LocalFoodData> other;

	public List<LocalFoodData> getHot() {
		return hot;
	}

	public void setHot(List<LocalFoodData> hot) {
		this.hot = hot;
	}

	public List<LocalFoodData> getOther() {
		return other;
	}

	public void setOther(List<LocalFoodData> other) {
		this.other = other;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
