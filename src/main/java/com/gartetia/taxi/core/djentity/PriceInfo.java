/*
 * Holds one price template's fee settings as raw text. initWithJson replaces all nine fields on
 * every call, because optString yields "" for any missing key.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fee rule of one price template: the start distance, then distanceFee yuan for every
 * distanceUnit km beyond it, and waitFee yuan for every waitMinutes minutes of waiting, plus the
 * commission (yongjin). Values are kept as the text the server sends, "" when a key is absent.
 */
public class PriceInfo extends CEDJBase
{
	private static final long serialVersionUID = 1L;

	public String name = "";
	public String templateId = "";
	public String modeType = "";
	public String startDistance = "";
	public String distanceUnit = "";
	public String distanceFee = "";
	public String waitMinutes = "";
	public String waitFee = "";
	public String yongjin = "";

	/**
	 * Reads the template object itself (the same keys the template is saved with).
	 */
	@Override
	public void initWithJson(JSONObject json)
			throws JSONException, MalformedURLException, ParseException
	{
		// The server keys differ from the field names: qb_distance fills startDistance,
		// distance_plus fills distanceUnit, plus fills distanceFee, wait_minute fills waitMinutes
		// and wait fills waitFee. None of them is parsed, so a numeric value is kept in its text
		// form and no read here throws on it.
		name = json.optString("name");
		templateId = json.optString("template_id");
		modeType = json.optString("modeType");
		startDistance = json.optString("qb_distance");
		distanceUnit = json.optString("distance_plus");
		distanceFee = json.optString("plus");
		waitMinutes = json.optString("wait_minute");
		waitFee = json.optString("wait");
		yongjin = json.optString("yongjin");
	}
}
