/*
 * Sends an "add_order" form POST to the shared data endpoint and turns the JSON reply into a
 * ResultData tagged with request code 406. send builds the body in the inherited params list, runs
 * the request on the calling thread and passes the body to parseResponse. It then calls the
 * listener, if one is set, once from its finally block. parseResponse fills an OrderState whose
 * selectedCoupon is built from the reply's order, info, partner and user objects. Codes 7001, 7002
 * and 7003 mark a non-200 HTTP status, any other exception in send, and a failed parse; all other
 * codes come from the server.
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
import com.driver.info.model.OrderDetail3;
import com.driver.info.model.OrderState;

public class AddOrderRequest extends RequestBase {
    @SuppressWarnings("unused")
    private final String tag = getClass().getSimpleName();
    /**
     * Sent as the type form field, which selects the server action.
     */
    private final String action = "add_order";
    /**
     * Copied into result.requestCode so the listener can tell which request produced a result.
     */
    private final int apiCode = 406;

    /**
     * 发送服务请求
     * @param aListener Result 的回调
     * @param appInfo 应用信息
     * @param mapParams 参数
     */
    public void send(ResultListener aListener, AppInfo appInfo, HashMap<String, String> mapParams) {
        listener = aListener;
        result = new ResultData();
        // Stays 8001 only when no later branch overwrites it, for example a code 200 reply that
        // has no order object.
        result.statusCode = 8001;
        result.requestCode = apiCode;
        try {
            HttpPost httppost = new HttpPost("https://m.service.example/api/data.php");
            // Common fields from appInfo go into the inherited params list before type and the
            // caller's entries, which fixes their order in the body.
            addCommonParams(appInfo);
            params.add(new BasicNameValuePair("type", action));
            if(mapParams != null) {
                for (Object o : mapParams.keySet()) {
                    Object object = mapParams.get(o);
                    String key = o.toString();
                    String val = object.toString();
                    // Empty values are dropped, so a map {"id":"12","note":""} sends only id=12.
                    if (val != null && val.length() > 0) {
                        params.add(new BasicNameValuePair(key, val));
                    }
                }
            }
            // UTF-8 form encoding keeps non-ASCII values intact in the body.
            httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            DefaultHttpClient httpClient = new DefaultHttpClient();
            // 15 s to connect and 30 s per read; send blocks the calling thread for up to these
            // limits.
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);
            HttpConnectionParams.setSoTimeout(httpClient.getParams(), 30000);
            HttpResponse response = httpClient.execute(httppost);
            // Any HTTP status other than 200 skips parsing and reports 7001.
            if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                String strResult = EntityUtils.toString(response.getEntity());
                Log.e(tag, "result: " + strResult);
                try {
                    // A malformed body, or a missing code or error key, throws here and becomes
                    // 7003. Failures of the request itself go to the outer catch as 7002.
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
            // Runs on every path, so a set listener gets one callback per send with whatever
            // status the earlier steps left.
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
            // error is read without a has check, so a reply without it throws and send reports
            // 7003.
            result.errorMsg = resultObject.getString("error");
            code = resultObject.getInt("code");
            if (code == 200) {
                // selectedCoupon is built only when an order object is present; otherwise data is
                // not set and statusCode keeps 8001.
                if(resultObject.has("order")) {
                    state.selectedCoupon = new OrderDetail3();
                    if(resultObject.has("order")) {
                        JSONObject obj = resultObject.getJSONObject("order");
                        state.selectedCoupon.order.fromJson(obj);
                    }
                    if(resultObject.has("info")) {
                        JSONObject infoJson = resultObject.getJSONObject("info");
                        state.selectedCoupon.extra.fillFromJson(infoJson);
                    }
                    if(resultObject.has("partner")) {
                        JSONObject partnerJson = resultObject.getJSONObject("partner");
                        state.selectedCoupon.user.fromJson(partnerJson);
                    }
                    if(resultObject.has("user")) {
                        JSONObject userJson = resultObject.getJSONObject("user");
                        state.selectedCoupon.driver.parse(userJson);
                    } else {
                        // With no user object, the driver's uid falls back to the order's userId,
                        // so the driver still carries an id.
                        state.selectedCoupon.driver.uid = state.selectedCoupon.order.userId;
                    }
                    result.data = state;
                    result.statusCode = 200;
                }
            } else {
                result.errorMsg = resultObject.getString("error");
            }
        }
        // Any server code other than 200 becomes statusCode; for example, code 401 yields
        // statusCode 401 together with the server's error text.
        if (code != 200)
            result.statusCode = code;
    }
}
