/*
 * Reads a pricing configuration. The return-trip fields and id come from plain keys, and qb and
 * notice hold JSON array text that is parsed again into TimePrice objects and strings. The same
 * top-level object is then handed to a new FareDetail, last, so an exception from the array text
 * leaves fareDetail as it was.
 */
package com.driver.info.model;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceSettings extends BaseModel {
    public String pricingId;
    public String hxCost;//回行价格
    public String hxStep;//回行分钟
    public FareDetail fareDetail;
    public ArrayList<String> notices;
    public ArrayList<TimePrice> timePrices;

    public ServiceSettings() {
        pricingId = "";
        fareDetail = new FareDetail();
        // notices and timePrices stay null unless their keys are present; a present but empty
        // string yields an empty list.
        notices = null;
        timePrices = null;
        hxCost = "";
        hxStep = "";
    }

    public void parse(JSONObject json) throws JSONException, MalformedURLException, ParseException {
        if (json.has("hxstep")) {
            hxStep = json.getString("hxstep");
        }
        if (json.has("hxcost")) {
            hxCost = json.getString("hxcost");
        }

        if (json.has("id")) {
            pricingId = json.getString("id");
        }
        String value = null;
        if (json.has("qb")) {
            timePrices = new ArrayList<TimePrice>();
            value = json.getString("qb");
            if (value.length() > 0) {
                // qb is a string holding array text, not an array; malformed text or a non-object
                // element throws JSONException.
                JSONArray jsonArray = new JSONArray(value);
                int count = jsonArray.length();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        TimePrice priceTemp = new TimePrice();
                        priceTemp.parse(jsonArray.getJSONObject(i));
                        timePrices.add(priceTemp);
                    }
                }
            }
        }
        if (json.has("notice")) {
            notices = new ArrayList<String>();
            value = json.getString("notice");
            if (value.length() > 0) {
                JSONArray jsonArray = new JSONArray(value);
                int count = jsonArray.length();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        String noticeTemp = jsonArray.getString(i);
                        notices.add(noticeTemp);
                    }
                }
            }
        }
        // FareDetail reads its keys from this same top-level object, not from a nested one.
        this.fareDetail = new FareDetail();
        this.fareDetail.parse(json);
    }
}
