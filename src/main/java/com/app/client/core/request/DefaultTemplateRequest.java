/*
 * Posts a "default_template" form request to the shared data endpoint and turns the JSON reply
 * into an OrderState, which is placed in the ResultData handed to the listener. sendRequest builds
 * the form from the inherited common parameters, the type field and the caller's non-empty values.
 * It runs the POST synchronously and calls parseResponse only on HTTP 200. The result and listener
 * fields inherited from RequestBase are reset at the start of each call and are shared with
 * parseResponse, so two overlapping calls on one instance would write the same result.
 */
package com.app.client.core.request;

import android.util.Log;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;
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
import com.driver.info.model.OrderState;
import com.driver.info.model.ServiceSettings;

public class DefaultTemplateRequest extends RequestBase{
	private final String logTag = this.getClass().getSimpleName();

	/**
	 * Copied into every ResultData so the listener can tell which request produced it.
	 */
	private final int requestCode = 472;
	private final String requestType = "default_template";

	public DefaultTemplateRequest() {
	}

	@Override
	public void sendRequest(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> requestParams) {
		this.listener = listener;
		result = new ResultData();
		// Starting status; every path below overwrites it before the listener is called.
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
	                // Null values are skipped. The length check below drops empty strings, so a
	                // key mapped to "" never reaches the form.
	                if (null==obj) {
						continue;
					}
	                String valueString = obj.toString();
					if (valueString != null && valueString.length() > 0) {
						params.add(new BasicNameValuePair(keyValue, valueString));
					}
	            }
			}

			// UTF-8 form encoding keeps non-ASCII values intact in the body.
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			DefaultHttpClient httpclient = new DefaultHttpClient();			
			
			HttpParams httpParameters = httpclient.getParams();
			// Both the connect wait and the read wait are capped at 5000 ms. Going past either
			// throws, and the outer catch reports that as 7002.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			// execute blocks the calling thread until the reply arrives or a timeout fires.
			HttpResponse httpResponse = httpclient.execute(httpRequest);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				Log.e(logTag, "result: " + strResult);
				try {
					// Any exception while parsing, such as a missing "error" or "code" key,
					// becomes status 7003 instead of reaching the outer catch.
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
			// Because this runs in finally, the listener gets exactly one callback per call,
			// whichever path was taken.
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
			// getString throws when "error" is absent, so such a reply is reported as 7003 even if
			// its code is 200.
			result.errorMsg = resultObj.getString("error");

			code = resultObj.getInt("code");

			if (code == 200) {
				result.statusCode = 200;

				OrderState orderState = new OrderState();

				orderState.routeSteps = new ArrayList<>();

				//计价配置
				ServiceSettings mSettings = new ServiceSettings();
				mSettings.parse(
						resultObj.optJSONObject("prices_config"));
				if (resultObj.has("modeType")) {
					// Elements of the "modeType" array are copied in order; for ["a","b"], tags
					// becomes a two-element array.
					String[] tags = new String[resultObj.optJSONArray("modeType").length()];
					for (int i = 0; i < resultObj.optJSONArray("modeType").length(); i++) {
						String tag = resultObj.optJSONArray("modeType").getString(i);
						tags[i] = tag;
                    }
					orderState.tags = tags;
				}
				if (resultObj.has("default_modetype")) {
					// default_modetype is stored as the OrderState's payStatus string.
					orderState.payStatus = resultObj.optString("default_modetype");
				}
				// routeSteps ends up holding exactly one entry, the parsed price settings.
				orderState.routeSteps.add(mSettings);
				result.data = orderState;
			} else {
				result.statusCode = code;
				result.errorMsg = resultObj.getString("error");
			}
		}

		// Any code other than 200 becomes the status the listener sees.
		if (code != 200) {
			result.statusCode = code;
		}

	}
}
