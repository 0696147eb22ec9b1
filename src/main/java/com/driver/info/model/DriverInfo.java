/*
 * Fills a driver profile from a server JSON object. The constructor sets empty strings, zero
 * numbers and empty lists, and parse then overwrites fields from matching keys. Fields guarded by
 * has() keep their prior value when their key is absent, while the optInt and optBoolean fields
 * are reset to 0 or false on every call. Numeric text is converted with Integer and Double
 * parsing. Nested objects go to ContactInfo, ParkingSpot, AccountInfo and VersionInfo, and the
 * price template pair is read last.
 */
package com.driver.info.model;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;

import com.driver.info.api.data.AccountInfo;
import com.driver.info.api.data.ContactInfo;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverInfo extends BaseModel {
    /**
     * Read from checkin with optBoolean, so it becomes false on every parse where that key is
     * missing or not a boolean.
     */
    public boolean checkedIn;
    /**
     * Both limits come from max_money and min_money through optInt and reset to 0 when their keys
     * are missing.
     */
    public int maxMoney;
    public int minMoney;
    public ContactInfo contact;
    public int orders;
    /**
     * Parsed from ot text with Integer.valueOf; unchanged when the key is missing or its text is
     * empty.
     */
    public int ot;
    public String driverId;
    public String notice;
    public String protocol;
    /**
     * Has no constructor default, so it holds 0.0 until a non-empty level string is parsed.
     */
    public double level;
    public double totalIncome;
    public double income;
    /**
     * Filled with Integer.parseInt, so score text beyond the int range throws
     * NumberFormatException even though the field is long.
     */
    public long score;
    public double money;
    public String promotionVersion;
    /**
     * Count taken from new_promotions text, e.g. "3" gives 3; empty or missing text keeps the
     * current count.
     */
    public long promotionCount;
    public String promotionTitle;
    public String promotionUrl;
    /**
     * imUser and imPwd have no constructor default and remain null until im_user and im_pwd
     * arrive.
     */
    public String imUser;
    public String imPwd;
    /**
     * priceTemplateId and priceTemplateName are null unless a price_template object with id and
     * name keys is parsed.
     */
    public String priceTemplateId;
    public String priceTemplateName;
    public String inviteLink;
    public ArrayList<String> cancelReasons;
    public ArrayList<String> parkingCancelReasons;//取消单的原因
    public ArrayList<com.driver.info.model.ParkingSpot> parkings;
    /**
     * Each entry carries a bridge item's img value as its nickname and its link value as its
     * token.
     */
    public ArrayList<AccountInfo> bridges;
    public VersionInfo versionInfo;
    public String auditStatus;
    public String cancelOrderMsg;
    /**
     * 站点
     */
    public String zdMsg;
    public String ptMsg;
    public String zdAgent;
    public String zdAgentMsg;
    public String zdIncome;
    public String zdIncomeUrl;
    public String moneyMsg;

    public DriverInfo() {
        contact = null;
        promotionVersion = null;
        promotionCount = 0;
        promotionTitle = null;
        promotionUrl = null;
        money = 0;
        score = 0;
        income = 0.0;
        totalIncome = 0.0;
        notice = "";
        protocol = "";
        driverId = "";
        ot = 0;
        orders = 0;
        contact = null;
        minMoney = 0;
        maxMoney = 0;

        promotionCount = 0;
        promotionVersion = "";
        promotionTitle = "";
        promotionUrl = "";

        inviteLink = "";
        cancelReasons = new ArrayList<String>();
        parkingCancelReasons = new ArrayList<String>();
        parkings = new ArrayList<com.driver.info.model.ParkingSpot>();
        bridges = new ArrayList<AccountInfo>();
        auditStatus = "";

        cancelOrderMsg = "";

        zdMsg = "";
        ptMsg = "";
        zdAgent = "";
        zdAgentMsg = "";
        zdIncome = "";
        zdIncomeUrl = "";
        moneyMsg = "";
    }

    /**
     * Fields are assigned top to bottom with no rollback: if a get call or number conversion
     * throws, earlier fields keep their new values and later ones keep their old ones.
     */
    public void parse(JSONObject json) throws JSONException, MalformedURLException, ParseException {
        if (json.has("money_msg")) {
            moneyMsg = json.getString("money_msg");
        }
        if (json.has("zd_income")) {
            zdIncome = json.getString("zd_income");
        }
        if (json.has("zd_income_url")) {
            zdIncomeUrl = json.getString("zd_income_url");
        }
        if (json.has("invite_link")) {
            inviteLink = json.getString("invite_link");
        }

        if (json.has("zd_agent_msg")) {
            zdAgentMsg = json.getString("zd_agent_msg");
        }
        if (json.has("cancel_order_msg")) {
            cancelOrderMsg = json.getString("cancel_order_msg");
        }
        if (json.has("zd_msg")) {
            zdMsg = json.getString("zd_msg");
        }

        if (json.has("zd_agent")) {
            zdAgent = json.getString("zd_agent");
        }

        if (json.has("pt_msg")) {
            ptMsg = json.getString("pt_msg");
        }

        String value_newPromotions = null;
        if (json.has("new_promotions")) {
            value_newPromotions = json.getString("new_promotions");
        }
        if (json.has("audit_status")) {
            auditStatus = json.getString("audit_status");
        }

        if (value_newPromotions != null && value_newPromotions.length() > 0) {
            promotionCount = Integer.valueOf(value_newPromotions);
        }
        if (json.has("promotion_version")) {
            promotionVersion = json.getString("promotion_version");
        }
        // promotion must be an object when present, since getJSONObject throws otherwise; its
        // title and url keys are each optional.
        if (json.has("promotion")) {
            JSONObject promotion = json.getJSONObject("promotion");
            if (promotion.has("title")) {
                promotionTitle = promotion.getString("title");
            }
            if (promotion.has("url")) {
                promotionUrl = promotion.getString("url");
            }
        }
        // Empty money text is skipped, keeping the current amount; "12.50" becomes 12.5.
        if (json.has("money")) {
            String value = json.getString("money");
            if (value != null && value.length() > 0) {
                money = Double.parseDouble(value);
            }
        }
        if (json.has("score")) {
            String value = json.getString("score");
            if (value != null && value.length() > 0) {
                score = Integer.parseInt(value);
            }
        }
        if (json.has("income")) {
            String value = json.getString("income");
            if (value != null && value.length() > 0) {
                income = Double.parseDouble(value);
            }
        }
        if (json.has("total_income")) {
            String value = json.getString("total_income");
            if (value != null && value.length() > 0) {
                totalIncome = Double.parseDouble(value);
            }
        }
        if (json.has("level")) {
            String value = json.getString("level");
            if (value != null && value.length() > 0) {
                level = Double.parseDouble(value);
            }
        }

        if (json.has("im_user")) {
            imUser = json.getString("im_user");
        }
        if (json.has("im_pwd")) {
            imPwd = json.getString("im_pwd");
        }

        if (json.has("protocol")) {
            protocol = json.getString("protocol");
        }
        if (json.has("driver_id")) {
            driverId = json.getString("driver_id");
        }


        String value = null;
        if (json.has("ot")) {
            value = json.getString("ot");
        }
        if (value != null && value.length() > 0) {
            ot = Integer.valueOf(value);
        }
        if (json.has("notice")) {
            notice = json.getString("notice");
        }

        // optInt gives 0 for a missing or non-numeric orders value, replacing the previous count
        // on each call.
        orders = json.optInt("orders");

        // A present contact object always yields a new ContactInfo; without the key the existing
        // contact, null at first, is kept.
        if (json.has("contact")) {
            contact = new ContactInfo();
            contact.parseFrom(json.getJSONObject("contact"));
        }

        if (json.has("audit_status")) {
            auditStatus = json.getString("audit_status");
        }

        maxMoney = json.optInt("max_money");
        minMoney = json.optInt("min_money");

        checkedIn = json.optBoolean("checkin");

        // A new list replaces the old one on each call, so reasons from an earlier parse are
        // dropped; a missing or non-array key leaves it empty.
        cancelReasons = new ArrayList<String>();
        JSONArray cancel_reasons = json.optJSONArray("cancel_reasons");
        if (cancel_reasons != null) {
            for (int i = 0; i < cancel_reasons.length(); i++) {
                cancelReasons.add(cancel_reasons.optString(i));
            }
        }

        parkingCancelReasons = new ArrayList<String>();
        JSONArray parking_cancel_reasons = json.optJSONArray("parking_cancel_reasons");
        if (parking_cancel_reasons != null) {
            for (int i = 0; i < parking_cancel_reasons.length(); i++) {
                parkingCancelReasons.add(parking_cancel_reasons.optString(i));
            }
        }

        // parkings is not cleared here, so repeated calls append. An entry that makes
        // ParkingSpot.parse throw, including a non-object element that optJSONObject turns into
        // null, is printed and skipped while the loop goes on.
        JSONArray parkingsJson = json.optJSONArray("parkings");
        if (parkingsJson != null) {
            for (int i = 0; i < parkingsJson.length(); i++) {
                com.driver.info.model.ParkingSpot parking = new com.driver.info.model.ParkingSpot();
                try {
                    parking.parse(parkingsJson.optJSONObject(i));
                    parkings.add(parking);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Each bridge element must be an object with img and link; a missing key throws
        // JSONException and ends parse before version and price_template are read. Like parkings,
        // bridges is appended to, not cleared.
        JSONArray bridgeJson = json.optJSONArray("bridge");
        if (bridgeJson != null) {
            for (int i = 0; i < bridgeJson.length(); i++) {
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.setNickname(bridgeJson.getJSONObject(i).getString("img"));
                accountInfo.setToken(bridgeJson.getJSONObject(i).getString("link"));
                bridges.add(accountInfo);
            }
        }

        if (json.has("version")) {
            // version must be a JSON object when present, because optJSONObject returns null for
            // any other type.
            versionInfo = new VersionInfo(json.optJSONObject("version"));
        }
        // A missing or non-object price_template is skipped; inside it, id and name are read only
        // when present.
        if (json.optJSONObject("price_template") != null) {
            JSONObject jsonObject = json.optJSONObject("price_template");
            if (jsonObject.has("id")) {
                priceTemplateId = jsonObject.optString("id");
            }
            if (jsonObject.has("name")) {
                priceTemplateName = jsonObject.optString("name");
            }
        }


    }

}
