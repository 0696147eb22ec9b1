/*
 * Posts a "nearby_pickup" form request and reports, under request code 503, a list of UserProfile2
 * entries decoded from the reply. send assembles the form from common fields, the type and the
 * caller's non-empty values, then blocks for the response and passes its body to parseResponse.
 * parseResponse copies the server code and error into result before reading any data, and on code
 * 200 wraps the list in an OrderState. The listener, if set, is called once from send's finally
 * block with 7001, 7002, 7003 or the server's code.
 */
package com.api.request;

import android.util.Log;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.app.net.api.AppInfo;
import com.app.client.core.request.RequestBase;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;
import com.driver.info.model.UserProfile2;

public class NearbyPickupRequest extends RequestBase {
    @SuppressWarnings("unused")
    private final String tag = getClass().getSimpleName();
    private final String action = "nearby_pickup";
    /**
     * Copied into result.requestCode so the listener can tell this reply apart.
     */
    private final int apiCode = 503;


    /**
     * 发送服务请求
     * @param aListener Result 的回调
     * @param appInfo 应用信息
     * @param mapParams 参数
     */
    public void send(ResultListener aListener, AppInfo appInfo, HashMap<String, String> mapParams) {
        listener = aListener;
        result = new ResultData();
        result.statusCode = 8001;
        result.requestCode = apiCode;
        try {
            HttpPost httppost = new HttpPost("https://m.service.example/api/data.php");
            // The inherited params list receives common fields first, then type, then the caller's
            // values.
            addCommonParams(appInfo);
            params.add(new BasicNameValuePair("type", action));
            if(mapParams != null) {
                for (Object o : mapParams.keySet()) {
                    Object object = mapParams.get(o);
                    String key = o.toString();
                    String val = object.toString();
                    // Empty-string values are left out; a map {"lat":"31.2","radius":""} sends
                    // only lat.
                    if (val != null && val.length() > 0) {
                        params.add(new BasicNameValuePair(key, val));
                    }
                }
            }
            httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);
            // A 15 s connect timeout and a 30 s read timeout bound how long send blocks the
            // calling thread.
            HttpConnectionParams.setSoTimeout(httpClient.getParams(), 30000);
            HttpResponse response = httpClient.execute(httppost);
            if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                String strResult = EntityUtils.toString(response.getEntity());
                Log.e(tag, "result: " + strResult);
                try {
                    // Parse errors, such as a missing code, error or partner key, surface as 7003
                    // instead of reaching the listener as exceptions.
                    parseResponse(strResult);
                }catch (Exception e){
                    result.errorMsg = "服务器异常,错误码:7003";
                    result.statusCode = 7003;
                }
            }else{
                result.errorMsg = "连接失败,请重试,错误码:7001";
                result.statusCode = 7001;
            }
        } catch (Exception e) {
            result.errorMsg = "网络连接失败";
            result.statusCode = 7002;
        }finally {
            // Called on success and failure alike, with a single result.
            if(listener != null) listener.onCoreMsg(result);
        }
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
        OrderState state = new OrderState();
        int code = 0;
        if (resultObject != null) {
            code = resultObject.getInt("code");
            // statusCode takes the server code before anything else is parsed; if a later step
            // throws, send overwrites it with 7003.
            result.statusCode = code;
            result.errorMsg = resultObject.getString("error");
            if (code == 200) {
                ArrayList<UserProfile2> driverList = new ArrayList<UserProfile2>();
		        // partner is read as text and then parsed as an array; an empty string leaves the
		        // list empty while code 200 still yields data.
		        String driverRegion = resultObject.getString("partner");
		        if (driverRegion.length() > 0) {
			        JSONArray arr = new JSONArray(driverRegion);
			        int size = arr.length();
			        if (size > 0) {
				        // Each element becomes one UserProfile2 in server order, so two elements
				        // give a list of two.
				        for(int i = 0; i < size; ++ i) {
					        UserProfile2 info = new UserProfile2();
					        info.fromJson(arr.getJSONObject(i));
					        driverList.add(info);
				        }
			        }
		        }
                // Assigned even when empty, so on code 200 listeners get a non-null driverList.
                state.driverList = driverList;
                result.data = state;
            } else {
                result.errorMsg = resultObject.getString("error");
            }
        }
        if (code != 200)
            result.statusCode = code;
    }
}
