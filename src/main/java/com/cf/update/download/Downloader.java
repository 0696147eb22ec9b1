/*
 * Downloads a URL into path + fileName, so path must end with a separator, and creates the
 * directory if needed. Returns the full path, or an empty string on a non-200 response or any
 * exception.
 */
package com.cf.update.download;

import android.content.Context;

import com.cf.update.UpdateChecker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 下载文件
 */
public class Downloader {

	public static String downloadFile(Context context, String url, String path,
			String fileName) {
		try {
			HttpURLConnection conn;
			java.net.URL uri = new java.net.URL(url);
			conn = (HttpURLConnection) uri.openConnection();
			conn.setConnectTimeout(30 * 1000);
			// Requesting identity encoding keeps the body uncompressed, so getContentLength
			// matches the bytes counted while reading.
			conn.setRequestProperty("Accept-Encoding", "identity");
			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();
				File file = new File(path);
				if (!file.exists()) {
					file.mkdirs();
				}
				int total_bytes = conn.getContentLength();
				long now_bytes = 0;
				FileOutputStream outputStream = new FileOutputStream(new File(
						path + fileName));
				byte[] tmp_arr = new byte[10240];
				// The whole body is buffered in memory and written to the file only after the
				// stream ends.
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				int cur_len = 0;
				while ((cur_len = is.read(tmp_arr, 0, tmp_arr.length)) > 0) {
					bos.write(tmp_arr, 0, cur_len);
					now_bytes += cur_len;
					// Progress is a whole percentage, e.g. 5120 of 10240 bytes gives 50, and only
					// even values post a notification.
					int notify = (int) (now_bytes * 100 / total_bytes);
					if (notify % 2 == 0) {
						UpdateChecker.showNotification(context, "新版本下载中..." + notify + "%",
								false);
					}
				}
				byte[] data = bos.toByteArray();
				outputStream.write(data);
				outputStream.close();
				is.close();
				return path + fileName;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return "";
	}

}
