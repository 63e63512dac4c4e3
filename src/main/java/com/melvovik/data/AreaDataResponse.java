/*
 * Wraps a result string and a list of AreaData; unlike AddHelpLoveResponse it does not extend
 * BaseResponse, so it has no code or message fields.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class AreaDataResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	String result;
	List<AreaData> area;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public List<AreaData> getArea() {
		return area;
	}

	public void setArea(List<AreaData> area) {
		this.area = area;
	}
}
