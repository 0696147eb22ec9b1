/*
 * Copies a comment's rating and text only when their keys are present, so absent keys leave the
 * empty defaults. The time is taken as text and parsed to a long.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One customer comment on the driver: the rating ("action", a whole number as text), the text and
 * the time in epoch seconds.
 */
public class CEDJComment extends CEDJBase
{
	private static final long serialVersionUID = 2L;

	public String mAction = "";
	public String mContent = "";
	public long mTime = 0;

	@Override
	public void initWithJson(JSONObject jsonObj)
			throws JSONException, MalformedURLException, ParseException
	{
		if (jsonObj.has("action")) {
			mAction = jsonObj.getString("action");
		}
		if (jsonObj.has("content")) {
			mContent = jsonObj.getString("content");
		}
		// optString gives "" when "time" is absent, so mTime keeps 0; text that is not a whole
		// number, such as "12.5", throws NumberFormatException.
		String time = jsonObj.optString("time");
		if (time.length() > 0) {
			mTime = Long.parseLong(time);
		}
	}
}
