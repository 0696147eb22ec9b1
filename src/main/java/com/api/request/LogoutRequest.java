/*
 * Sends a logout request and reports whether the server accepted it. send assembles the body from
 * the common fields, type=logout and the caller's non-empty values, and posts it with a 15 s
 * connect and 30 s read timeout. A 200 HTTP reply is parsed into the inherited result, and other
 * outcomes map to fixed failure codes. The listener is called exactly once, from the finally
 * block.
 */
package com.api.request;

import android.util.Log;

import com.app.net.api.AppInfo;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.app.client.core.request.RequestBase;
import com.driver.info.model.OrderState;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.HttpResponse;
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
 * 退出登录接口
 */
public class LogoutRequest extends RequestBase {

	private final String tag = getClass().getSimpleName();

	private final String action = "logout";
	/**
	 * Stored as result.requestCode, so every result reported by this class carries 420.
	 */
	private final int code = 420;

	public void send(ResultListener _listener, AppInfo _appInfo, HashMap<String, String> params) {
        this.listener = _listener;
		result = new ResultData();
		result.statusCode = 8001;
		// Starts as 8001; the try, catch and parse paths each replace it before the listener is
		// called.
		result.requestCode = code;

		try {
			HttpPost httpPost = new HttpPost("https://m.service.example/api/data.php");// 提交地址

			addCommonParams(_appInfo);
			this.params.add(new BasicNameValuePair("type", action));

			// 调用方传递的参数列表
			if (params != null) {
				// 取出字段的键值对
				Set<?> entries = params.keySet();

				for (Object obj : entries) {
                    Object value = params.get(obj);

                    String _key = obj.toString();
                    // An entry is skipped only when its value is exactly ""; other values are sent
                    // unchanged.
                    String _value = value.toString();
					// 过滤空字符串
					if(_value != null && _value.length() > 0){
						this.params.add(new BasicNameValuePair(_key, _value));
					}
				}
			}

			httpPost.setEntity(new UrlEncodedFormEntity(this.params, HTTP.UTF_8));

			// 发送请求
			HttpClient client = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 15000);
			HttpConnectionParams.setSoTimeout(client.getParams(), 30000);
			// Synchronous: the calling thread waits here, so send must run off the Android main
			// thread.
			HttpResponse httpResp = client.execute(httpPost);
			if (httpResp.getStatusLine().getStatusCode() == 200) {
                String resultString = EntityUtils.toString(httpResp.getEntity());

                Log.e(tag, "result: " + resultString);
				try {
					// 解析result
					parseResponse(resultString);

                } catch (Exception ex) {
                    // Parse failures, such as a reply missing "code" or "error", are reported as
                    // 7003.
                    result.errorMsg = "\u670d\u52a1\u5668\u5f02\u5e38,\u9519\u8bef\u7801:7003";
                    result.statusCode = 7003;
                }
            } else {
                result.errorMsg = "\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5,\u9519\u8bef\u7801:7001";
                result.statusCode = 7001;
            }
        } catch (Exception ex) {
            // 网络连接失败
            result.errorMsg = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25";
            result.statusCode = 7002;
        } finally {
            if(listener != null){
                listener.onCoreMsg(result);
            }
        }
	}

	/**
	 * On code 200 data becomes a fresh, empty OrderState; the reply carries nothing else that is
	 * read.
	 */
	public void parseResponse(String resultString) throws JSONException, MalformedURLException, ParseException {
		// 解析result
		JSONObject textJson = new JSONObject(resultString);
		final OrderState orderState = new OrderState();
		int code = 0;
		if (textJson != null) {
			// 解析code
			code = textJson.getInt("code");
			result.statusCode = code;
			// getString throws if "error" is missing, which turns even a 200 reply into 7003.
			result.errorMsg = textJson.getString("error");
			if (code == 200) {
				result.data = orderState;
				result.statusCode = 200;
			} else {
				result.errorMsg = textJson.getString("error");
			}

		}

		// For {"code":403,"error":"x"} statusCode ends at 403 and data is not set here.
		if (code != 200) {
			result.statusCode = code;
		}
	}
}
