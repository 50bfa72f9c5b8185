/*
 * Downloads a resource over HTTP GET and returns all of its bytes; IO failures are thrown to the
 * caller rather than swallowed.
 */
package com.talvino.consumer.receiver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从网络取图片
 */
public class ImageService {

	/**
	 * 返回图片地址 path 的全部字节
	 */
	public static byte[] getImage(String path) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		// Copies in 1 KB chunks until read returns -1 at the end of the stream, holding the whole
		// image in memory.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toByteArray();
	}
}
