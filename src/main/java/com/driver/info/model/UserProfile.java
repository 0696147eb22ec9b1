/*
 * Reads a user's name and avatar from the "name" and "avatar" keys of a JSON object; an absent key
 * leaves that field at its current value, initially null.
 */
package com.driver.info.model;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile extends BaseModel {
    public String name;
    public String avatar;

    @Override
    public void fillFromJson(JSONObject json) throws JSONException, MalformedURLException, ParseException {
        if (json.has("name")) {
            name = json.getString("name");
        }

        if (json.has("avatar")) {
            avatar = json.getString("avatar");
        }
    }
}
