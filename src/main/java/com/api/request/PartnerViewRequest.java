/*
 * Posts a partner_view form and parses the JSON reply into an OrderState holding an order list,
 * paging values, a user profile and comments, then hands one ResultData to the listener. request()
 * builds and sends the form, then calls parseResponse(), and turns any failure into its own status
 * code. The caller's params map is kept in params2 so that newResultWithAction() can echo its
 * "action" value in orderId on every error path. The HTTP exchange blocks, so the listener is
 * called on the calling thread.
 */
package com.api.request;

import android.util.Log;

import com.app.net.api.AppInfo;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.app.client.core.request.RequestBase;
import com.driver.info.model.ActionMessage;
import com.driver.info.model.OrderDetail3;
import com.driver.info.model.OrderState;
import com.driver.info.model.UserProfile2;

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

/**
 * partner_view 请求：解析订单列表、用户信息与评论
 */
public class PartnerViewRequest extends RequestBase {
    private final String logTag = getClass().getSimpleName();
    /**
     * Sent as the "type" form field. It is the only field that tells these request classes apart
     * on the shared endpoint.
     */
    private final String requestType = "partner_view";
    private final int requestCode = 408;
    /**
     * Holds the caller's map by reference, not a copy. It becomes null after a call with null
     * params, which newResultWithAction() checks for.
     */
    private HashMap<String, String> params2 = new HashMap<String, String>();

    @Override
    public void request(ResultListener listener, AppInfo info, HashMap<String, String> params) {
        this.listener = listener;

        // A fresh ResultData is made on each call. 8001 survives only if nothing below overwrites
        // it, for example when a Throwable that is not an Exception escapes; finally still
        // delivers it.
        result = new ResultData();
        result.statusCode = 8001;
        result.requestCode = requestCode;

        this.params2 = params;

        try {
            String url = "http://app.example/api/data.php";
            HttpPost httppost = new HttpPost(url);

            addCommonParams(info);

            //添加当前操作的类型
            this.params.add(new BasicNameValuePair("type", requestType));
            //添加参数
            if (params != null) {
                // Keys come out in HashMap order. Empty values are dropped, and a null value makes
                // toString() throw, which the outer catch turns into 7002.
                for (Object o : params.keySet()) {
                    Object obj = params.get(o);
                    String key = o.toString();
                    String value = obj.toString();
                    if (value != null && value.length() > 0) {
                        this.params.add(new BasicNameValuePair(key, value));
                    }
                }
            }

            httppost.setEntity(new UrlEncodedFormEntity(this.params, HTTP.UTF_8));
            HttpClient httpclient = new DefaultHttpClient();
            // Allows 15 s to connect and 30 s of read inactivity. A timeout throws into the outer
            // catch (7002).
            HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 15000);
            HttpConnectionParams.setSoTimeout(httpclient.getParams(), 30000);
            HttpResponse httpResponse = httpclient.execute(httppost);

            // Only HTTP 200 bodies are parsed. Any other HTTP status becomes 7001 whatever the
            // body holds.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String strResult = EntityUtils.toString(httpResponse.getEntity());
                Log.e(logTag, "result: " + strResult);

                try {
                    parseResponse(strResult);
                } catch (Exception e) {
                    result.errorMsg = "\u670d\u52a1\u5668\u5f02\u5e38,\u9519\u8bef\u7801:7003";
                    result.statusCode = 7003;
                    result.data = newResultWithAction();
                }
            } else {
                result.errorMsg = "\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5,\u9519\u8bef\u7801:7001";
                result.statusCode = 7001;
                result.data = newResultWithAction();
            }
        } catch (Exception e) {
            result.errorMsg = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25";
            result.statusCode = 7002;
            result.data = newResultWithAction();// 异常时也返回action

        } finally {
            // Runs for every outcome, so the listener is called exactly once per request(), even
            // after a caught exception.
            if (this.listener != null) {
                this.listener.onCoreMsg(result);
            }
        }
    }

    /**
     * Builds the error payload: an empty OrderState whose orderId echoes the request's action
     * parameter. For example, params {action: "x"} with server code 500 give statusCode 500 and
     * data.orderId "x". Without an action, orderId stays unset.
     */
    private OrderState newResultWithAction() {
        OrderState orderState = new OrderState();
        if (params2 != null && params2.containsKey("action")) {
            String action = params2.get("action");
            orderState.orderId = action;
        }
        return orderState;
    }

    @Override
    public void parseResponse(String response) throws JSONException, MalformedURLException,
            ParseException {
        JSONObject jo = new JSONObject(response);

        OrderState orderState = new OrderState();
        int statusCode = 0;
        if (jo != null) {
            // getString and getInt throw when "error" or "code" is missing, so both keys are
            // required even on success.
            result.errorMsg = jo.getString("error");
            statusCode = jo.getInt("code");
            if (statusCode == 200) {
                // Optional fields map as page→pageNo, total→offset, total_page→pageSize and
                // money→distance. Absent keys leave the OrderState defaults.
                if (jo.has("page"))
                    orderState.pageNo = jo.getLong("page");
                if (jo.has("total"))
                    orderState.offset = jo.getLong("total");
                if (jo.has("total_page"))
                    orderState.pageSize = jo.getLong("total_page");
                if (jo.has("money"))
                    orderState.distance = jo.getDouble("money");

                ArrayList<OrderDetail3> orderDetails = null;
                // When both keys exist, "order" wins. optString gives "" for a missing "orders",
                // and an empty string leaves orderDetails null rather than an empty list.
                if (jo.has("orders") || jo.has("order")) {
                    String orders = jo.optString("orders");
                    if (jo.has("order")) {
                        orders = jo.getString("order");
                    }
                    if (orders.length() > 0) {
                        // Each array element is passed to all four parsers, so one JSON object
                        // fills the order, extra, user and driver parts of a single OrderDetail3.
                        // An array of length 0 gives an empty, non-null list.
                        JSONArray orders2 = new JSONArray(orders);
                        orderDetails = new ArrayList<OrderDetail3>();
                        int len = orders2.length();
                        if (len > 0) {
                            for (int i = 0; i < len; i++) {
                                OrderDetail3 orderDetail3 = new OrderDetail3();
                                orderDetail3.order.fromJson(orders2.getJSONObject(i));
                                orderDetail3.extra.fillFromJson(orders2.getJSONObject(i));
                                orderDetail3.user.fromJson(orders2.getJSONObject(i));
                                orderDetail3.driver.parse(orders2.getJSONObject(i));
                                orderDetails.add(orderDetail3);
                            }
                        }
                    }
                }

                String action = "";
                if (jo.has("action")) {
                    action = jo.getString("action");
                }
                // The match ignores case. A missing action ("") or any other value sends the list
                // to coupons, and orderId records which field was used.
                if (action != null && action.equalsIgnoreCase("pending_order")) {
                    orderState.couponList = orderDetails;// 等待抢单 沿用 通过couponList传递
                    orderState.orderId = "pending_order";
                } else {
                    orderState.coupons = orderDetails;
                    orderState.orderId = "view_order";
                }

                if (jo.has("user")) {
                    orderState.currentDriver = new UserProfile2();
                    JSONObject user = jo.getJSONObject("user");
                    orderState.currentDriver.fromJson(user);
                }
                if (jo.has("comments")) {
                    // The list is created whenever "comments" exists, so an empty string still
                    // gives an empty list, while a missing key leaves messages unset.
                    orderState.messages = new ArrayList<ActionMessage>();
                    String msgsStr = jo.getString("comments");
                    if (msgsStr.length() > 0) {
                        JSONArray messages = new JSONArray(msgsStr);
                        int len = messages.length();
                        if (len > 0) {
                            for (int i = 0; i < len; i++) {
                                ActionMessage msg = new ActionMessage();
                                msg.fillFromJson(messages.getJSONObject(i));
                                orderState.messages.add(msg);
                            }
                        }
                    }

                }
                result.data = orderState;
                result.statusCode = 200;
            } else {
                result.errorMsg = jo.getString("error");
            }
        }

        // statusCode is 200 only if the success branch ran. Otherwise the server's code becomes
        // the result code, so 403 reaches the listener as 403 with the server's error text.
        if (statusCode != 200) {
            result.statusCode = statusCode;
            result.data = newResultWithAction();// 错误时也返回action
        }
    }
}
