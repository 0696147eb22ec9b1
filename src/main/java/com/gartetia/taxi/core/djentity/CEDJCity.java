/*
 * Describes one city entry read from JSON, with a name, a price-table key, a letter field and an
 * id.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEDJCity extends CEDJBase
{
	private static final long serialVersionUID = 2L;
	
	public String mName 		= null;						// 城市名称
	public String mPriceKey 	= null;						// 价格表key
	public String mLetter 		= null;						// 城市拼音首字母
	public String id			= "";
	
	/**
	 * The text fields start as empty strings so that readers never see null, whether or not a key
	 * is present.
	 */
	public CEDJCity()
	{
		super();
		mName 			= "";
		mPriceKey 		= "";
		mLetter 		= "";
	}

	@Override
	public void initWithJson(JSONObject jsonObj)
			throws JSONException, MalformedURLException, ParseException
	{
		if (jsonObj.has("name")) {
			mName 		= jsonObj.getString("name");
		}
		if (jsonObj.has("price")) {
			mPriceKey 	= jsonObj.getString("price");
		}
		if (jsonObj.has("price")) {
			mLetter 	= jsonObj.getString("price");
		}
		
		// optString returns "" when "id" is absent, so each call replaces any earlier id.
		id			= jsonObj.optString("id");
	}	
}
