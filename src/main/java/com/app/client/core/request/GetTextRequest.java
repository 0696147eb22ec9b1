/*
 * Requests the "get_text" payload from the shared data endpoint and, when the server returns code
 * 200 with a "text" object, turns it into a ShareContent in the listener's ResultData. sendRequest
 * keeps the caller's map in textParams and builds the form from common parameters, the type field
 * and non-empty caller values. It posts with bounded waits and calls parseResponse only on HTTP
 * 200. HTTP errors, network failures and parse failures map to 7001, 7002 and 7003, and the
 * listener is called once from finally.
 */
package com.app.client.core.request;

import android.util.Log;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.HashMap;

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
import com.driver.info.api.data.ShareContent;

public class GetTextRequest extends RequestBase{

	private final String logTag = this.getClass().getSimpleName();
	
	private final int requestCode = 111;
	private final String requestType = "get_text";
	
	/**
	 * Holds a reference to the map passed to the latest sendRequest, so later changes the caller
	 * makes to that map are visible through this field.
	 */
	private HashMap<String,String> textParams = new HashMap<String, String>();
	
	public GetTextRequest() {
	}

	@Override
	public void sendRequest(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> requestParams) {
		this.listener = listener;
		result = new ResultData();
		// 8001 remains only when the server replies with code 200 but no "text" object.
		result.statusCode = 8001;
		result.requestCode = requestCode;
		this.textParams = requestParams;
		try {
			HttpPost httpRequest = new HttpPost("https://m.service.example/api/data.php");
			addCommonParams(appInfo);

			params.add(new BasicNameValuePair("type", requestType));

			if(requestParams!=null){
				for (Object key : requestParams.keySet()) {
	                Object obj = requestParams.get(key);
	                String keyValue = key.toString();
	                String valueString = obj.toString();
					// Empty values are left out of the form, and keys are posted in HashMap
					// iteration order.
					if (valueString != null && valueString.length() > 0) {
						params.add(new BasicNameValuePair(keyValue, valueString));
					}
	            }
			}

			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// Connect and read waits are bounded, so a stalled server ends as 7002.
			HttpClient httpclient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 15000);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), 30000);
			HttpResponse httpResponse = httpclient.execute(httpRequest);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				Log.e(logTag, "result: " + strResult);
				try {
					// A malformed body, or a "text" value that is not an object, throws here and
					// is reported as 7003.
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
			// errorMsg takes the server's "error" text even on success, and a reply without that
			// key fails as 7003.
			result.errorMsg = resultObj.getString("error");

			code = resultObj.getInt("code");

			if (code == 200) {
				// Status and data are set together, so a listener that sees 200 finds a
				// ShareContent in data.
				if (resultObj.has("text")) {
					result.statusCode = 200;
					
					JSONObject textObj = resultObj.getJSONObject("text");
					
					ShareContent sc = new ShareContent();
					// ShareContent fills itself from the text object.
					sc.parseFrom(textObj);
					
					result.data = sc;
				}
			}
		}

		// Server codes other than 200 pass straight through; for example, 500 arrives as
		// statusCode 500.
		if (code != 200) {
			result.statusCode = code;
		}

	}
}
