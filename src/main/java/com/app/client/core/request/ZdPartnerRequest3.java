/*
 * Sends a zd_partner request with the caller's non-empty arguments and, on a 200 reply, collects
 * the imgs array into AuditInfo objects along with a time value. send creates the ResultData,
 * builds and runs the POST synchronously, and passes the JSON body to parseResponse, which fills
 * status, message, data and time. The listener receives the result from the finally block after
 * success or any caught failure.
 */
package com.app.client.core.request;

import android.util.Log;

import com.app.net.api.AppInfo;
import com.app.net.api.ResultListener;
import com.driver.info.model.AuditInfo;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles one call per send: the result and listener fields are replaced at the start of each
 * send.
 */
public class ZdPartnerRequest3 extends RequestBase {
    private final String tag = getClass().getSimpleName();
    private final String type = "zd_partner";
    /**
     * Written into the result so the listener can match the reply to this request.
     */
    private final int requestCode = 488;

    @Override
    public void send(ResultListener listener, AppInfo appInfo, HashMap<String, String> args) {
        this.listener = listener;
        result = new com.app.net.api.ResultData();
        result.statusCode = 8001;
        result.requestCode = this.requestCode;
        try {
            HttpPost request = new HttpPost("https://m.service.example/api/data.php");
            addCommonParams(appInfo);
            // Added after the common parameters and before the caller's arguments, so it always
            // precedes them in the form.
            params.add(new BasicNameValuePair("type", "zd_partner"));
            if (args != null) {
                for (Object o : args.keySet()) {
                    Object val = args.get(o);
                    String key = o.toString();
                    if (val == null) {
                        continue;
                    }
                    String value = val.toString();
                    if ((value == null) || (value.length() <= 0)) {
                        continue;
                    }
                    params.add(new BasicNameValuePair(key, value));
                }
            }
            // The form is encoded as UTF-8, so non-ASCII argument values are sent as UTF-8 percent
            // escapes.
            request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpClient client = new DefaultHttpClient();
            client.getParams().setParameter("http.connection.timeout", 5000);
            client.getParams().setParameter("http.socket.timeout", 5000);
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // EntityUtils.toString uses the charset from the response header and falls back to
                // ISO-8859-1 when none is given.
                String returnStr = EntityUtils.toString(response.getEntity());
                Log.e(tag, "result: " + returnStr);
                try {
                    parseResponse(returnStr);
                } catch (Exception e) {
                    result.errorMsg = "服务器异常,错误码:7003";
                    result.statusCode = 7003;
                }
            } else {
                result.errorMsg = "连接失败,请重试,错误码:7001";
                result.statusCode = 7001;
            }
        } catch (Exception ex) {
            result.errorMsg = "网络连接失败";
            // Covers timeouts and connection errors, including those thrown by execute before any
            // status is known.
            result.statusCode = 7002;
        } finally {
            if (this.listener != null) {
                this.listener.onCoreMsg(result);
            }
        }
    }

    @Override
    public void parseResponse(String resultStr) throws JSONException, MalformedURLException, ParseException {
        // Both error and code must be present, or the exception surfaces in send as 7003.
        JSONObject jObject = new JSONObject(resultStr);
        int code = 0;
        if (jObject != null) {
            result.errorMsg = jObject.getString("error");
            code = jObject.getInt("code");
            if (code == 200) {
                result.statusCode = 200;

                List<AuditInfo> dataList = new ArrayList<AuditInfo>();
                // Without an imgs key, data becomes an empty list rather than null.
                if (jObject.has("imgs")) {
                    // If imgs exists but is not an array, this returns null. The length call then
                    // throws, and send reports 7003.
                    JSONArray jArray1 = jObject.optJSONArray("imgs");
                    if (jArray1.length() > 0) {
                        for (int i = 0; i < jArray1.length(); i++) {
                            AuditInfo auditInfo = new AuditInfo();
                            // getJSONObject throws on any element that is not an object, which
                            // discards the whole reply as 7003. The earlier 200 status is replaced
                            // and data stays unset.
                            auditInfo.fromJson(jArray1.getJSONObject(i));
                            dataList.add(auditInfo);
                        }
                    }
                }

                result.data = dataList;
                // optLong gives 0 when time is absent or not numeric, e.g. {"code":200,"error":""}
                // leaves time at 0.
                result.time = jObject.optLong("time");
            } else {
                // On a non-200 code, data and time are left untouched and only the status and
                // message change.
                result.statusCode = code;
                result.errorMsg = jObject.getString("error");
            }
        }
        if (code != 200) {
            result.statusCode = code;
        }
    }
}
