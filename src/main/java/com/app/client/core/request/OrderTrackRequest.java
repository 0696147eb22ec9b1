/*
 * Posts an "order_track" form request to the shared data endpoint and reports to the listener
 * whether the post was accepted. sendRequest sends the common parameters, the type field and the
 * caller's non-empty values with a 15000 ms connect limit and a 30000 ms read limit. On HTTP 200
 * the body is logged, and parseResponse marks success without reading it. The listener receives a
 * ResultData with request code 100002, and nothing is put in its data.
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

import com.app.net.api.AppInfo;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

public class OrderTrackRequest extends RequestBase{

	private final String logTag = this.getClass().getSimpleName();
	
	private final int requestCode = 100002;
	private final String requestType = "order_track";
	
	public OrderTrackRequest() {
		
	}

	@Override
	public void sendRequest(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> requestParams) {
		this.listener = listener;
		result = new ResultData();
		// Every path overwrites this: 200 on HTTP 200, otherwise 7001 or 7002.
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
					if (valueString != null && valueString.length() > 0) {
						// Each posted key and value is logged at error level before being added.
						Log.e(logTag, keyValue+"======"+valueString);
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
				// The raw body is logged, and this log is the only use made of the reply's
				// content.
				Log.e(logTag, "result: " + strResult);
				try {
					// This parseResponse only assigns a status and cannot throw, so this request
					// never reports 7003.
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
				// Called in finally so that a network failure still produces one callback.
				this.listener.onCoreMsg(result);
			}
		}
	}
	

	@Override
	public void parseResponse(String responsJson) throws JSONException,
			MalformedURLException, ParseException {

		// Any HTTP 200 reply counts as success, whatever the server's own code or body.
		result.statusCode = 200;
	}
}
