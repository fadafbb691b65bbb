/*
 * Fetches a URL's whole response body into memory with a blocking GET, using a 10 s connect
 * timeout and a 20 s read timeout. It returns null for any status other than 200 and for any I/O
 * error, which is logged.
 */
package com.veltanor.utils.net;

import android.content.Context;

import com.veltanor.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	private static final String TAG = HttpUtils.class.getSimpleName();

	/**
	 * GETs url and returns the response body, or null when the request fails or the status is
	 * not 200.
	 */
	public static byte[] getBytes(Context context, String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Any other status, 206 included, gives null without the body being read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} catch (IOException e) {
			Logger.error(TAG, "get " + url + ": " + e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
