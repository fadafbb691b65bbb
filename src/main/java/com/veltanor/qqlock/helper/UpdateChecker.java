/*
 * Asks the update server whether a newer file exists for a request type, product code and version,
 * and turns the answer into an UpdateInfo. checkUpdate drives the flow: requestUpdate posts the
 * query as a form field and returns either the server body or a short error text, then
 * parseResponse reads that text as JSON. Transport errors, non-200 replies and unexpected replies
 * all end as a null result, because the error texts are not valid JSON. One shared instance is
 * made on first use.
 */
package com.veltanor.qqlock.helper;

import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.utils.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {
	private static UpdateChecker instance = null;
	private final String tag = UpdateChecker.class.getSimpleName();
	// typeid of the request: the apk update (stats.ApkUpdater) or the ad resource zip (stats.ResourceDownloader)
	public static final int TYPE_APK = 5;
	public static final int TYPE_RESOURCE = 6;

	private UpdateChecker() {
	};

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static UpdateChecker getInstance() {
		if (instance == null)
			instance = new UpdateChecker();
		return instance;
	}

	// 服务器返回的Json信息对象
	public class UpdateInfo {
		// Md5
		public String md5 = "";
		// 文件名
		public String fileName = "";
		// 标题
		public String title = "";
		// url请求
		public String url = "";

		/**
		 * title is left out of this text.
		 */
		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("Md5 = ").append(md5).append(", ");
			sb.append("Url = ").append(url).append(", ");
			sb.append("filename = ").append(fileName);
			return sb.toString();
		}
	}

	public UpdateInfo checkUpdate(int typeid, String pcode, String versionCode) {
		String strResponse = "";
		try {
			// On an exception the response becomes a message string rather than JSON, which
			// parseResponse turns into null.
			strResponse = requestUpdate(typeid, pcode, versionCode);
		} catch (Exception e) {
			strResponse = "Exception e:" + e;
			e.printStackTrace();
		}
		Logger.debug(tag, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0763\ufffd" + strResponse);
		return parseResponse(strResponse);
	}

	/**
	 * Json数据解析
	 * 
	 * 
	 * @param jsonInfo
	 * @return
	 */
	private UpdateInfo parseResponse(String jsonInfo) {
		UpdateInfo info = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonInfo);
			String rect = getJsonString(jsonObject, "rect");
			String msg = getJsonString(jsonObject, "msg");
			Logger.debug(tag, tag + " > " + msg);

			// 服务器返回的状态值是否正确
			if ("0".equals(rect) && jsonObject.has("content")) {
				// 存放消息内容的JsonObject
				JSONObject contentJsonObject = jsonObject
						.getJSONArray("content").getJSONObject(0);
				info = new UpdateInfo();
				info.md5 = getJsonString(contentJsonObject, "md5");
				info.fileName = getJsonString(contentJsonObject, "filename");
				info.title = getJsonString(contentJsonObject, "title");
				info.url = getJsonString(contentJsonObject, "url");

			} else {
				info = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Logger.debug(tag, "ResultBean\ufffd\ufffd" + info);
		return info;
	}

	/**
	 * 判断Json数组中是否包含request字段
	 * 
	 * @param jsonObject
	 * @param request
	 * @return
	 */
	private String getJsonString(JSONObject jsonObject, String request) {
		// Missing keys and unreadable values both give "", so callers never get null from here.
		String strRet = "";
		try {
			if (jsonObject.has(request)) {
				strRet = jsonObject.getString(request);
			}
		} catch (JSONException e) {

		}
		return strRet;
	}

	/**
	 * 请求服务器升级信息
	 * 
	 * @param strAppCode
	 * @param versionCode
	 * @return
	 * @throws Exception
	 */
	private String requestUpdate(int typeid, String strAppCode, String versionCode)
			throws Exception {
		String strResponse = "";

		byte[] myBuffer = null;
		JSONObject JsonObject = null;
		// 1. 构建要提交的Json数据
		JsonObject = new JSONObject();
		JsonObject.put("typeid", typeid);
		JsonObject.put("pcode", strAppCode);
		JsonObject.put("versionCode", versionCode);
		// The body is the form pm=1&Jsondata= followed by the URL-encoded JSON of typeid, pcode
		// and versionCode. URL encoding makes it pure ASCII, so getBytes gives one byte per
		// character and Content-Length matches the body.
		StringBuffer senduf = new StringBuffer(512);
		senduf.append("pm=1");
		senduf.append("&");
		senduf.append("Jsondata=");
		senduf.append(URLEncoder.encode(JsonObject.toString(), "UTF-8"));

		// 2. 获取提交数据
		myBuffer = senduf.toString().getBytes();

		Logger.debug(tag, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0763\ufffd" + senduf.toString());

		HttpURLConnection conn = null;
		try {
			// 3.设置与服务器交互信息
			conn = (HttpURLConnection) new URL(AppConfig.UPDATE_URL)
					.openConnection();
			// Connecting gives up after 5 seconds.
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);// 允许输出
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");
			conn.setRequestProperty("Content-Length",
					String.valueOf(myBuffer.length));

			// 4. 写入Json数据
			OutputStream os = conn.getOutputStream();
			DataOutputStream dos = new DataOutputStream(os);

			Logger.error("str_data", new String(myBuffer));

			dos.write(myBuffer);
			dos.flush();
			dos.close();

			// 5. 服务器回应
			int code = conn.getResponseCode();
			// Only a 200 reply has its body read.
			if (200 == code) {
				// 取回应的数据
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));
				StringBuffer sbf = new StringBuffer("");
				String tmpStr;
				// readLine drops line breaks, so a multi-line body is joined into one string,
				// which JSON parsing tolerates.
				while ((tmpStr = reader.readLine()) != null) {
					sbf.append(new String(tmpStr.getBytes(), "utf-8"));
				}
				reader.close();
				strResponse = sbf.toString();
			} else {
				Logger.debug(tag, "send:" + new String(myBuffer));
				Logger.debug(tag,
						"conn.responseCode():" + code
								+ conn.getResponseMessage());
				// The status text is returned in place of a body; it fails JSON parsing later, so
				// the caller gets null.
				strResponse = "conn.responseCode():" + code
						+ conn.getResponseMessage();
			}
		} catch (MalformedURLException e) {
			strResponse = "MalformedURLException e";
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			strResponse = "UnsupportedEncodingException e";
			e.printStackTrace();
		} catch (IOException e) {
			strResponse = "IOException e";
			e.printStackTrace();
		} finally {
			Logger.debug(tag, "UpgradeValidate_MoblieAssistant recv:\r\n"
					+ strResponse);
			// disconnect runs on every path, after the outcome is logged.
			if (null != conn) {
				conn.disconnect();
			}
		}

		return strResponse;
	}
}
