/*
 * Holds a city's pricing: an id, the hxcost and hxstep strings, a list of CEDJQibu entries, notice
 * lines, and a PriceInfo built from the same JSON. The "qb" and "notice" values are strings that
 * themselves contain JSON array text, which initWithJson parses with new JSONArray.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CEDJPrice extends CEDJBase
{
    private static final long serialVersionUID = 2L;
    public String mCityKey = null;
    public ArrayList<CEDJQibu> mArrQibu;
    public ArrayList<String> mArrNotice;
    public String mHxCost;
    public String mHxStep;
    public PriceInfo prices;
    public CEDJPrice()
    {
        mCityKey = "";
        // mArrQibu and mArrNotice stay null until their keys appear; a present but empty string
        // gives an empty list instead.
        mArrQibu = null;
        mArrNotice = null;
        mHxCost = "";
        mHxStep = "";
        prices = new PriceInfo();
    }

    public void initWithJson(JSONObject json) throws JSONException, MalformedURLException, ParseException
    {
        if(json.has("hxstep"))
        {
            mHxStep = json.getString("hxstep");
        }
        if(json.has("hxcost"))
        {
            mHxCost = json.getString("hxcost");
        }
        if(json.has("id"))
        {
            mCityKey = json.getString("id");
        }
        // e.g. "qb":"[{\"time\":\"t\",\"price\":\"p\"}]" yields one CEDJQibu holding those two
        // strings; malformed text throws JSONException.
        if(json.has("qb"))
        {
            mArrQibu = new ArrayList<CEDJQibu>();
            String qb = json.getString("qb");
            if(qb.length() > 0)
            {
                JSONArray items = new JSONArray(qb);
                int count = items.length();
                if(count > 0)
                {
                    for(int index = 0; index < count; ++index)
                    {
                        CEDJQibu qibu = new CEDJQibu();
                        qibu.initWithJson(items.getJSONObject(index));
                        mArrQibu.add(qibu);
                    }
                }
            }
        }
        if(json.has("notice"))
        {
            mArrNotice = new ArrayList<String>();
            String nt = json.getString("notice");
            if(nt.length() > 0)
            {
                JSONArray items = new JSONArray(nt);
                int count = items.length();
                if(count > 0)
                {
                    for(int index = 0; index < count; index++)
                    {
                        String val = items.getString(index);
                        mArrNotice.add(val);
                    }
                }
            }
        }

        // A new PriceInfo receives the whole top-level object, replacing the one from the
        // constructor or an earlier call.
        prices = new PriceInfo();
        prices.initWithJson(json);

    }

}
