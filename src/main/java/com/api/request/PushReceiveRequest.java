/*
 * Posts a push_receive form and reports the server's code. On code 200, result.data is explicitly
 * cleared, so listeners get only a status and a message. Failures map as in the other requests:
 * 7001 for a non-200 HTTP status, 7002 for an exception during the exchange, 7003 when parsing
 * fails.
 */
package com.api.request;

import android.util.Log;

import com.app.net.api.AppInfo;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.app.client.core.request.RequestBase;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.HashMap;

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
 * 推送接收标记
 * 
 *
 */
public class PushReceiveRequest extends RequestBase {
	private final String logTag = getClass().getSimpleName();
	private final String requestType = "push_receive";
	/**
	 * Copied into result.requestCode so a shared listener can tell this reply apart from the
	 * others.
	 */
	private final int requestCode = 423;
	
	@Override
	public void request(ResultListener listener, AppInfo info,HashMap<String, String> params) {
		this.listener = listener;

		result = new ResultData();
		result.statusCode = 8001;
		result.requestCode = requestCode;

		try {
			String url = "http://app.example/api/data.php";
			HttpPost httppost = new HttpPost(url);
			
			addCommonParams(info);
			//添加当前操作的类型
			this.params.add(new BasicNameValuePair("type",
					requestType));
			//添加参数
			if (params != null) {
				for (Object o : params.keySet()) {
					Object obj = params.get(o);
					String key = o.toString();
					String value = obj.toString();
					if (value != null && value.length() > 0) {
						this.params.add(new BasicNameValuePair(key, value));
					}
				}
			}
			
			httppost.setEntity(new UrlEncodedFormEntity(this.params,
					HTTP.UTF_8));
			HttpClient httpclient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 15000);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), 30000);
			// execute blocks until the reply arrives or a timeout occurs, so request() finishes,
			// and calls the listener, on the caller's thread.
			HttpResponse httpResponse = httpclient.execute(httppost);

			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				Log.e(logTag, "result: " + strResult);
				
				try{
					parseResponse(strResult);
				}catch (Exception e) {
					result.errorMsg = "\u670d\u52a1\u5668\u5f02\u5e38,\u9519\u8bef\u7801:7003";
					result.statusCode = 7003;
				}
			}
			else{
				result.errorMsg = "\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5,\u9519\u8bef\u7801:7001";
				result.statusCode = 7001;
			}
		} catch (Exception e) {
			result.errorMsg = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25";
			result.statusCode = 7002;
		}finally{
			if(this.listener != null)
			{
				this.listener.onCoreMsg(result);
			}
		}
	}
	

	@Override
	public void parseResponse(String response) throws JSONException,
			MalformedURLException, ParseException {
		JSONObject jo = new JSONObject(response);


		int statusCode = 0;
		if (jo != null) {
			// Both keys are read with throwing getters, so a reply missing "error" or "code" ends
			// as 7003 in request(), even if the server succeeded.
			result.errorMsg = jo.getString("error");
			statusCode = jo.getInt("code");
			if (statusCode == 200) {
				// Success carries no payload, so callers can rely only on statusCode 200.
				result.data = null;
				result.statusCode = 200;
			} else {
				result.errorMsg = jo.getString("error");
			}
		}

		if (statusCode != 200) {
			result.statusCode = statusCode;
		}
	}
}
