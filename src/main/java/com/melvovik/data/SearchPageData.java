/*
 * Serializable bean of seven String fields with getters and setters that pass values through;
 * every field starts null.
 */
package com.melvovik.data;

import java.io.Serializable;

public class SearchPageData implements Serializable {
	private static final long serialVersionUID = 1L;

	String merchantId;
	String merchantName;
	/**
	 * Holds merchantTypeId where SearchMerchantListData holds merchantTypeName, so the two types
	 * are not interchangeable field for field.
	 */
	String merchantTypeId;
	/**
	 * perCapita and fans are text and must be parsed before numeric use.
	 */
	String perCapita;
	String fans;
	String address;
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

	public String getMerchantTypeId() {
		return merchantTypeId;
	}

	public void setMerchantTypeId(String merchantTypeId) {
		this.merchantTypeId = merchantTypeId;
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

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

}
