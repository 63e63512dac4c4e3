/*
 * Common base for responses, carrying code and message strings; AddHelpLoveResponse extends it
 * without adding fields.
 */
package com.melvovik.data;

import java.io.Serializable;

/**
 * 接口返回的公共部分：code为"200"时请求成功，message为提示信息
 */
public class BaseResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * code is held as a String rather than a number, so success checks must compare text, not
	 * integers.
	 */
	String code;
	String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
