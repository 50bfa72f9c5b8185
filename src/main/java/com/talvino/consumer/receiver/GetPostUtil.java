/*
 * Sends plain HTTP GET and form POST requests and returns the response body as one string. Both
 * paths share open for the 5 s connect timeout and read for UTF-8 decoding, and both return "" on
 * any exception.
 */
package com.talvino.consumer.receiver;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 发送GET、POST请求，失败时返回 ""
 */
public class GetPostUtil {

	/**
	 * 向 url 发送GET请求，params 形如 name1=value1&name2=value2
	 */
	public static String sendGet(String url, String params) {
		try {
			// With params "a=1" the URL becomes url + "?a=1"; null or empty params leave url
			// unchanged.
			String urlName = (params == null || params.equals("")) ? url : url + "?" + params;
			return read(open(urlName));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 向 url 发送POST请求，params 放在请求体里
	 */
	public static String sendPost(String url, String params) {
		try {
			HttpURLConnection conn = open(url);
			// Output must be enabled before getOutputStream is called, or the body cannot be
			// written.
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write((params == null ? "" : params).getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
		StringBuilder result = new StringBuilder();
		String line;
		while ((line = in.readLine()) != null) {
			// Lines are joined without their line breaks, so a multi-line body comes back as one
			// line.
			result.append(line);
		}
		in.close();
		return result.toString();
	}
}
