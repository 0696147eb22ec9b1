/*
 * Fetches user summaries for the "im_user" request type and hands them to the listener as a map
 * from the server's keys to UserBrief objects. sendRequest posts the common and caller parameters
 * with a 15000 ms connect limit and a 30000 ms read limit. On HTTP 200, parseResponse walks the
 * "users" object key by key. Non-200 HTTP replies, network failures and parse failures map to
 * 7001, 7002 and 7003, and the listener is called once per request from finally.
 */
package com.app.client.core.request;

import android.util.Log;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.app.net.api.AppInfo;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.api.data.UserBrief;

public class ImUserRequest extends RequestBase{

	private final String logTag = this.getClass().getSimpleName();
	
	/**
	 * Identifies this request's results to a listener shared with other requests.
	 */
	private final int requestCode = 200003;
	private final String requestType = "im_user";
	
	public ImUserRequest() {
	}

	@Override
	public void sendRequest(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> requestParams) {
		this.listener = listener;
		result = new ResultData();
		result.statusCode = 8001;
		result.requestCode = requestCode;
		try {
			HttpPost httpRequest = new HttpPost("https://m.service.example/api/data.php");
			addCommonParams(appInfo);

			params.add(new BasicNameValuePair("type", requestType));

			if(requestParams!=null){
				for (Object key : requestParams.keySet()) {
	                Object obj = requestParams.get(key);
	                String keyValue = key.toString();
	                String valueString = obj.toString();
					// Only non-empty values are posted, in HashMap iteration order.
					if (valueString != null && valueString.length() > 0) {
						params.add(new BasicNameValuePair(keyValue, valueString));
					}
	            }
			}

			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// Connect and read timeouts are set so a stalled server cannot block this thread forever.
			HttpClient httpclient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 15000);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), 30000);
			HttpResponse httpResponse = httpclient.execute(httpRequest);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				Log.e(logTag, "result: " + strResult);
				try {
					// Any JSON error while building the user map, including a missing "users"
					// object, surfaces as 7003.
					parseResponse(strResult);
				} catch (Exception e) {
					result.errorMsg = "服务器异常,错误码:7003";
					result.statusCode = 7003;
				}
			} else {
				// 连接失败
				result.errorMsg = "连接失败,请重试,错误码:7001";
				result.statusCode = 7001;
			}
		} catch (Exception e) {
			result.errorMsg = "网络连接失败";
			result.statusCode = 7002;
		}finally{
			if (this.listener!=null) {
				this.listener.onCoreMsg(result);
			}
		}
	}
	
	@Override
	public void parseResponse(String responsJson) throws JSONException,
			MalformedURLException, ParseException {

		JSONObject resultObj = new JSONObject(responsJson);

		int code = 0;
		if (resultObj != null) {
			// A reply lacking "error" throws here, before the code is read.
			result.errorMsg = resultObj.getString("error");

			code = resultObj.getInt("code");

			if (code == 200) {
				// The server's keys become the map keys as they are; for users
				// {"7":{...},"9":{...}}, the map has keys "7" and "9".
				HashMap<String, UserBrief> users = new HashMap<String, UserBrief>();
				JSONObject usersObj = resultObj.getJSONObject("users");
				// keys() yields Strings, which is why elements of the raw Iterator are cast below.
				Iterator it = usersObj.keys();
				while(it.hasNext())
				{
				    String key = (String) it.next();
				    // Each entry must be an object; a non-object value throws, and the whole reply
				    // becomes 7003.
				    JSONObject userObject = usersObj.getJSONObject(key);
				    UserBrief b = new UserBrief();
				    b.parseFrom(userObject);
				    users.put(key, b);
				}
				result.data = users;
				// Status 200 is set only after every user has parsed, so a partly built map is
				// never reported as success.
				result.statusCode = 200;
			} else {
				result.errorMsg = resultObj.getString("error");
			}
		}

		// Non-200 codes pass through unchanged, alongside the server's error text.
		if (code != 200) {
			result.statusCode = code;
		}

	}
}
