/*
 * Holds a result string and a Set of AllCitysData without extending BaseResponse; because it is a
 * Set, no two elements that are equal under AllCitysData's equals method are kept.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.Set;

public class AllCitysResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	String result;
	Set<AllCitysData> citys;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public Set<AllCitysData> getCitys() {
		return citys;
	}

	public void setCitys(Set<AllCitysData> citys) {
		this.citys = citys;
	}

	/**
	 * Returns the fixed version id 1L that Java serialization compares when reading saved
	 * instances back.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
