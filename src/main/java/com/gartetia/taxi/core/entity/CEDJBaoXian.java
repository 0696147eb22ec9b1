/*
 * Holds insurance options parsed from JSON; title and url come from a nested "baoxian_clause"
 * object.
 */
package com.gartetia.taxi.core.entity;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEDJBaoXian implements Serializable{

	private static final long serialVersionUID = 1L;
	public boolean is_open = false;
	public String save_fee;
	public String content;
	public String title;
	public String url;
	public String is_baoxian;
	public String baoxian_fee;
	public String is_agree;
	
	/**
	 * Absent keys leave fields unchanged. A "baoxian_clause" value that is not an object makes
	 * getJSONObject throw JSONException.
	 */
	public void initWithJson(JSONObject json) throws JSONException, MalformedURLException, ParseException{
		
		if(json.has("is_open")){
			// getBoolean accepts a boolean or the strings "true"/"false" and throws otherwise.
			is_open = json.getBoolean("is_open");
		}
		
		if(json.has("save_fee")){
			save_fee = json.getString("save_fee");
		}
		
		if(json.has("content")){
			content = json.getString("content");
		}
		
		if(json.has("baoxian_clause")){
			JSONObject temp_json = json.getJSONObject("baoxian_clause");
			
			if(temp_json.has("title")){
			title = temp_json.getString("title");
			}
			if(temp_json.has("url")){
			url = temp_json.getString("url");
			}
		}
		
		if(json.has("is_baoxian")){
			is_baoxian = json.getString("is_baoxian");
		}
		
		if(json.has("baoxian_fee")){
			baoxian_fee = json.getString("baoxian_fee");
		}
		
		if(json.has("is_agree")){
			is_agree = json.getString("is_agree");
		}
	}
}
