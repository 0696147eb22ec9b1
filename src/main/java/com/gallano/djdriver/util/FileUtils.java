/*
 * Static file helpers: existence checks, copying a bundled asset into a directory, reading a text
 * file, creating directories, downloading a URL to a file only when it is missing, and deleting
 * files. All methods but makeDirs catch their own exceptions. They log or print the failure and
 * report it as false or an empty result where they return anything.
 */
package com.gallano.djdriver.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class FileUtils {

	public static boolean fileExists(String fileName) {

		boolean ret = false;
		try {
			File file = new File(fileName);

			if (file.exists()) {

				ret = true;
			}
		} catch (Exception ex) {
			// Any exception, such as a SecurityException from the check, counts as the file not
			// existing.
			ret = false;
		}

		return ret;
	}

	public static boolean copyAssetFile(Context context, String resName,
			String targetDir, String targetName) {

		Exception ex = null;

		DataInputStream bis = null;

		try {
			AssetManager am = context.getAssets();
			// The asset is opened before the target is touched, so a missing asset returns false
			// without creating the directory or deleting an existing file.
			bis = new DataInputStream(am.open(resName));
		} catch (Exception e) {
			ex = e;
		}
		if (ex != null) {
			Log.w("FileUtilC", "copy assets file failed:" + ex.toString());
			return false;
		}

		FileOutputStream fos = null;
		try {
			makeDirs(targetDir);

			File targetFile = new File(targetDir, targetName);
			if (targetFile.exists()) {

				targetFile.delete();
			}
			fos = new FileOutputStream(targetFile);

			byte[] buffer = new byte[1024];
			int c = 0;

			while ((c = bis.read(buffer)) != -1) {

				fos.write(buffer, 0, c);
			}

			fos.flush();
		} catch (Exception e) {
			ex = e;
		} finally {

			// Close errors are ignored, so the result depends only on opening, reading and
			// writing.
			try {
				if (fos != null) {
					fos.close();
				}
				if (bis != null)
					bis.close();
			} catch (Exception e2) {
			}
		}

		if (ex == null) {
			return true;
		} else {
			Log.w("FileUtilC", "copy assets file failed:" + ex.toString());
			return false;
		}
	}

	public static String readFileText(String fileName) {

		StringBuffer sb = new StringBuffer();
		// A missing path returns the empty string, the same as an empty file.
		if (!FileUtils.fileExists(fileName)) {

			return sb.toString();
		}

		InputStream in = null;

		try {
			in = new FileInputStream(new File(fileName));
			BufferedReader br = new BufferedReader(new InputStreamReader(in));

			String line = "";
			// readLine drops line terminators, so lines are joined with no separator: "a\nb" reads
			// back as "ab". Text is decoded with the platform default charset.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (final Exception e) {

			// On a read error the text gathered so far is still returned.
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
		}

		return sb.toString();
	}

	public static void makeDirs(String path) {

		File f = new File(path);
		if (!f.exists()) {

			// mkdirs also creates missing parents; its result is not checked, so a failure shows
			// up only when a later write fails.
			f.mkdirs();
		}
	}

	public static boolean downloadFile(String url, String targetFilePath) {

		InputStream in = null;
		FileOutputStream out = null;

		File targetFile = null;
		try {

			targetFile = new File(targetFilePath);
			// An existing file is kept as is and counts as success, with no request made.
			if (!targetFile.exists()) {

				HttpClient httpclient = new DefaultHttpClient();
				// Allows 15 s to connect and 30 s of socket silence while reading.
				HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 15000);
				HttpConnectionParams.setSoTimeout(httpclient.getParams(), 30000);
				HttpGet httpget = new HttpGet(url);

				HttpResponse response = httpclient.execute(httpget);
				if (HttpStatus.SC_OK == response.getStatusLine()
						.getStatusCode()) {

					in = response.getEntity().getContent();
				}
			}

			if (in == null) { // 文件已存在或未取得内容

				return true;
			}

			byte[] buffer = new byte[2048];
			int count = 0;

			out = new FileOutputStream(targetFile);

			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}

		} catch (Exception ex) {

			ex.printStackTrace();

			// A partly written file is removed so a later call does not see it as an existing,
			// completed download.
			if (targetFile != null && targetFile.exists()) {

				FileUtils.deleteFile(targetFile.getAbsolutePath());
			}

			return false;

		} finally {
			// This finally also runs on the early return and error paths, closing whichever
			// streams were opened.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {

					out.close();
				}
			} catch (Exception ex) {

				ex.printStackTrace();
			}
		}

		return true;
	}
	
	public static void deleteFile(String filePath) {
		
		try {
			
			File file = new File(filePath);
			if (file.exists()) {
				
				// The result of delete is ignored, so callers cannot tell whether the file went
				// away.
				file.delete();
			}
		} catch (Exception ex) {
			
			ex.printStackTrace();
		}
	}
}
