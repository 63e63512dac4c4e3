package com.melvovik.http_library;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 一次请求的返回：状态码和正文
 */
public class Response {
	/**
	 * This stays -1 if getResponseCode throws.
	 */
	private int statusCode = -1;
	private String body;

	/**
	 * Asking for the status sends the request. The whole body is then read into memory as UTF-8,
	 * and the connection is released in every case.
	 */
	public Response(HttpURLConnection con) throws HttpException {
		try {
			statusCode = con.getResponseCode();
			// A status of 400 or above reads the error stream, which may be null; the body is then
			// empty.
			InputStream in = statusCode >= 400 ? con.getErrorStream() : con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				in.close();
			}
			body = out.toString("UTF-8");
		} catch (IOException e) {
			// Passing the status means a failure while reading the body still reports the code
			// that was received.
			throw new HttpException(e.getMessage(), e, statusCode);
		} finally {
			con.disconnect();
		}
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String asString() throws HttpException {
		return body;
	}
}
