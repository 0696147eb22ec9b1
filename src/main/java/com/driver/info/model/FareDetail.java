/*
 * Holds one fare calculation read from a JSON object. parse copies each key into a typed field
 * with opt getters, so missing keys become 0, empty or false rather than throwing. The whole
 * source object is kept in json for keys not mapped here.
 */
package com.driver.info.model;

import org.json.JSONObject;

public class FareDetail {
    public int coupon;
    public int commission;
    public int qbDistance;//空跑免费里程
    public String qbTime;//长时免费时间
    public int qbCount;//免费时长的费用
    public int distancePlus;//基础里程
    public int distancePrice;//里程价格
    public int waitPlus;//基础时间
    public int waitPrice;//候驾价格
    public int payMoney;
    public String plus;
    public JSONObject json;
    public int discount;
    public int countPrices;
    public int vip;
    public int oneOrigin;

    public boolean isRound;

    public String waitFee;
    public String waitMinute;
    public String name;
    public String templateId;
    public String modeType;
    public long startTime;

    /**
     * modeType starts as "0", but parse overwrites it with optString, so a parsed object without
     * modeType holds an empty string.
     */
    public FareDetail() {
        oneOrigin = 0;
        coupon = 0;
        isRound = false;
        plus = "";
        waitFee = "";
        waitMinute = "";
        name = "";
        templateId = "";
        modeType = "0";
    }

    public void parse(JSONObject jsonObj) {
        this.qbDistance = jsonObj.optInt("qb_distance");
        this.qbTime = jsonObj.optString("qb_time");
        this.qbCount = jsonObj.optInt("qb");

        this.distancePlus = jsonObj.optInt("distance_plus");
        this.distancePrice = jsonObj.optInt("distance_price");
        this.waitPlus = jsonObj.optInt("wait_plus");
        this.waitPrice = jsonObj.optInt("wait_price");
        // discount and pay_money are read as doubles and cast, truncating toward zero: 12.7
        // becomes 12 and -0.5 becomes 0. A missing key gives NaN, which casts to 0.
        this.discount = (int) jsonObj.optDouble("discount");
        this.coupon = jsonObj.optInt("coupon");
        this.payMoney = (int) jsonObj.optDouble("pay_money");
        this.vip = jsonObj.optInt("vip");
        this.oneOrigin = jsonObj.optInt("one_origin");
        this.startTime = jsonObj.optLong("start_time");
        this.isRound = jsonObj.optBoolean("is_round");
        this.plus = jsonObj.optString("plus");
        this.waitFee = jsonObj.optString("wait");
        this.waitMinute = jsonObj.optString("wait_minute");
        this.name = jsonObj.optString("name");
        this.templateId = jsonObj.optString("template_id");
        this.commission = jsonObj.optInt("yongjin");
        this.json = jsonObj;
        this.modeType = jsonObj.optString("modeType");
        // countPrices is the only field parse leaves unchanged when its key is absent.
        if (jsonObj.has("count_prices")) {
            this.countPrices = jsonObj.optInt("count_prices");
        }

    }
}
