/*
 * Posts an "update_order" form request under request code 404. On code 200, it returns an
 * OrderState whose account is a DriverState parsed from the whole reply. send builds the form from
 * common fields, the type and the caller's values, blocks for the response, parses it and reports
 * once to the listener, if one is set. A non-200 HTTP status gives 7001, a parse error gives 7003
 * and any other exception gives 7002; other codes carry the server's value.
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
import com.driver.info.api.data.DriverState;
import com.driver.info.model.OrderState;

public class UpdateOrderRequest extends RequestBase {

	@SuppressWarnings("unused")
	private final String tag = getClass().getSimpleName();
    private final String action = "update_order";
    /**
     * Copied into result.requestCode so the listener can tell which request answered.
     */
    private final int apiCode = 404;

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
            // Common fields go first in the inherited params list, followed by type and the
            // caller's entries.
            addCommonParams(appInfo);
            params.add(new BasicNameValuePair("type", action));
            if(mapParams != null) {
                for (Object o : mapParams.keySet()) {
                    Object object = mapParams.get(o);
                    String key = o.toString();
                    // Null values are skipped before toString, as are empty strings, so
                    // {"state":"2","note":null} sends only state.
                    if(object != null) {
                        String val = object.toString();
                        if (val != null && val.length() > 0) {
                            params.add(new BasicNameValuePair(key, val));
                        }
                    }
                }
            }
            httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);
            // Connect and read limits of 15 s and 30 s bound how long the calling thread waits.
            HttpConnectionParams.setSoTimeout(httpClient.getParams(), 30000);
            HttpResponse response = httpClient.execute(httppost);
            if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                String strResult = EntityUtils.toString(response.getEntity());
                Log.e(tag, "result: " + strResult);
                try {
                    // A malformed body or a missing key throws here and becomes 7003.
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
            // Runs on every path, giving the listener one result per send.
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
        int code = 0;
        OrderState state = new OrderState();

        if (resultObject != null) {
            // error is required; if it is absent the call throws and send reports 7003.
            result.errorMsg = resultObject.getString("error");
            code = resultObject.getInt("code");
            if (code == 200) {
                state.account = new DriverState();
                // Fields are read from the top level of the reply, not from a nested object.
                state.account.parseFrom(resultObject);
                result.data = state;
                result.statusCode = 200;
            } else {
                result.errorMsg = resultObject.getString("error");
            }
        }
        // Any server code other than 200 is reported as-is; in that case data is not set.
        if (code != 200)
            result.statusCode = code;
    }
}
