/*
 * Fetches chat group information with a blocking "chat_group" form POST and reports the outcome to
 * a listener. send builds the form from the inherited common pairs plus the caller's map. It runs
 * the request with a 15 s connect timeout and a 30 s read timeout. On HTTP 200 it passes the body
 * to parseResponse, which fills the shared result. The finally block calls the listener once on
 * every path, whether the request succeeded or failed.
 */
package com.app.client.core.request;

import android.util.Log;

import com.app.net.api.AppInfo;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.UserProfile;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天群的信息
 */
public class ChatGroupRequest extends RequestBase{
	private final String logTag = this.getClass().getSimpleName();
	private final String requestType = "chat_group";
	/**
	 * Copied into result.requestCode so a listener shared by several requests can tell which reply
	 * it received.
	 */
	private final int requestCode = 200002;
	
	public void send(ResultListener listener,AppInfo appInfo,HashMap<String, String> mapParams) {
		this.listener = listener;
		result = new ResultData();
		// Placeholder status that every success path and every Exception path below overwrites, so
		// a listener only sees 8001 if an Error escapes the try.
		result.statusCode = 8001;
		result.requestCode = requestCode;
		try {
			HttpPost request = new HttpPost("https://m.service.example/api/data.php");
			// The form holds the common pairs first, then "type", then the caller's pairs. params
			// is never cleared, so sending twice from one instance would post every pair twice.
			addCommonParams(appInfo);
			params.add(new BasicNameValuePair("type", requestType));
			if(mapParams != null){
				Iterator<?> keys=mapParams.keySet().iterator();
				for( ; keys.hasNext(); ){
				    Object key=keys.next();
				    Object value=mapParams.get(key);
				    String k = key.toString();
				    String v = value != null ? value.toString() : null;
				    // A key whose value is null or empty is left out of the form entirely; for
				    // example, {"page":""} adds nothing.
				    if (v != null && v.length() > 0) {
				    	 params.add(new BasicNameValuePair(k, v));
				    }
				}
			}
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpClient client = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 15000);
			HttpConnectionParams.setSoTimeout(client.getParams(), 30000);
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String res = EntityUtils.toString(response.getEntity());
				Log.e(logTag, "result: " + res);
				// Malformed JSON or a missing key becomes status 7003, and the fixed message
				// replaces any errorMsg that parseResponse had already read.
				try {
					parseResponse(res);
				} catch (Exception e) {
					result.errorMsg = "\u670d\u52a1\u5668\u5f02\u5e38,\u9519\u8bef\u7801:7003";
					result.statusCode = 7003;
				}
			} else {
				result.errorMsg = "\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5,\u9519\u8bef\u7801:7001";
				result.statusCode = 7001;
			}
		} catch (Exception e2) {
			result.errorMsg = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25";
			result.statusCode = 7002;
		} finally {
			if (listener != null) {
				listener.onCoreMsg(result);
			}
		}
	}

	
	public void parseResponse(String response) throws JSONException, MalformedURLException, ParseException {
		JSONObject json = new JSONObject(response);
		int code = 0;
		if (json != null){
			result.errorMsg = json.getString("error");
			code = json.getInt("code");
			if (code == 200) {
				//解析群信息
				HashMap<String, UserProfile> groups = new HashMap<String, UserProfile>();
				// result.data is set only after every group has been parsed, so one non-object
				// value throws and no partial map is delivered. For example,
				// {"code":200,"error":"","groups":{"g1":{...}}} yields a map from "g1" to a filled
				// UserProfile.
				JSONObject groupJs = json.getJSONObject("groups");
				Iterator<String> it = groupJs.keys();
				while (it.hasNext()) {
					String key = it.next();
					JSONObject m = groupJs.getJSONObject(key);
					UserProfile profile = new UserProfile();
					profile.fillFromJson(m);
					groups.put(key, profile);
				}
				result.data = groups;
				result.statusCode = 200;
			} else {
				result.errorMsg = json.getString("error");
			}	
		}
		// Any other server code is passed through as statusCode; for example, code 403 gives
		// statusCode 403 and leaves data null.
		if (code != 200) {
			result.statusCode = code;
		}
	}
}
