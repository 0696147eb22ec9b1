/*
 * Gathers the settings, messages, earnings figures and list data the server sends for a partner
 * into public fields. The constructor creates empty lists. initWithJson fills scalars only for
 * keys that exist and parses numeric strings. It also reads the nested "promotion", "contact",
 * "version" and "price_template" objects and builds lists of cancel reasons, parking spots and
 * image-link items. The two cancel-reason lists are rebuilt on each call, whereas parkings and the
 * three image-link lists are appended to, so calling initWithJson twice on one object accumulates
 * those entries.
 */
package com.gartetia.taxi.core.djentity;

import com.gartetia.taxi.core.entity.AdInfo;
import com.driver.info.api.data.ContactInfo;
import com.driver.info.model.ParkingSpot;
import com.driver.info.model.VersionInfo;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CEDJPartnerConfig extends CEDJBase
{
    private static final long serialVersionUID = 3L;
    /**
     * Stays null unless the payload has a "version" key.
     */
    public VersionInfo versionC;
    public String mPromotionVersion = null;
    public long mNewPromotions = 0;
    public String mTitle = null;
    public String mUrl = null;
    public double mMoney = 0.0f;
    public long mScore = 0;
    public double mIncome = 0.0f;
    public double mTotalIncome = 0.0f;
    public double mLevel;
    public String notice = "";
    public String protocol = "";
    public String driver_id = "";
    public int mOnlineTime = 0;
    public int orders = 0;
    /**
     * Stays null unless the payload has a "contact" key.
     */
    public ContactInfo contact = null;
    public ArrayList<String> cancel_reasons;
    public ArrayList<String> parking_cancel_reasons;
    public ArrayList<ParkingSpot> parkings;
    public int min_money;
    public int max_money;
    public String invite_link = "";
    /**
     * Filled from the JSON "bridge" array, not from a key named "info".
     */
    public ArrayList<AdInfo> info;
    public ArrayList<AdInfo> begin_bridge;
    public ArrayList<AdInfo> loading_bridge;
    public String mImUser;
    public String mImPwd;
    public boolean is_zdvip;
    public String end_vip_time;
    public String template_id;
    public String name;

    public String audit_status = "";
    public String cancel_order_msg = "";
    public String zd_msg = "";
    public String pt_msg = "";
    public String zd_agent = "";
    public String zd_agent_msg = "";
    public String zd_income = "";
    public String zd_income_url = "";
    public boolean checkin;
    public String money_msg = "";

    public String charge_msg;
    public String bikan;
    public String alert_msg;
    public String zd_card_url;
    public int sub_num;
    public String order_task_note;
    public String push_score_url;
    public String rank_push;
    /**
     * Only the promotion strings and the six lists get values here. Fields with no initializer,
     * such as charge_msg or mImUser, start null.
     */
    public CEDJPartnerConfig()
    {
        mNewPromotions = 0;
        mPromotionVersion = "";
        mTitle = "";
        mUrl = "";
        cancel_reasons = new ArrayList<String>();
        parkings = new ArrayList<ParkingSpot>();
        info = new ArrayList<AdInfo>();
        begin_bridge = new ArrayList<AdInfo>();
        loading_bridge = new ArrayList<AdInfo>();
        parking_cancel_reasons = new ArrayList<String>();
    }

    /**
     * Most keys are read behind has() checks, so absent keys keep earlier values. orders,
     * max_money, min_money and checkin are read with optInt or optBoolean and fall back to 0 or
     * false when missing. Any JSONException or NumberFormatException stops the method partway,
     * keeping the fields set before it.
     */
    public void initWithJson(JSONObject json) throws JSONException, MalformedURLException, ParseException
    {
        // Kept until after audit_status is read, then parsed only if non-empty; e.g. "3" gives
        // mNewPromotions 3, while "" leaves it unchanged.
        String newPromotions = null;
        if(json.has("charge_msg"))
        {
            charge_msg = json.getString("charge_msg");
        }
        if(json.has("bikan"))
        {
            bikan = json.getString("bikan");
        }
        if(json.has("alert_msg"))
        {
            alert_msg = json.getString("alert_msg");
        }
        if(json.has("end_vip_time"))
        {
            end_vip_time = json.getString("end_vip_time");
        }
        if(json.has("is_zdvip"))
        {
            // getBoolean accepts a JSON boolean or the strings "true"/"false"; other values throw
            // JSONException.
            is_zdvip = json.getBoolean("is_zdvip");
        }
        if(json.has("zd_card_url"))
        {
            zd_card_url = json.getString("zd_card_url");
        }
        if(json.has("sub_num"))
        {
            // getInt also accepts a numeric string such as "2"; non-numeric text throws
            // JSONException.
            sub_num = json.getInt("sub_num");
        }
        if(json.has("order_task_note"))
        {
            order_task_note = json.getString("order_task_note");
        }
        if(json.has("money_msg"))
        {
            money_msg = json.getString("money_msg");
        }
        if(json.has("push_score_url"))
        {
            push_score_url = json.getString("push_score_url");
        }
        if(json.has("rank_push"))
        {
            rank_push = json.getString("rank_push");
        }
        if(json.has("zd_income"))
        {
            zd_income = json.getString("zd_income");
        }
        if(json.has("zd_income_url"))
        {
            zd_income_url = json.getString("zd_income_url");
        }
        if(json.has("invite_link"))
        {
            invite_link = json.getString("invite_link");
        }
        if(json.has("zd_agent_msg"))
        {
            zd_agent_msg = json.getString("zd_agent_msg");
        }
        if(json.has("cancel_order_msg"))
        {
            cancel_order_msg = json.getString("cancel_order_msg");
        }
        if(json.has("zd_msg"))
        {
            zd_msg = json.getString("zd_msg");
        }
        if(json.has("zd_agent"))
        {
            zd_agent = json.getString("zd_agent");
        }
        if(json.has("pt_msg"))
        {
            pt_msg = json.getString("pt_msg");
        }
        if(json.has("new_promotions"))
        {
            newPromotions = json.getString("new_promotions");
        }
        if(json.has("audit_status"))
        {
            audit_status = json.getString("audit_status");
        }
        if(newPromotions != null && newPromotions.length() > 0)
        {
            mNewPromotions = Integer.valueOf(newPromotions);
        }
        if(json.has("promotion_version"))
        {
            mPromotionVersion = json.getString("promotion_version");
        }

        // Title and url come from a nested object; getJSONObject throws JSONException if
        // "promotion" is not an object.
        if(json.has("promotion"))
        {
            JSONObject promotion = json.getJSONObject("promotion");
            if(promotion.has("title"))
            {
                mTitle = promotion.getString("title");
            }
            if(promotion.has("url"))
            {
                mUrl = promotion.getString("url");
            }
        }
        // money, income, total_income and level are parsed as doubles. score uses
        // Integer.parseInt, so "12.5" for score throws NumberFormatException.
        if(json.has("money"))
        {
            String money = json.getString("money");
            if(money != null && money.length() > 0)
            {
                mMoney = Double.parseDouble(money);
            }
        }
        if(json.has("score"))
        {
            String score = json.getString("score");
            if(score != null && score.length() > 0)
            {
                mScore = Integer.parseInt(score);
            }
        }
        if(json.has("income"))
        {
            String income = json.getString("income");
            if(income != null && income.length() > 0)
            {
                mIncome = Double.parseDouble(income);
            }
        }
        if(json.has("total_income"))
        {
            String total = json.getString("total_income");
            if(total != null && total.length() > 0)
            {
                mTotalIncome = Double.parseDouble(total);
            }
        }
        if(json.has("level"))
        {
            String level = json.getString("level");
            if(level != null && level.length() > 0)
            {
                mLevel = Double.parseDouble(level);
            }
        }
        if(json.has("im_user"))
        {
            mImUser = json.getString("im_user");
        }
        if(json.has("im_pwd"))
        {
            mImPwd = json.getString("im_pwd");
        }
        if(json.has("protocol"))
        {
            protocol = json.getString("protocol");
        }
        if(json.has("driver_id"))
        {
            driver_id = json.getString("driver_id");
        }
        // The "ot" string becomes mOnlineTime; e.g. "90" sets it to 90, while "" or a missing key
        // leaves it unchanged.
        String ot = null;
        if(json.has("ot"))
        {
            ot = json.getString("ot");
        }
        if(ot != null && ot.length() > 0)
        {
            mOnlineTime = Integer.valueOf(ot);
        }
        if(json.has("notice"))
        {
            notice = json.getString("notice");
        }

        // optInt yields 0 when the key is missing or not numeric, so orders, max_money and
        // min_money are overwritten on every call.
        this.orders = json.optInt("orders");

        // A fresh ContactInfo replaces any earlier one whenever the key exists.
        if(json.has("contact")) {
            contact = new ContactInfo();
            contact.parseFrom(json.getJSONObject("contact"));
        }

        if(json.has("audit_status"))
        {
            audit_status = json.getString("audit_status");
        }

        this.max_money = json.optInt("max_money");
        this.min_money = json.optInt("min_money");


        // optBoolean defaults to false, so checkin is reset when the key is missing.
        this.checkin = json.optBoolean("checkin");

        // New lists replace the previous ones, so reasons do not pile up across calls; a missing
        // or non-array key leaves them empty.
        this.cancel_reasons = new ArrayList<String>();
        JSONArray reasons = json.optJSONArray("cancel_reasons");
        if(reasons != null)
        {
            for (int i = 0; i < reasons.length(); i++)
            {
                this.cancel_reasons.add(reasons.optString(i));
            }
        }

        this.parking_cancel_reasons = new ArrayList<String>();
        JSONArray parking_cancel_reason = json.optJSONArray("parking_cancel_reasons");
        if(parking_cancel_reason != null)
        {
            for (int i = 0; i < parking_cancel_reason.length(); i++)
            {
                this.parking_cancel_reasons.add(parking_cancel_reason.optString(i));
            }
        }


        // parkings is not recreated here, so new spots are appended to those from earlier calls.
        JSONArray ceParking = json.optJSONArray("parkings");
        if(ceParking != null)
        {
            for (int i = 0; i < ceParking.length(); i++)
            {
                ParkingSpot parking = new ParkingSpot();
                // A spot whose parse throws is logged and skipped while the loop goes on. A spot
                // is added only after its parse succeeds.
                try
                {
                    parking.parse(ceParking.optJSONObject(i));
                    this.parkings.add(parking);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        // Each item must be an object with "img" and "link". A missing one throws JSONException
        // and ends the whole method, unlike the parking loop, which passes over bad entries.
        JSONArray msgInfo = json.optJSONArray("bridge");
        if(msgInfo != null)
        {
            for(int i = 0; i < msgInfo.length(); i++)
            {
                AdInfo info = new AdInfo();
                info.setImg(msgInfo.getJSONObject(i).getString("img"));
                info.setLink(msgInfo.getJSONObject(i).getString("link"));
                this.info.add(info);
            }
        }

        // Same item shape as "bridge", appended to begin_bridge; loading_bridge below follows the
        // same pattern.
        JSONArray begin_msgInfo = json.optJSONArray("begin_bridge");
        if(begin_msgInfo != null)
        {
            for(int i = 0; i < begin_msgInfo.length(); i++)
            {
                AdInfo beginInfo = new AdInfo();
                beginInfo.setImg(begin_msgInfo.getJSONObject(i).getString("img"));
                beginInfo.setLink(begin_msgInfo.getJSONObject(i).getString("link"));
                this.begin_bridge.add(beginInfo);
            }
        }

        JSONArray loading_msgInfo = json.optJSONArray("loading_bridge");
        if(loading_msgInfo != null)
        {
            for(int i = 0; i < loading_msgInfo.length(); i++)
            {
                AdInfo loadingInfo = new AdInfo();
                loadingInfo.setImg(loading_msgInfo.getJSONObject(i).getString("img"));
                loadingInfo.setLink(loading_msgInfo.getJSONObject(i).getString("link"));
                this.loading_bridge.add(loadingInfo);
            }
        }

        // versionC is replaced only when the key exists.
        if(json.has("version"))
            versionC = new VersionInfo(json.optJSONObject("version"));


        // Only the template's "id" and "name" are kept, in template_id and name; either stays as
        // before if its key is missing.
        if(json.optJSONObject("price_template") != null)
        {
            JSONObject pot = json.optJSONObject("price_template");
            if(pot.has("id"))
                template_id = pot.optString("id");

            if(pot.has("name"))
                name = pot.optString("name");
        }

    }
}
