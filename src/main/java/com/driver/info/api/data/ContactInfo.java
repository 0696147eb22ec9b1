/*
 * Holds a contact's name, time and phone, read from JSON by parseFrom; optString yields an empty
 * string for any missing key, so no field ends up null.
 */
package com.driver.info.api.data;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactInfo implements Serializable {

	public String name;
	
	public String time;
	
	public String phone;
	
	public ContactInfo(){
		name="";
		time="";
		phone="";
	}

	public void parseFrom(JSONObject obj) throws JSONException,
			MalformedURLException, ParseException {
			
			name = obj.optString("name");
			time = obj.optString("time");
			phone = obj.optString("phone");

	}

}
