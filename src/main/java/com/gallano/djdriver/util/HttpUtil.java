/*
 * Every call that returns a string goes through execute, which copies the optional headers onto
 * the request, sends it with a new DefaultHttpClient, and returns the body decoded as UTF-8 only
 * on status 200. The public wrappers build a GET, a form POST or a multipart POST and turn any
 * exception into RESULT_ERROR. Callers must therefore compare the result with RESULT_ERROR before
 * parsing it.
 */
package com.gallano.djdriver.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.app.net.api.AppInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Plain HTTP calls made outside the request classes: image downloads, GETs, the multipart image
 * upload (upload_imgs) and the Easemob REST calls. Each call runs synchronously on the caller's
 * thread and returns RESULT_ERROR (or null for a bitmap) when the server can't be reached or
 * answers other than 200.
 */
public class HttpUtil {
	private static final String TAG = "HttpUtil";

	/**
	 * Failure sentinel: callers compare the returned string with it rather than expecting null.
	 */
	public static final String RESULT_ERROR = "error";

	/**
	 * The fields every request to the app's server carries, as RequestBase.addCommonParams sends
	 * them.
	 */
	public static void addCommonParams(Map<String, String> params, AppInfo appInfo) {
		// put overwrites any same-named entries already in params.
		params.put("client_agent", appInfo.clientAgent);
		params.put("market", appInfo.market);
		params.put("client_app", appInfo.clientApp);
		params.put("client_version", appInfo.clientVersion);
		params.put("uuid", appInfo.uuid);
		params.put("client_ua", appInfo.clientUa);
	}

	public static Bitmap downloadBitmap(String url) {
		try {
			// Reads the whole body into memory. A non-200 status, an exception, or bytes that
			// BitmapFactory cannot decode all give null.
			HttpResponse resp = new DefaultHttpClient().execute(new HttpGet(url));
			if (resp.getStatusLine().getStatusCode() != 200) {
				return null;
			}
			byte[] bytes = EntityUtils.toByteArray(resp.getEntity());
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			Log.e(TAG, "downloadBitmap " + url, e);
			return null;
		}
	}

	public static String httpGet(String url) {
		return request(url, null);
	}

	/**
	 * GET with the given request headers.
	 */
	public static String request(String url, Map<String, String> header) {
		try {
			return execute(new HttpGet(url), header);
		} catch (Exception e) {
			Log.e(TAG, "request " + url, e);
			return RESULT_ERROR;
		}
	}

	/**
	 * POST of body as a UTF-8 form, with the given request headers.
	 */
	public static String requestWithBody(String url, Map<String, String> body, Map<String, String> header) {
		try {
			HttpPost post = new HttpPost(url);
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			// A null body map throws inside the try and so ends as RESULT_ERROR.
			for (Map.Entry<String, String> e : body.entrySet()) {
				pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
			}
			post.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
			return execute(post, header);
		} catch (Exception e) {
			Log.e(TAG, "requestWithBody " + url, e);
			return RESULT_ERROR;
		}
	}

	/**
	 * Multipart POST: every entry of params as a text part, and bitmaps.get(i) as a JPEG file
	 * part named keys.get(i). Returns the reply body, or RESULT_ERROR.
	 */
	public static String postMultipart(String url, Map<String, String> params, List<String> keys,
			List<Bitmap> bitmaps) {
		try {
			HttpPost post = new HttpPost(url);
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null,
					Charset.forName(HTTP.UTF_8));
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Entries with a null value are skipped rather than sent as empty parts.
				if (e.getValue() != null) {
					entity.addPart(e.getKey(), new StringBody(e.getValue(), Charset.forName(HTTP.UTF_8)));
				}
			}
			// Keys and bitmaps are paired by index, stopping at the shorter list, so extra keys or
			// bitmaps are ignored; a null bitmap skips its key.
			for (int i = 0; i < keys.size() && i < bitmaps.size(); i++) {
				Bitmap bm = bitmaps.get(i);
				if (bm == null) {
					continue;
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// The image is encoded as JPEG at quality 100 and held in memory. The part's file
				// name is the key plus .jpg, so key sign gives sign.jpg.
				bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
				InputStream in = new ByteArrayInputStream(out.toByteArray());
				entity.addPart(keys.get(i), new InputStreamBody(in, "image/jpeg", keys.get(i) + ".jpg"));
			}
			post.setEntity(entity);
			return execute(post, null);
		} catch (Exception e) {
			Log.e(TAG, "postMultipart " + url, e);
			return RESULT_ERROR;
		}
	}

	private static String execute(HttpRequestBase req, Map<String, String> header) throws Exception {
		if (header != null) {
			for (Map.Entry<String, String> e : header.entrySet()) {
				req.setHeader(e.getKey(), e.getValue());
			}
		}
		HttpClient client = new DefaultHttpClient();
		// 15000 ms connect timeout and 30000 ms socket read timeout; a timeout surfaces as an
		// exception that the calling wrapper maps to RESULT_ERROR.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 15000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 30000);
		HttpResponse resp = client.execute(req);
		// Any status other than 200, including other 2xx codes, returns RESULT_ERROR without
		// reading the body.
		if (resp.getStatusLine().getStatusCode() != 200) {
			return RESULT_ERROR;
		}
		return EntityUtils.toString(resp.getEntity(), HTTP.UTF_8);
	}
}
