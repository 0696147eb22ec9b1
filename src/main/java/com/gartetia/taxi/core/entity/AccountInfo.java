/*
 * Fills the account screen's data from one reply object. Every call resets all fields: a missing
 * number reads as 0, missing text as "", and a missing array as an empty list.
 */
package com.gartetia.taxi.core.entity;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account centre: balance, amount withdrawn, invitations, the income types the list can be
 * filtered by and the income entries.
 */
public class AccountInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public double money = 0;
	public double withdrawMoney = 0;
	public String withdrawHint = "";
	public String inviteNum = "";
	public ArrayList<AccountItem> accountItems = new ArrayList<AccountItem>();
	public ArrayList<IncomeItem> incomeList = new ArrayList<IncomeItem>();

	/** One income type offered by the type picker. */
	public static class AccountItem implements Serializable {
		private static final long serialVersionUID = 1L;
		public String name = "";
	}

	/** One entry of the income list; AccountListAdapter shows it. */
	public static class IncomeItem implements Serializable {
		private static final long serialVersionUID = 1L;
	}

	public void initWithJson(JSONObject json) throws JSONException, MalformedURLException, ParseException {
		// optDouble gives the default 0 when the key is absent or its value is not a number.
		money = json.optDouble("money", 0);
		withdrawMoney = json.optDouble("withdraw_money", 0);
		withdrawHint = json.optString("withdraw_hint");
		inviteNum = json.optString("invite_num");
		// Both lists are rebuilt on each call, so entries from an earlier reply never remain.
		accountItems = new ArrayList<AccountItem>();
		JSONArray types = json.optJSONArray("account_items");
		if (types != null) {
			for (int i = 0; i < types.length(); i++) {
				AccountItem item = new AccountItem();
				// getJSONObject throws JSONException if an entry of "account_items" is not an
				// object; a missing "name" just gives "".
				item.name = types.getJSONObject(i).optString("name");
				accountItems.add(item);
			}
		}
		incomeList = new ArrayList<IncomeItem>();
		JSONArray incomes = json.optJSONArray("income_list");
		if (incomes != null) {
			for (int i = 0; i < incomes.length(); i++) {
				// incomeList gets one IncomeItem per array entry, so its size follows the server's
				// list.
				incomeList.add(new IncomeItem());
			}
		}
	}
}
