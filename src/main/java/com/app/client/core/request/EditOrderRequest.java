/*
 * Sends an "edit_order" form POST to the shared data endpoint and reports the outcome to the
 * listener as a ResultData with request code 200001. sendRequest assembles the common parameters,
 * the type field and the caller's non-empty values, waits up to 5000 ms to connect and to read,
 * and on HTTP 200 hands the body to parseResponse. On success, only the server time and an
 * optional push message are carried back.
 */
package com.app.client.core.request;

import android.util.Log;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.app.net.api.AppInfo;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

public class EditOrderRequest extends RequestBase{

	private final String logTag = this.getClass().getSimpleName();
	
	/**
	 * Tells this request's ResultData apart from those of other requests sent to the same
	 * listener.
	 */
	private final int requestCode = 200001;
	private final String requestType = "edit_order";
	
	public EditOrderRequest() {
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
	                // Null values are skipped, and the length check drops empty strings, so
	                // neither is posted.
	                if (null==obj) {
						continue;
					}
	                String valueString = obj.toString();
					if (valueString != null && valueString.length() > 0) {
						params.add(new BasicNameValuePair(keyValue, valueString));
					}
	            }
			}

			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			DefaultHttpClient httpclient = new DefaultHttpClient();			
			
			HttpParams httpParameters = httpclient.getParams();
			// A connect or read taking longer than 5000 ms throws and ends as status 7002 in the
			// outer catch.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpResponse httpResponse = httpclient.execute(httpRequest);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				Log.e(logTag, "result: " + strResult);
				try {
					// Parse failures are caught here so they report 7003, not the outer 7002
					// network status.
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
				// The callback runs in finally, so the listener is told once per call even after
				// an exception.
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
			// errorMsg is filled from "error" on every reply, success included; a reply missing
			// that key throws and becomes 7003.
			result.errorMsg = resultObj.getString("error");

			code = resultObj.getInt("code");

			if (code == 200) {
				result.statusCode = 200;
				// optLong yields 0 when "time" is absent or not numeric, so a missing time looks
				// the same as zero.
				result.time = resultObj.optLong("time");
				
				if (resultObj.has("push_msg")) {
					// result.data holds the push message as a String only when the key is present;
					// otherwise this method does not assign it.
					result.data = resultObj.optString("push_msg");
				}
			} else {
				result.errorMsg = resultObj.getString("error");
			}
		}

		// A server code other than 200 is passed through unchanged; for example, code 403 reaches
		// the listener as statusCode 403.
		if (code != 200) {
			result.statusCode = code;
		}

	}
}
