/*
 * Holds one entry of a price's "qb" list as four strings copied from the "time", "price", "qbcost"
 * and "qbstep" keys. All four start empty, and initWithJson overwrites only those whose keys are
 * present, so missing keys keep earlier values.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEDJQibu extends CEDJBase
{
    private static final long serialVersionUID = 2L;
    public String mQbTime;
    public String mQbPrice;
    public String mQbCost;
    public String mQbStep;

    public CEDJQibu()
    {
        mQbTime = null;
        mQbPrice = null;
        mQbCost = "";
        mQbStep = "";

        mQbTime = "";
        mQbPrice = "";
    }

    public void initWithJson(JSONObject json) throws JSONException, MalformedURLException, ParseException
    {
        if(json.has("time"))
        {
            mQbTime = json.getString("time");
        }
        if(json.has("price"))
        {
            mQbPrice = json.getString("price");
        }

        if(json.has("qbcost"))
        {
            mQbCost = json.getString("qbcost");
        }
        if(json.has("qbstep"))
        {
            mQbStep = json.getString("qbstep");
        }
    }

}
