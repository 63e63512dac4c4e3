/*
 * Serializable bean of eight String fields with pass-through accessors; values start null and are
 * stored unchecked. It differs from SearchPageData by carrying merchantTypeName and distance where
 * SearchPageData has merchantTypeId and no distance.
 */
package com.melvovik.data;

import java.io.Serializable;

public class SearchMerchantListData implements Serializable {
	private static final long serialVersionUID = 1L;

	String merchantId;
	String merchantName;
	String merchantTypeName;
	/**
	 * perCapita and fans are held as text, so numeric use needs parsing by the caller.
	 */
	String perCapita;
	String fans;
	String address;
	String distance;
	String thumb;

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getMerchantTypeName() {
		return merchantTypeName;
	}

	public void setMerchantTypeName(String merchantTypeName) {
		this.merchantTypeName = merchantTypeName;
	}

	public String getPerCapita() {
		return perCapita;
	}

	public void setPerCapita(String perCapita) {
		this.perCapita = perCapita;
	}

	public String getFans() {
		return fans;
	}

	public void setFans(String fans) {
		this.fans = fans;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

}
