/*
 * Holds a partner's coordinates and a position text, filled from the "latitude", "longitude" and
 * "pos" keys of a JSON object. Coordinates arrive as strings parsed with Double.parseDouble. Empty
 * or missing values leave the previous numbers, and an empty "pos" keeps the old position.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEDJPartnerGeo extends CEDJBase
{
    public String mPosition;
    public double mLatitude;
    public double mLongitude;

    public CEDJPartnerGeo()
    {
        mPosition = null;
        mLatitude = 0.0f;
        mLongitude = 0.0f;
        mPosition = "";
    }

    public void initWithJson(JSONObject json) throws JSONException, MalformedURLException, ParseException
    {
        String value = null;
        if(json.has("latitude"))
        {
            value = json.getString("latitude");
        }
        if(value != null && value.length() > 0)
        {
            mLatitude = Double.parseDouble(value);
        }
        // Reset so the longitude check cannot reuse the latitude string.
        value = null;
        if(json.has("longitude"))
        {
            value = json.getString("longitude");
        }
        if(value != null && value.length() > 0)
        {
            mLongitude = Double.parseDouble(value);
        }
        if(json.has("pos"))
        {
            value = json.getString("pos");
            if(value != null && value.length() > 0)
            {
                mPosition = value;
            }
        }
    }
}
