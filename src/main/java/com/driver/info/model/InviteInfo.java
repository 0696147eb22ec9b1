/*
 * Reads invite text settings from JSON. The three text fields start empty and are replaced only
 * when their keys exist, so a later parse without a key keeps the earlier text.
 */
package com.driver.info.model;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteInfo extends BaseModel {
    public String textId;
    public String inviteText;
    public String inviteTextWeibo;
    public int inviteFanli;

    public InviteInfo() {
        textId = null;
        inviteText = null;
        inviteTextWeibo = null;
        inviteFanli = 0;

        textId = "";
        inviteText = "";
        inviteTextWeibo = "";
    }

    /**
     * 解析邀请文案
     *
     * @throws JSONException
     * @throws MalformedURLException
     * @throws ParseException
     */
    public void parse(JSONObject json) throws JSONException, MalformedURLException, ParseException {
        if (json.has("textid")) {
            textId = json.getString("textid");
        }
        if (json.has("invite_text")) {
            inviteText = json.getString("invite_text");
        }
        if(json.has("invite_text_weibo")){
            inviteTextWeibo = json.getString("invite_text_weibo");
        }
        // invite_fanli uses optInt, so it resets to 0 whenever the key is missing or not numeric.
        inviteFanli = json.optInt("invite_fanli");
    }

}
