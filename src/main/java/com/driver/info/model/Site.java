/*
 * Holds a site's id, coordinates, name and code as text and fills them from JSON; keys absent from
 * the object keep their current values.
 */
package com.driver.info.model;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class Site extends BaseModel {
    public String id = null;
    public String lng = null;
    public String lat = null;
    public String name = null;
    public String code = null;

    /**
     * Replaces the null field defaults with "", so a site that was never filled reads as empty
     * text rather than null.
     */
    public Site(){
        super();
        id = "";
        lng = "";
        lat = "";
        name = "";
        code = "";
    }

    public void fromJson(JSONObject j) throws JSONException, MalformedURLException, ParseException {
        if(j.has("id")){
            id = j.getString("id");
        }

        if(j.has("lat")){
            lat = j.getString("lat");
        }

        if(j.has("lng")){
            lng = j.getString("lng");
        }

        if(j.has("name")){
            name = j.getString("name");
        }

        if(j.has("code")){
            code = j.getString("code");
        }

    }
}
