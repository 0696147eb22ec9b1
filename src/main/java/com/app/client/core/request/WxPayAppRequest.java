/*
 * Asks the shared data endpoint for app payment parameters ("wxpay_app") and returns them wrapped
 * in an OrderState whose payInfo is a WxPayInfo. sendRequest builds and posts the form with 5000
 * ms connect and read limits, prints the stack trace on network failure, and passes HTTP 200
 * bodies to parseResponse. parseResponse copies each field present in the "pay" object into
 * WxPayInfo. The status is 200 or the server's code, 7001 on an HTTP error, 7002 on a network
 * error and 7003 on a parse error.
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
import com.driver.info.api.data.WxPayInfo;
import com.driver.info.model.OrderState;

public class WxPayAppRequest extends RequestBase{

	private final String logTag = this.getClass().getSimpleName();
	
	/**
	 * Copied into each ResultData so a shared listener can tell these results apart.
	 */
	private final int requestCode = 460;
	private final String requestType = "wxpay_app";
	
	public WxPayAppRequest() {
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
	                // Null values are skipped and empty strings are dropped, so only non-empty
	                // values are posted.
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
			// A connect or read taking longer than 5000 ms throws and ends as 7002.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpResponse httpResponse = httpclient.execute(httpRequest);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				Log.e(logTag, "result: " + strResult);
				try {
					// JSON errors in the body are reported as 7003 rather than as a network
					// failure.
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
			// Only network-level failures print a stack trace; parse failures above are reported
			// without one.
			e.printStackTrace();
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
			// Created up front but attached to the result only when the code is 200.
			OrderState state = new OrderState();
			
			// The "error" text is required on every reply; its absence throws and yields 7003.
			result.errorMsg = resultObj.getString("error");
			code = resultObj.getInt("code");
			if (code == 200) {
				result.statusCode = 200;
				
				JSONObject pay = resultObj.optJSONObject("pay");
				
				// Each field is copied only if its key exists, so an absent key leaves the
				// matching WxPayInfo field at whatever default that class gives it.
				WxPayInfo payInfo = new WxPayInfo();
				if (pay.has("appid")) {
					payInfo.appId = pay.getString("appid");
				}
				if (pay.has("partnerid")) {
					payInfo.partnerId = pay.getString("partnerid");
				}
				if (pay.has("noncestr")) {
					payInfo.nonceStr = pay.getString("noncestr");
				}
				if (pay.has("package")) {
					// The JSON key package goes into packageValue because package is a Java
					// keyword.
					payInfo.packageValue = pay.getString("package");
				}
				if (pay.has("timestamp")) {
					payInfo.timeStamp = pay.getString("timestamp");
				}
				if (pay.has("prepayid")) {
					payInfo.prepayId = pay.getString("prepayid");
				}
				if (pay.has("sign")) {
					payInfo.sign = pay.getString("sign");
				}
				
				// Listeners receive the payment fields in result.data as an OrderState, not as a
				// bare WxPayInfo.
				state.payInfo = payInfo;
				result.data = state;
			} else {
				result.errorMsg = resultObj.getString("error");
			}
		}
		// A non-200 code becomes the status, with the server's error text already in errorMsg.
		if (code != 200) {
			result.statusCode = code;
		}

	}
}
