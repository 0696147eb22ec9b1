/*
 * Reads a partner's statistics from the object under the "info" key: income figures, evaluation
 * counts and rates, order totals and online time. Every field is assigned on each call through opt
 * getters, so a missing key resets its field to a default rather than keeping the old value.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEDJPartnerInfo extends CEDJBase
{
    private static final long serialVersionUID = 3L;

    public double sendorder_income;     //今日批单收入
    public double order_invite2;
    public int total_evalutes;          //总评价
    public String good_evalute_percent; //好评率
    public String ontime_order;         //准点率
    public String cancel_order;
    public String speed;
    public String total_orders; //完成单数
    public String month_income; //当月收入
    public String today_income; //今日收入
    public String total_income; //总收入
    public double level;
    public String total_online;
    public String order_invite;
    public String ytd_income;         //昨日收入
    public String ytd_sendorder_income;  //昨日批单收入

    public int min_money;         // 提现最低提现金额


    public void initWithJson(JSONObject json) throws JSONException, MalformedURLException, ParseException
    {
        // getJSONObject throws JSONException when "info" is absent or not an object, before any
        // field changes.
        JSONObject info = json.getJSONObject("info");
        // optDouble gives NaN for a missing or non-numeric key, optInt gives 0 and optString gives
        // an empty string; e.g. {"info":{}} leaves level as NaN and total_orders as "".
        this.sendorder_income = info.optDouble("sendorder_income");
        this.order_invite2 = info.optDouble("order_invite2");
        this.total_evalutes = info.optInt("total_evalutes");
        this.good_evalute_percent = info.optString("good_evalute_percent");
        this.ontime_order = info.optString("ontime_order");
        this.cancel_order = info.optString("cancel_order");
        this.speed = info.optString("speed");
        this.total_orders = info.optString("total_orders");
        this.month_income = info.optString("month_income");
        this.today_income = info.optString("today_income");
        this.total_income = info.optString("total_income");
        this.level = info.optDouble("level");
        this.total_online = info.optString("total_online");
        this.order_invite = info.optString("order_invite");
        this.ytd_income = info.optString("ytd_income");
        this.ytd_sendorder_income = info.optString("ytd_sendorder_income");
        this.min_money = info.optInt("min_money");
    }
}
