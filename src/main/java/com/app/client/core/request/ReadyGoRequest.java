/*
 * Sends the ready_go request to the shared data endpoint and delivers the outcome to a
 * ResultListener. send posts the common parameters, the type field and non-empty map values as a
 * UTF-8 form, using a 15-second connect timeout and a 30-second read timeout. An HTTP 200 body
 * goes to parseResponse, which records the server's code and error text without attaching any
 * data. The listener is called once, synchronously, whatever happened.
 */
package com.app.client.core.request;

import android.util.Log;

import com.app.net.api.AppInfo;
import com.app.net.api.ResultListener;
import com.app.net.api.ResultData;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;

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

public class ReadyGoRequest extends RequestBase {
    private final String TAG = getClass().getSimpleName();
    private final String type  = "ready_go" ;
    /**
     * Copied into result.requestCode so every result from this class carries it. parseResponse's
     * local code shadows this field.
     */
    private final int code = 200004;
    public void send(ResultListener listener, AppInfo appInfo,
                     HashMap<String, String> map) {
        this.listener = listener;
        result = new ResultData();
        // Remains only when a non-Exception throwable escapes, since caught failures and completed
        // parses all overwrite it.
        result.statusCode = 8001;
        result.requestCode = code;
        try {
            HttpPost httpPost = new HttpPost("http://m.appserver.example/api/data.php");
            addCommonParams(appInfo);
            // Appended after whatever addCommonParams put into params.
            params.add(new BasicNameValuePair("type", type));
            if (map != null) {
                for (Iterator it = map.keySet().iterator(); it.hasNext(); ) {
                    Object key = it.next();
                    Object value= map.get(key);
                    String keyStr = key.toString();
                    String valueStr = value.toString();
                    // A value of "" is skipped, so it never reaches the form.
                    if (valueStr != null && valueStr.length() > 0) {
                        params.add(
                                new BasicNameValuePair(keyStr, valueStr));
                    }
                }
            }
            httpPost.setEntity(new UrlEncodedFormEntity(params,
                    HTTP.UTF_8));
            HttpClient httpClient = new DefaultHttpClient();
            // Allows 15000 ms to connect and 30000 ms of waiting for data. A timeout throws, and
            // send reports 7002.
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);
            HttpConnectionParams.setSoTimeout(httpClient.getParams(), 30000);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // A non-200 HTTP status gives 7001 and the body is not parsed.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String strResult = EntityUtils.toString(httpResponse
                        .getEntity());
                Log.e(TAG, "result: " + strResult);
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
            // Running in finally guarantees one callback per send, on this thread.
            if (this.listener != null) {
                this.listener.onCoreMsg(result);
            }
        }
    }

    @Override
    public void parseResponse(String strResult) throws JSONException, MalformedURLException, ParseException {
        int code = 0;
        JSONObject root = new JSONObject(strResult);
        if (root != null) {
            // The error text is copied even when code is 200, so a success can carry a non-empty
            // errorMsg.
            result.errorMsg = root.getString("error");
            code = root.getInt("code");

            if (code == 200) {
                result.statusCode = 200;

            } else {

                result.errorMsg = root.getString("error");
            }
        }
        // Any body code other than 200, including 0 or a negative value, is passed straight into
        // statusCode.
        if(code!=200){
            result.statusCode = code;
        }

    }
}
