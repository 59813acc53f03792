/*
 * Sends one blocking multipart POST with text fields followed by the file part, then parses the
 * JSON reply. Success needs "result" true and puts "data" under "avatar". Any other reply or any
 * exception gives code -1. Being blocking network I/O, it must run off the main thread.
 */
package net.sourceforge.gallarel.httputils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import net.sourceforge.gallarel.bean.ErrorBean;

import org.json.JSONObject;

/**
 * 上传图片（multipart/form-data，同步）。返回 "error"→ErrorBean（-2 文件不存在，-1 上传失败，0 成功）和 "avatar"→图片地址
 */
public class ConnUploadImage {
	/**
	 * Fixed once when the class loads, so all uploads in the process share this boundary.
	 */
	private static final String BOUNDARY = "----UploadBoundary" + System.currentTimeMillis();

	public Map<String, Object> toUploadFile(Object tag, File file, String fileKey, String requestURL, Map<String, String> params) {
		Map<String, Object> map = new HashMap<String, Object>();
		// A missing file returns at once, with no connection opened.
		if (file == null || !file.exists()) {
			map.put("error", new ErrorBean(-2));
			return map;
		}
		HttpURLConnection conn = null;
		DataOutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(requestURL).openConnection();
			conn.setDoOutput(true);
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			out = new DataOutputStream(conn.getOutputStream());
			// params must not be null. Entries with null values are left out of the body.
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getValue() != null) {
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
							+ e.getValue() + "\r\n").getBytes("UTF-8"));
				}
			}
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileKey + "\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				// read returns -1 at end of stream, which ends the loop.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			// The boundary followed by "--" marks the end of the multipart body.
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			// Closing the body before reading the response sends the request.
			out.close();
			// The "\A" delimiter makes next() return the whole response as one token.
			Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
			// An empty body makes the JSONObject constructor throw, which the catch below records
			// as -1.
			JSONObject json = new JSONObject(scanner.hasNext() ? scanner.next() : "");
			scanner.close();
			// A missing or non-boolean "result" throws here and also ends as -1.
			if (json.getBoolean("result")) {
				map.put("error", new ErrorBean(0));
				map.put("avatar", json.getString("data"));
			} else {
				map.put("error", new ErrorBean(-1));
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
			map.put("error", new ErrorBean(-1));
		}
		return map;
	}
}
