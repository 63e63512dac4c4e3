/*
 * Six String fields with plain accessors, all starting null. Five of them share names with
 * MerchantInfoExtraData, and merchantId is added. No equals or hashCode is defined, so
 * List.contains matches only the same instance, not another object with an equal merchantId.
 */
package com.melvovik.data;

import java.io.Serializable;

public class MerchantTypeData implements Serializable {
	private static final long serialVersionUID = 1L;

	String merchantId;
	String merchantName;
	String perCapita;
	String fanNum;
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

	public String getPerCapita() {
		return perCapita;
	}

	public void setPerCapita(String perCapita) {
		this.perCapita = perCapita;
	}

	public String getFanNum() {
		return fanNum;
	}

	public void setFanNum(String fanNum) {
		this.fanNum = fanNum;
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
