/*
 * Holds one partner's profile, account and location data as public fields that callers read
 * directly. The constructor gives every field a starting value except mDriverID, mImUser and
 * mImPwd. Strings start empty, numbers start at zero, mIsAdmin starts false, the city and domicile
 * start with a fixed city string, and the family list starts empty. initWithJson then copies
 * values from a JSON object but touches only fields whose keys are present. Absent keys keep what
 * the object held before, so a second call merges into the first. getTitle exposes the name read
 * from the "name" key.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CEDJPartner extends CEDJBase
{
    private static final long serialVersionUID = 3L;
    /**
     * Phone numbers from the "family" array; empty entries are dropped while parsing.
     */
    public List<String> mFamilyNumbers;
    /**
     * Filled from the first of "id", "user_id" or "userid" that exists and parsed with
     * Integer.valueOf, so a value beyond int range throws NumberFormatException even though the
     * field is a long.
     */
    public long mID;
    public String out_name;
    public String out_avatar;
    public String mToken;
    public String mImUser;
    public String mImPwd;
    public String mName;
    public String mMobile;
    public String mPassword;
    public String mAvatar;
    public long mLevel;
    public double mLevel2;
    public String mCity;
    public String mDomicile;
    public String mIDCard;
    public String mDriverID;
    public double mDistance;
    public double mLatitude;
    public double mLongitude;
    public long mCommentCount;
    public long mOrderCount;
    public double mBalance;
    public String mStatus;
    public String mInviteCode;
    public String mDrivingTypes;
    public String mCompany;
    public long mYear;
    public long mIsBack;
    public boolean mIsAdmin;

    public String template_id;
    public String name;
    public String is_zd;

    /**
     * Strings start empty rather than null, except mDriverID, mImUser and mImPwd, which stay null
     * until their keys appear in the JSON.
     */
    public CEDJPartner()
    {
        mID = 0;
        out_name = "";
        out_avatar = "";

        mToken = "";
        mName = "";
        mMobile = "";
        mPassword = "";
        mAvatar = "";
        mLevel = 0;
        mLevel2 = 0.0f;
        mCity = "北京";
        mDomicile = "北京";
        mIDCard = "";
        mDistance = 0.0f;
        mCommentCount = 0;
        mStatus = "";
        mYear = 0;
        mBalance = 0.0f;
        mInviteCode = "";
        is_zd = "";
        mLatitude = 0.0f;
        mLongitude = 0.0f;
        mOrderCount = 0;
        mDrivingTypes = "";
        mCompany = "";
        mIsBack = 0;
        mIsAdmin = false;
        template_id = "";
        name = "";
        mFamilyNumbers = new ArrayList<String>();
    }

    /**
     * Returns mName, which stays empty until a JSON "name" key has been read.
     */
    public String getTitle()
    {
        return mName;
    }

    /**
     * Every key is optional, and a missing key leaves its field as it was. Numeric fields arrive
     * as strings and are parsed only when non-empty, so "" keeps the old number. Text such as
     * "abc" throws NumberFormatException and stops the method midway, leaving the fields read
     * before it already updated.
     */
    public void initWithJson(JSONObject json) throws JSONException, MalformedURLException, ParseException
    {
        // Key precedence is "id", then "user_id", then "userid"; e.g.
        // {"user_id":"42","userid":"7"} sets mID to 42.
        String value = null;
        if(json.has("id"))
        {
            value = json.getString("id");
        }
        else if(json.has("user_id"))
        {
            value = json.getString("user_id");
        }
        else if(json.has("userid"))
        {
            value = json.getString("userid");
        }
        if(value != null && value.length() > 0)
        {
            mID = Integer.valueOf(value);
        }

        // Reset so the year check cannot reuse the id string when "year" is absent.
        value = null;
        if(json.has("year"))
        {
            value = json.getString("year");
        }
        if(value != null && value.length() > 0)
        {
            mYear = Integer.valueOf(value);
        }
        if(json.has("uid"))
        {
            mToken = json.getString("uid");
        }
        if(json.has("is_zd"))
        {
            is_zd = json.getString("is_zd");
        }
        if(json.has("password"))
        {
            mPassword = json.getString("password");
        }
        if(json.has("picture"))
        {
            mAvatar = json.getString("picture");
        }
        // Read after "picture", so "avatar" wins when both keys are present.
        if(json.has("avatar"))
        {
            mAvatar = json.getString("avatar");
        }
        if(json.has("card"))
        {
            mIDCard = json.getString("card");
        }
        // Read after "card", so "idCard" wins when both are present.
        if(json.has("idCard"))
        {
            mIDCard = json.getString("idCard");
        }
        if(json.has("phone"))
        {
            mMobile = json.getString("phone");
        }
        // Read after "phone", so "mobile" wins when both are present.
        if(json.has("mobile"))
        {
            mMobile = json.getString("mobile");
        }
        if(json.has("name"))
        {
            mName = json.getString("name");
        }
        if(json.has("city"))
        {
            mCity = json.getString("city");
        }
        if(json.has("domicile"))
        {
            mDomicile = json.getString("domicile");
        }
        if(json.has("out_name"))
        {
            out_name = json.getString("out_name");
        }
        if(json.has("out_avatar"))
        {
            out_avatar = json.getString("out_avatar");
        }
        if(json.has("driver_id"))
        {
            mDriverID = json.getString("driver_id");
        }
        // The counts, level and is_back go through Integer.valueOf, so a decimal string like "4.5"
        // throws NumberFormatException. level2, the coordinates, balance and distance use
        // Double.valueOf and accept decimals.
        if(json.has("comment_count"))
        {
            value = json.getString("comment_count");
            if(value != null && value.length() > 0)
            {
                mCommentCount = Integer.valueOf(value);
            }
        }
        if(json.has("order_count"))
        {
            value = json.getString("order_count");
            if(value != null && value.length() > 0)
            {
                mOrderCount = Integer.valueOf(value);
            }
        }
        if(json.has("status"))
        {
            mStatus = json.getString("status");
        }
        if(json.has("driving_types"))
        {
            mDrivingTypes = json.getString("driving_types");
        }
        if(json.has("level"))
        {
            value = json.getString("level");
            if(value != null && value.length() > 0)
            {
                mLevel = Integer.valueOf(value);
            }
        }
        if(json.has("level2"))
        {
            value = json.getString("level2");
            if(value != null && value.length() > 0)
            {
                mLevel2 = Double.valueOf(value);
            }
        }
        if(json.has("longitude"))
        {
            value = json.getString("longitude");
            if(value != null && value.length() > 0)
            {
                mLongitude = Double.valueOf(value);
            }
        }
        if(json.has("latitude"))
        {
            value = json.getString("latitude");
            if(value != null && value.length() > 0)
            {
                mLatitude = Double.valueOf(value);
            }
        }
        if(json.has("balance"))
        {
            value = json.getString("balance");
            if(value != null && value.length() > 0)
            {
                mBalance = Double.valueOf(value);
            }
        }
        if(json.has("distance"))
        {
            value = json.getString("distance");
            if(value != null && value.length() > 0)
            {
                mDistance = Double.valueOf(value);
            }
        }
        if(json.has("invite_code"))
        {
            mInviteCode = json.getString("invite_code");
        }
        if(json.has("company"))
        {
            mCompany = json.getString("company");
        }
        if (json.has("family"))
        {
            JSONArray family = json.getJSONArray("family");
            if (family != null)
            {
                // The old list is cleared only when a "family" array is present. Each element is
                // cast to String, so a numeric element throws ClassCastException.
                mFamilyNumbers.clear();
                for (int i = 0; i != family.length(); ++i)
                {
                    String number = (String)family.get(i);
                    // Empty strings are skipped; e.g. ["", "x"] yields a single entry.
                    if (number != null && !number.equals(""))
                    {
                        mFamilyNumbers.add(number);
                    }
                }
            }
        }
        if(json.has("is_back"))
        {
            value = json.getString("is_back");
            if(value != null && value.length() > 0) {
                mIsBack = Integer.valueOf(value);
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
        if(json.has("is_admin"))
        {
            // getBoolean accepts a JSON boolean or the strings "true"/"false" in any case;
            // anything else throws JSONException.
            mIsAdmin = json.getBoolean("is_admin");
        }
    }
}
