/*
 * Requests the "get_rule" payload from the shared data endpoint. When the server returns code 200
 * with a "rule" object, the object is converted into a ResultMessage placed in the listener's
 * ResultData. sendRequest builds the form, posts it with a 15000 ms connect limit and a 30000 ms
 * read limit, and calls parseResponse only on HTTP 200. Every outcome, including failures, reaches
 * the listener once through the finally block.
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
import com.driver.info.api.data.ResultMessage;

public class GetRuleRequest extends RequestBase{

	private final String logTag = this.getClass().getSimpleName();
	
	/**
	 * Copied into each ResultData so a shared listener can tell this request's results apart.
	 */
	private final int requestCode = 107;
	private final String requestType = "get_rule";
	
	public GetRuleRequest() {
	}

	@Override
	public void sendRequest(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> requestParams) {
		this.listener = listener;
		result = new ResultData();
		// Stays 8001 when the server answers code 200 but omits "rule", since parseResponse then
		// sets no status.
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
	                // Only non-empty values are posted, and keys go out in HashMap iteration
	                // order, which is unspecified.
	                String valueString = obj.toString();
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
					// Parse errors, such as a "rule" value that is not an object, become 7003
					// here.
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
				// With no listener set, the finished result is simply not delivered.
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
			// A missing "error" key throws before the code is read, so the listener gets 7003.
			result.errorMsg = resultObj.getString("error");

			code = resultObj.getInt("code");

			if (code == 200) {
				// Status becomes 200 only together with data. A code-200 reply lacking "rule"
				// leaves the status at 8001 and assigns no data.
				if (resultObj.has("rule")) {
					result.statusCode = 200;
					
					JSONObject ruleObj = resultObj.getJSONObject("rule");
					
					ResultMessage msg = new ResultMessage();
					// ResultMessage reads its own fields from the rule object.
					msg.parseFrom(ruleObj);
					
					result.data = msg;
				}
			}
		}

		// Non-200 server codes are copied straight into statusCode, with errorMsg already holding
		// the server's "error" text.
		if (code != 200) {
			result.statusCode = code;
		}

	}
}
