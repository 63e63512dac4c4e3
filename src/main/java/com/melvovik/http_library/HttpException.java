/*
 * Checked exception thrown by HttpClient and Response that carries the HTTP status, or -1 when no
 * status was read; only the constructors taking statusCode set it.
 */
package com.melvovik.http_library;

/**
 * 网络请求异常，statusCode为HTTP状态码，连接失败时为-1
 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;
	private int statusCode = -1;

	public HttpException(String msg) {
		super(msg);
	}

	public HttpException(Exception cause) {
		super(cause);
	}

	public HttpException(String msg, int statusCode) {
		super(msg);
		this.statusCode = statusCode;
	}

	public HttpException(String msg, Exception cause) {
		super(msg, cause);
	}

	public HttpException(String msg, Exception cause, int statusCode) {
		super(msg, cause);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
