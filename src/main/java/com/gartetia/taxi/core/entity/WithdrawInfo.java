package com.gartetia.taxi.core.entity;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The WeChat account withdrawals are paid to: whether one is bound, its nickname, avatar and
 * account id, and the amount offered for withdrawal.
 */
public class WithdrawInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String amount = "";
	public boolean bound = false;
	public String nickname = "";
	public String avatarUrl = "";
	public String account = "";

	public void initWithJson(JSONObject json) throws JSONException, MalformedURLException, ParseException {
		amount = json.optString("amount");
		bound = json.optBoolean("bound");
		nickname = json.optString("nickname");
		avatarUrl = json.optString("avatar");
		account = json.optString("account");
	}
}
