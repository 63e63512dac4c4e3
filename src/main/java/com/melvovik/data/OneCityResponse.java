/*
 * Pairs a String result with one AllAreaData city, both null until set. Unlike the response
 * classes in this package, it does not extend BaseResponse.
 */
package com.melvovik.data;

import java.io.Serializable;

public class OneCityResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	String result;
	AllAreaData city;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public AllAreaData getCity() {
		return city;
	}

	public void setCity(AllAreaData city) {
		this.city = city;
	}

}
