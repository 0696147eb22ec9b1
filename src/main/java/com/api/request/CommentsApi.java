/*
 * Fetches order comments by posting a comments request and parsing the reply into ActionMessage
 * entries inside an OrderState. request fills the inherited params with the common fields,
 * type=comments and the caller's non-empty entries, then sends them form-encoded in UTF-8. It
 * delivers exactly one ResultData to a non-null listener whatever happens. parseResponse sets data
 * and status 200 only when the reply code is 200. Other codes pass through with the server's error
 * text.
 */
package com.api.request;

import android.util.Log;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.app.net.api.AppInfo;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.app.client.core.request.RequestBase;
import com.driver.info.model.ActionMessage;
import com.driver.info.model.OrderState;

/**
 * 订单评论
 *
 */
public class CommentsApi extends RequestBase{
	private final String TAG = getClass().getSimpleName();
	private final String action = "comments";
	/**
	 * Stamped as requestCode on every result from this class.
	 */
	private final int code = 417;

	@Override
	public void request(ResultListener listener,AppInfo appInfo,HashMap<String, String> hashMap){
		this.listener = listener;
		result = new ResultData();
		result.statusCode = 8001;
		result.requestCode = code;

		try {
			HttpPost request = new HttpPost("http://api.service.example/api/data.php");
			
			addCommonParams(appInfo);

			params.add(new BasicNameValuePair("type", action));

			// With a null map, only the common fields and type are sent.
			if (hashMap != null) {
				for (Object o : hashMap.keySet()) {
					Object value = hashMap.get(o);
					String key = o.toString();
					String v = value.toString();
					if (v != null && v.length() > 0) {
						params.add(new BasicNameValuePair(key, v));
					}
				}
			}
			
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

			HttpClient httpClient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), 30000);
			// Runs synchronously, bounded by the 15000 ms connect timeout and the 30000 ms socket
			// read timeout.
			HttpResponse response = httpClient.execute(request);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult = EntityUtils.toString(response.getEntity());
				// The raw reply is logged at error level before parsing.
				Log.e(TAG, "result: " + strResult);
				try {
					parseResponse(strResult);
				} catch (Exception e) {
					// Reached when code or error is missing or when the comments text is not a
					// valid array of objects.
					result.errorMsg = "服务器异常,错误码:7003";
					result.statusCode = 7003;
				}
			} else {
				result.errorMsg = "连接失败,请重试,错误码:7001";
				result.statusCode = 7001;
			}
		} catch (Exception e) {
			// Covers building, encoding and sending the request; parse errors are already caught
			// above.
			result.errorMsg = "网络连接失败";
			result.statusCode = 7002;
		} finally {
			if (this.listener != null) {
				this.listener.onCoreMsg(result);
			}
		}
	}

	@Override
	public void parseResponse(String strResult) throws JSONException, MalformedURLException, ParseException {
		JSONObject result_json = new JSONObject(strResult);
		OrderState revertState = new OrderState();
		int code = 0;
		if (result_json != null) {
			result.errorMsg = result_json.getString("error");
			code = result_json.getInt("code");
			if (code == 200) {
				// messages is created only when the comments key exists. Without it the reply
				// still succeeds, and messages keeps whatever OrderState gives it.
				if (result_json.has("comments")) { 
					revertState.messages = new ArrayList<ActionMessage>();
					String commentStr = result_json.getString("comments");
					// An empty string leaves messages as an empty list. Otherwise the text must
					// parse as a JSON array whose elements are objects.
					if (commentStr.length() > 0) {
						JSONArray jsonArray = new JSONArray(commentStr);
						int length = jsonArray.length();
						if (length > 0) {
							for (int i = 0; i < length; i++) {
								ActionMessage actionMessage = new ActionMessage();
								actionMessage.fillFromJson(jsonArray.getJSONObject(i));
								revertState.messages.add(actionMessage);
							}
						}
					}
				}				
				// data is set only after every comment has parsed, so a failure partway through
				// gives 7003 with no partial list.
				result.data = revertState;
				result.statusCode = 200;
			} else {
				result.errorMsg = result_json.getString("error");
			}
		}
		// For a non-200 reply the status becomes the server's code, and data is not set.
		if (code != 200) {
			result.statusCode = code;
		}
	}
}
