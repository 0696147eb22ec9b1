/*
 * Holds one time-based price entry, built by ServiceSettings from each element of its qb array.
 * All four values stay as text and keep their empty defaults when a key is absent.
 */
package com.driver.info.model;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class TimePrice extends BaseModel {
    public String time;//时间
    public String price;//价格
    public String qbCost;//价格
    public String qbStep;//时间

    public TimePrice() {
        time = "";
        price = "";
        qbCost = "";
        qbStep = "";
    }

    /**
     * Each present key replaces its field's value; absent keys leave the field untouched across
     * repeated calls.
     */
    public void parse(JSONObject json) throws JSONException, MalformedURLException, ParseException {
        if (json.has("time")) {
            time = json.getString("time");
        }
        if (json.has("price")) {
            price = json.getString("price");
        }
        if (json.has("qbcost")) {
            qbCost = json.getString("qbcost");
        }
        if (json.has("qbstep")) {
            qbStep = json.getString("qbstep");
        }
    }
}
