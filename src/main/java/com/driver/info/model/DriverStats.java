/*
 * Reads driver statistics from the nested info object of a response. Every field is overwritten on
 * each call, with strings becoming empty and the evaluation count 0 when a key is missing.
 */
package com.driver.info.model;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverStats extends BaseModel {
    public String totalOnline; //累计在线
    public String totalOrders; //总接单
    public int totalEvaluates; //总评论数
    public String goodEvaluatePercent;//好评

    public String cancelOrder;//取消率
    public String speed;//速度
    public String ontimeOrder;//准时达
    public String todayIncome;//今日收入
    public String monthIncome;//月收入
    public String totalIncome;//总收入

    public double level;

    public DriverStats() {
    }

    public void parse(JSONObject json) throws JSONException, MalformedURLException, ParseException {
        // info is required: getJSONObject throws JSONException when it is absent or not an object,
        // before any field changes.
        JSONObject jsonInfo = json.getJSONObject("info");
        totalEvaluates = jsonInfo.optInt("total_evalutes");//          总评论数
        goodEvaluatePercent = jsonInfo.optString("good_evalute_percent"); //好评率
        ontimeOrder = jsonInfo.optString("ontime_order");       //准时达率
        cancelOrder = jsonInfo.optString("cancel_order");       //取消率
        speed = jsonInfo.optString("speed");       //速度
        totalOrders = jsonInfo.optString("total_orders");//总接单
        monthIncome = jsonInfo.optString("month_income"); //月收入
        todayIncome = jsonInfo.optString("today_income"); //今日收入
        totalIncome = jsonInfo.optString("total_income"); //累计收入
        // optDouble yields NaN, not 0, when level is missing or not numeric.
        level = jsonInfo.optDouble("level"); //等级
        totalOnline = jsonInfo.optString("total_online"); //累计在线
    }

}
