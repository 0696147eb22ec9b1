/*
 * Holds share and invite texts parsed from JSON; every field starts as an empty string except
 * ewm_share_url, which has a default link.
 */
package com.gartetia.taxi.core.entity;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEText implements Serializable {
	private static final long serialVersionUID = 1L;

	public String textid = "";
	public String invite_text = "";
	public String invite_text_weibo = "";
	public String link_share_stitle = "";
	public String link_share_title = "";
	public String link_share_url = "";
	public String link_share_img = "";
	public String sms_share = "";
	public String ewm_share_title = "";
	public String ewm_share_img = "";
	public String ewm_share_url = "http://m.sharelink.example/";

	/**
	 * Each key overwrites its field only when present, so a missing "ewm_share_url" keeps the
	 * default link while other missing keys stay empty. A present key whose value is not a string
	 * is converted to text by getString.
	 */
	public void initWithJson(JSONObject json) throws JSONException,
			MalformedURLException, ParseException {
		if (json.has("textid")) {
			textid = json.getString("textid");
		}
		if (json.has("invite_text")) {
			invite_text = json.getString("invite_text");
		}
		if (json.has("invite_text_weibo")) {
			invite_text_weibo = json.getString("invite_text_weibo");
		}
		if (json.has("link_share_stitle")) {
			link_share_stitle = json.getString("link_share_stitle");
		}
		if (json.has("link_share_title")) {
			link_share_title = json.getString("link_share_title");
		}
		if (json.has("link_share_url")) {
			link_share_url = json.getString("link_share_url");
		}
		if (json.has("link_share_img")) {
			link_share_img = json.getString("link_share_img");
		}
		if (json.has("sms_share")) {
			sms_share = json.getString("sms_share");
		}
		if (json.has("ewm_share_title")) {
			ewm_share_title = json.getString("ewm_share_title");
		}
		if (json.has("ewm_share_img")) {
			ewm_share_img = json.getString("ewm_share_img");
		}
		if (json.has("ewm_share_url")) {
			ewm_share_url = json.getString("ewm_share_url");
		}
	}
}
