package com.melvovik.http_library;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 基于HttpURLConnection的请求：get和post带上会话cookie，post中的本地文件以multipart上传
 */
public class HttpClient {
	private static final int TIMEOUT = 20000;
	private static final String BOUNDARY = "----fengxinFormBoundary";

	public Response get(String url, List<BasicNameValuePair> params) throws HttpException {
		return get(url, params, null);
	}

	public Response get(String url, List<BasicNameValuePair> params, String cookie) throws HttpException {
		if (params != null && !params.isEmpty()) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + encode(params);
		}
		HttpURLConnection con = open(url, cookie);
		return new Response(con);
	}

	public Response post(String url, List<BasicNameValuePair> params) throws HttpException {
		return post(url, params, null);
	}

	public Response post(String url, List<BasicNameValuePair> params, String cookie) throws HttpException {
		HttpURLConnection con = open(url, cookie);
		try {
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			if (hasFile(params)) {
				con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				DataOutputStream out = new DataOutputStream(con.getOutputStream());
				for (BasicNameValuePair p : params) {
					File file = p.getValue() == null ? null : new File(p.getValue());
					out.writeBytes("--" + BOUNDARY + "\r\n");
					if (file != null && file.isFile()) {
						out.write(("Content-Disposition: form-data; name=\"" + p.getName() + "\"; filename=\""
								+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
						copy(new FileInputStream(file), out);
					} else {
						out.write(("Content-Disposition: form-data; name=\"" + p.getName() + "\"\r\n\r\n"
								+ (p.getValue() == null ? "" : p.getValue())).getBytes("UTF-8"));
					}
					out.writeBytes("\r\n");
				}
				out.writeBytes("--" + BOUNDARY + "--\r\n");
				out.close();
			} else {
				con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = con.getOutputStream();
				if (params != null) {
					out.write(encode(params).getBytes("UTF-8"));
				}
				out.close();
			}
		} catch (IOException e) {
			con.disconnect();
			throw new HttpException(e.getMessage(), e);
		}
		return new Response(con);
	}

	private HttpURLConnection open(String url, String cookie) throws HttpException {
		try {
			// Non-ASCII characters go out percent-encoded as UTF-8, as Android's connection sends them.
			StringBuilder ascii = new StringBuilder();
			for (byte b : url.getBytes("UTF-8")) {
				ascii.append(b < 0 ? String.format("%%%02X", b & 0xff) : String.valueOf((char) b));
			}
			HttpURLConnection con = (HttpURLConnection) new URL(ascii.toString()).openConnection();
			con.setConnectTimeout(TIMEOUT);
			con.setReadTimeout(TIMEOUT);
			if (cookie != null && cookie.length() > 0) {
				con.setRequestProperty("Cookie", cookie);
			}
			return con;
		} catch (IOException e) {
			throw new HttpException(e.getMessage(), e);
		}
	}

	private static boolean hasFile(List<BasicNameValuePair> params) {
		if (params != null) {
			for (BasicNameValuePair p : params) {
				if (p.getValue() != null && p.getValue().startsWith("/") && new File(p.getValue()).isFile()) {
					return true;
				}
			}
		}
		return false;
	}

	private static String encode(List<BasicNameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (BasicNameValuePair p : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
	}
}
