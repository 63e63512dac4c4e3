/*
 * Holds two strings, merchantId and thumb; each setter stores its argument as given and each
 * getter returns it, null until set.
 */
package com.melvovik.data;

import java.io.Serializable;

public class FootPrintExtraData implements Serializable {
	/**
	 * Fixed at 1L, so Java serialization does not reject older saved instances just because fields
	 * change.
	 */
	private static final long serialVersionUID = 1L;
	String merchantId;
	String thumb;

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
