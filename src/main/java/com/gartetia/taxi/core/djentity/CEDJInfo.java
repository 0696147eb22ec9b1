/*
 * Reads the taxi and user positions, distances and a voice message from JSON. Numeric values
 * arrive as strings and are parsed with Double.parseDouble only when present and non-empty, so a
 * missing or blank value leaves the field at 0. Text that is not a number throws
 * NumberFormatException out of initWithJson. Taxi coordinates accept two key names, and the other
 * fields accept one each.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEDJInfo extends CEDJBase
{
	private static final long serialVersionUID = 2L;

	public double mTaxiLatitude 	= 0;		// 纬度
	public double mTaxiLongitude 	= 0;		// 经度
	public String mTaxiPos 			= "";		// 司机位置
	public double mTaxiDistance		= 0;		// 客户到司机距离
	public double mUserLatitude 	= 0;		// 纬度
	public double mUserLongitude 	= 0;		// 经度
	public String mUserPos 			= "";		// 用户位置
	public double mUserDistance		= 0;		// 司机到客户距离
	public String mUserAudio		= "";		// 音频地址
	public String mUserMsg			= "";		// 语言消息
	
	@Override
	public void initWithJson(JSONObject jsonObj)
			throws JSONException, MalformedURLException, ParseException
	{
		String taxiLatitude 	= null;
		String taxiLongitude 	= null;
		String taxiDistance		= null;
		// "latitude" takes precedence over "taxi_lat". For {"latitude":"", "taxi_lat":"30.1"}, the
		// empty latitude wins, the fallback is never read, and mTaxiLatitude stays 0.
		if (jsonObj.has("latitude")) 
			taxiLatitude 	= jsonObj.getString("latitude");
		else if (jsonObj.has("taxi_lat")) 
			taxiLatitude 	= jsonObj.getString("taxi_lat");
		
		if (taxiLatitude != null && taxiLatitude.length() > 0) 
		{
			mTaxiLatitude 	= Double.parseDouble(taxiLatitude);
		}
		
		if (jsonObj.has("longitude")) 
			taxiLongitude 	= jsonObj.getString("longitude");
		else if (jsonObj.has("taxi_lng")) 
			taxiLongitude 	= jsonObj.getString("taxi_lng");
		if (taxiLongitude != null && taxiLongitude.length() > 0) 
		{
			mTaxiLongitude 	= Double.parseDouble(taxiLongitude);
		}
		
		if (jsonObj.has("taxi_distance")) 
			taxiDistance 	= jsonObj.getString("taxi_distance");
		if (taxiDistance != null && taxiDistance.length() > 0) 
		{
			mTaxiDistance 	= Double.parseDouble(taxiDistance);
		}
		
		if (jsonObj.has("taxi_pos")) 
			mTaxiPos 	 	= jsonObj.getString("taxi_pos");
		
		
		// This local is reused as scratch for user_distance, user_lat and user_lng.
		String userDistance		= null;
						
		if (jsonObj.has("user_distance")) 
		{
			userDistance = jsonObj.getString("user_distance");
		}	
		if (userDistance != null && userDistance.length() > 0) 
		{
			mUserDistance = Double.parseDouble(userDistance);
		}
		// Resetting it to null before each key keeps a missing key from reusing the previous key's
		// value.
		userDistance = null;
		if (jsonObj.has("user_lat")) 
		{
			userDistance = jsonObj.getString("user_lat");
		}	
		if (userDistance != null && userDistance.length() > 0) 
		{
			mUserLatitude = Double.parseDouble(userDistance);
		}
		
		userDistance = null;
		if (jsonObj.has("user_lng")) 
		{
			userDistance = jsonObj.getString("user_lng");
		}	
		if (userDistance != null && userDistance.length() > 0) 
		{
			mUserLongitude = Double.parseDouble(userDistance);
		}
		
		if (jsonObj.has("user_pos")) {
		    mUserPos = jsonObj.getString("user_pos");
		}
		
		// The audio value is stored as given, with no parsing.
		if (jsonObj.has("audio")) {
		    mUserAudio = jsonObj.getString("audio");
		}
		
		if (jsonObj.has("msg")) {
		    mUserMsg 	 = jsonObj.getString("msg");
		}
	}

}
