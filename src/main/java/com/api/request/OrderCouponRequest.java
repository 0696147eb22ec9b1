/*
 * Posts an "order_coupon" form request under request code 441 and reports whether it succeeded.
 * Every failure path also puts an OrderState into result.data through buildErrorData, which copies
 * the caller's "action" value into orderId. send stores the caller's map in extraParams before
 * anything can fail, so buildErrorData reads the map of the current call. A code 200 reply yields
 * an empty OrderState with status 200.
 */
package com.api.request;

import android.util.Log;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.app.net.api.AppInfo;
import com.app.client.core.request.RequestBase;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;

public class OrderCouponRequest extends RequestBase {
    @SuppressWarnings("unused")
    private final String tag = getClass().getSimpleName();
    private final String action = "order_coupon";
    private final int apiCode = 441;

	/**
	 * Holds the map from the latest send; it starts as an empty map so buildErrorData has
	 * something to read before any send.
	 */
	private HashMap<String, String >extraParams;

	// 构造函数
	public OrderCouponRequest() {
		extraParams = new HashMap<String, String>();
	}

    /**
     * 发送服务请求
     * @param appInfo 应用信息
     * @param aListener Result 的回调
     * @param mapParams 参数
     */
    public void send(ResultListener aListener, AppInfo appInfo, HashMap<String, String> mapParams) {
        listener = aListener;
        result = new ResultData();
        result.statusCode = 8001;
        result.requestCode = apiCode;
	    // Stored by reference and may be null; buildErrorData checks for null before reading it.
	    extraParams = mapParams;
        try {
            HttpPost httppost = new HttpPost("https://m.service.example/api/data.php");
            addCommonParams(appInfo);
            params.add(new BasicNameValuePair("type", action));
            if(mapParams != null) {
                for (Object o : mapParams.keySet()) {
                    Object object = mapParams.get(o);
                    String key = o.toString();
                    String val = object.toString();
                    // Empty values are skipped and never reach the server.
                    if (val != null && val.length() > 0) {
                        params.add(new BasicNameValuePair(key, val));
                    }
                }
            }
            httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);
            // Limits on how long send blocks: 15 s to connect, 30 s per read.
            HttpConnectionParams.setSoTimeout(httpClient.getParams(), 30000);
            HttpResponse response = httpClient.execute(httppost);
            if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                String strResult = EntityUtils.toString(response.getEntity());
                Log.e(tag, "result: " + strResult);
                try {
                    parseResponse(strResult);
                }catch (Exception e){
                    result.errorMsg = "服务器异常,错误码:7003";
                    result.statusCode = 7003;
	                // Failure data is built here as well, so the listener gets an OrderState on
	                // parse errors just as on server error codes.
	                result.data = buildErrorData();
                }
            }else{
                result.errorMsg = "连接失败,请重试,错误码:7001";
                result.statusCode = 7001;
	            result.data = buildErrorData();
            }
        } catch (Exception e) {
            result.errorMsg = "网络连接失败";
            result.statusCode = 7002;
	        result.data = buildErrorData();
        }finally {
            // One callback on every path when a listener is set.
            if(listener != null) listener.onCoreMsg(result);
        }
    }

	/**
	 * Builds an OrderState whose orderId is the caller's value under key "action"; orderId is left
	 * unset when the map is null or lacks that key. For example, {"action":"A1"} gives orderId
	 * "A1".
	 */
	private OrderState buildErrorData() {
		OrderState orderState = new OrderState();
		String id = "action";
		if (extraParams != null && extraParams.containsKey(id)) {
			String orderId = extraParams.get(id);
			orderState.orderId = orderId;
		}

		return orderState;
	}

    /**
     * 解析返回结果
     * @param strResult 结果字串符
     * @throws JSONException
     * @throws MalformedURLException
     * @throws ParseException
     */
    public void parseResponse(String strResult) throws JSONException, MalformedURLException, ParseException {
        JSONObject resultObject = new JSONObject(strResult);
        int code = 0;
        OrderState state = new OrderState();

        if (resultObject != null) {
            result.errorMsg = resultObject.getString("error");
            code = resultObject.getInt("code");
            if (code == 200) {
                // On success only an empty OrderState is returned; nothing in the reply beyond
                // code and error is read.
                result.data = state;
                result.statusCode = 200;
            } else {
                result.errorMsg = resultObject.getString("error");
            }
        }
        // Non-200 server codes become statusCode and get the same failure data as transport
        // errors.
        if (code != 200) {
            result.statusCode = code;
	        result.data = buildErrorData();
        }
    }
}
