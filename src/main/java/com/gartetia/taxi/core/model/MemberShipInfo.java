package com.gartetia.taxi.core.model;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The membership cards on offer, in the order the server lists them (month, half year, year),
 * with the advert line and the notes shown under them.
 */
public class MemberShipInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public ArrayList<MemberShipItem> items = new ArrayList<MemberShipItem>();
	public String advNote = "";
	public ArrayList<String> notes = new ArrayList<String>();

	public void initWithJson(JSONObject json) throws JSONException, MalformedURLException, ParseException {
		advNote = json.optString("adv_note");
		notes = new ArrayList<String>();
		JSONArray noteList = json.optJSONArray("notes");
		if (noteList != null) {
			for (int i = 0; i < noteList.length(); i++) {
				notes.add(noteList.getString(i));
			}
		}
		items = new ArrayList<MemberShipItem>();
		JSONArray list = json.optJSONArray("items");
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				MemberShipItem item = new MemberShipItem();
				item.initWithJson(list.getJSONObject(i));
				items.add(item);
			}
		}
	}
}
