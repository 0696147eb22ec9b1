package com.gartetia.taxi.core.entity;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One month of withdrawals or invite rewards: the entries and their total.
 */
public class WithdrawRecord implements Serializable {
	private static final long serialVersionUID = 1L;

	public String total = "";
	public ArrayList<Item> items = new ArrayList<Item>();

	/** One entry of the list; WithdrawRecordAdapter shows it. */
	public static class Item implements Serializable {
		private static final long serialVersionUID = 1L;
	}

	public void initWithJson(JSONObject json) throws JSONException, MalformedURLException, ParseException {
		total = json.optString("total");
		items = new ArrayList<Item>();
		JSONArray list = json.optJSONArray("items");
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				items.add(new Item());
			}
		}
	}
}
