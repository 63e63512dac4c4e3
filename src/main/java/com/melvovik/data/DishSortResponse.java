/*
 * Wraps a DishSortExtraData, which holds the eight category lists, as the extraData of a
 * BaseResponse subclass.
 */
package com.melvovik.data;

public class DishSortResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	DishSortExtraData extraData;

	

	public DishSortExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(DishSortExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
