/*
 * Sends a partner_info form request to the shared data endpoint and, on a server code of 200,
 * parses the whole JSON reply into a DriverStats stored as OrderState.serviceInfo. request adds
 * the common parameters, the type field and each non-empty caller value, then posts with 15 s
 * connect and 30 s read timeouts. An HTTP 200 body goes to parseResponse, which fills the shared
 * result. Failures map to 7002 for the network, 7001 for HTTP and 7003 for parsing, and the
 * listener, if set, gets the result from the finally block.
 */
package com.api.request;

import android.util.Log;

import com.app.net.api.AppInfo;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.app.client.core.request.RequestBase;
import com.driver.info.model.DriverStats;
import com.driver.info.model.OrderState;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PartnerInfoRequest extends RequestBase {
		private final String tag = getClass().getSimpleName();
		private final String requestType = "partner_info";
		private final int actionCode = 448;

		
		public PartnerInfoRequest() {
			
		}

		@Override
		public void request(ResultListener listener2, AppInfo appInfo, HashMap<String, String> params2) {
			listener = listener2;
			result = new ResultData();
			result.statusCode = 8001;
			result.requestCode = actionCode;
			try {
				
				HttpPost post = new HttpPost("http://m.taxi-data.example/api/data.php");
				addCommonParams(appInfo);
				params.add(new BasicNameValuePair("type", requestType));

				// Entries with an empty string value are left out of the form; the rest follow the
				// type field in map order.
				if (params2 != null) {
					for (Object key : params2.keySet()) {
						Object value = params2.get(key);
						String key_str = key.toString();
						String value_str = value.toString();
						if (value_str != null) {
							if (value_str.length() > 0) {
								params.add(new BasicNameValuePair(key_str, value_str));
							}
						}
					}
				}
				post.setEntity(new UrlEncodedFormEntity(this.params, "UTF-8"));
				DefaultHttpClient client = new DefaultHttpClient();
				HttpConnectionParams.setConnectionTimeout(client.getParams(), 15000);
				HttpConnectionParams.setSoTimeout(client.getParams(), 30000);
				HttpResponse response = client.execute(post);
				// A non-200 HTTP status is reported as 7001 without reading the body.
				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = response.getEntity();
					String strResult = EntityUtils.toString(entity);
					Log.e(tag, "result: " + strResult);
					try {
						parseResponse(strResult);
					} catch (Exception e) {
						result.errorMsg = "服务器异常,错误码:7003";
						result.statusCode = 7003;
					}
				} else {
					result.errorMsg = "连接失败,请重试,错误码:7001";
					result.statusCode = 7001;
				}
			} catch (Exception e) {
				result.errorMsg = "网络连接失败";
				result.statusCode = 7002;
				
			} finally {
				if (listener != null) {
					listener.onCoreMsg(result);
				}
			}

		}
		
		@Override
		public void parseResponse(String _res) throws JSONException, MalformedURLException, ParseException {
			JSONObject jsonObj = new JSONObject(_res);
			int resCode = 0;
			OrderState order = new OrderState();
			if (jsonObj != null) {
				// error is required on every reply, success included; its absence throws and
				// becomes 7003.
				result.errorMsg = jsonObj.getString("error");
				resCode = jsonObj.getInt("code");
				if (resCode == 200) {
					// DriverStats.parse is given the top-level reply object, so it reads its
					// fields beside code and error.
					order.serviceInfo = new DriverStats();
					order.serviceInfo.parse(jsonObj);
					result.data = order;
					result.statusCode = 200;
				} else {
					result.errorMsg = jsonObj.getString("error");
				}
			}
			// A non-200 server code is passed through unchanged with no data attached.
			if (resCode != 200) {
				result.statusCode = resCode;
			}
		}

	}
