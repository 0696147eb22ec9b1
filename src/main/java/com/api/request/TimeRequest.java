/*
 * Posts a "time" form request under request code 447 and copies the server's time value into
 * result.time. send builds the form, blocks for the reply, passes its body to parseResponse and
 * then calls the listener, if set, once from its finally block. Nothing is put in result.data, so
 * callers read result.time together with statusCode. Failures report 7001 for a non-200 HTTP
 * status, 7003 for a parse error and 7002 for any other exception.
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

public class TimeRequest extends RequestBase {
    @SuppressWarnings("unused")
    private final String tag = getClass().getSimpleName();
    private final String action = "time";
    /**
     * Copied into result.requestCode so the listener can tell this result apart.
     */
    private final int apiCode = 447;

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
            // Common fields are added to the inherited params list ahead of type and the caller's
            // values.
            addCommonParams(appInfo);
            params.add(new BasicNameValuePair("type", action));
            if(mapParams != null) {
                for (Object o : mapParams.keySet()) {
                    Object object = mapParams.get(o);
                    String key = o.toString();
                    String val = object.toString();
                    // Empty values are skipped, so {"zone":""} adds nothing beyond the common
                    // fields and type.
                    if (val != null && val.length() > 0) {
                        params.add(new BasicNameValuePair(key, val));
                    }
                }
            }
            httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);
            // The 15 s connect and 30 s read limits bound how long send blocks.
            HttpConnectionParams.setSoTimeout(httpClient.getParams(), 30000);
            HttpResponse response = httpClient.execute(httppost);
            if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                String strResult = EntityUtils.toString(response.getEntity());
                Log.e(tag, "result: " + strResult);
                try {
                    // A reply missing code or error throws here and becomes 7003.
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
            // One callback on every path, success or failure.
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
            code = resultObject.getInt("code");
            result.errorMsg = resultObject.getString("error");
            // The server code is set first; only 200 means result.time was filled.
            result.statusCode = code;
            if (code == 200) {
                // optLong yields 0 when time is absent or not numeric, so a 200 reply without time
                // gives result.time 0 rather than an error.
                result.time = resultObject.optLong("time");
            } else {
                result.errorMsg = resultObject.getString("error");
            }
        }
        if (code != 200) {
            result.statusCode = code;
        }
    }
}
