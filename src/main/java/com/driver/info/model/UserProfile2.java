/*
 * Holds a user's profile as public fields, seeded with defaults in the constructor and then
 * updated in place by fromJson from a server JSON object. Keys absent from the object leave their
 * fields as they are, and where two keys feed one field the one read later wins. Numeric values
 * arrive as text and are parsed with Integer.valueOf or Double.valueOf; a parse failure throws and
 * stops the update partway, keeping the fields already set.
 */
package com.driver.info.model;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile2 extends BaseModel {

    public long userId = 0;
    public String uid ;
    public String name ;
    public String phone;
    public String password;
    public String avatar;
    public long level;
    public double levelScore;
    public String city;
    public String domicile;
    public String idCard;
    public double latitude = 0;
    public double longitude = 0;
    public String driverId;
    public long commentCount = 0;
    public double distance = 0;
    public long orderCount = 0;
    public String status;
    public long year;
    public double balance = 0;
    public String inviteCode = "";
    public String drivingTypes = "";
    /**
     * Never null after construction; fromJson clears and refills it only when "family" is present.
     */
    public List<String> family;
    public String company = "";
    public long isBack = 0;
    public String imUser;
    public String imPassword;
    public boolean admin = false;
    public String remark = "";
    public String templateId = "";
    // The fee template's name, shown beside templateId; partner_config sends it in price_template.
    public String templateName = "";
    public String notes = "";


    public UserProfile2(){
        super();
        userId = 0;
        uid = "";// uid
        name = "";// name
        phone = "";// phone || mobile
        password = "";// password
        avatar = "";  // picture || avatar
        level = 0;// level
        levelScore = 0;// level2
        city = "北京"; // city
        domicile = "北京";// domicile
        idCard = "";// card || idCard
        distance = 0;// distance
        commentCount = 0;// comment_count
        status = "";// status
        year = 0; // year
        balance = 0;  // 账户余额
        inviteCode = "";  // 客户邀请码
        family = new ArrayList<>();
    }

    public void fromJson(JSONObject j) throws JSONException, MalformedURLException, ParseException {

        String s = null;

        // The id comes from the first key present among id, user_id and userid, and the others are
        // ignored, e.g. {"user_id":"42","userid":"7"} gives 42. The text must be an integer within
        // int range; the result is widened to long.
        if (j.has("id")) {
            s = j.getString("id");
        } else if (j.has("user_id")) {
            s = j.getString("user_id");
        } else if (j.has("userid")) {
            s = j.getString("userid");
        }

        if(s != null && s.length() > 0){
            userId = Integer.valueOf(s);
        }

        // Resetting s is needed: without it, a missing "year" key would re-parse the id text into
        // year.
        s = null;

        if (j.has("year")) {
            s = j.getString("year");
        }

        if(s != null && s.length() > 0){
            year = Integer.valueOf(s);
        }

        if(j.has("uid")){
            uid = j.getString("uid");
        }

        if(j.has("password")){
            password = j.getString("password");
        }

        if(j.has("picture")){
            avatar = j.getString("picture");
        }

        // Read after "picture", so avatar wins when both keys exist; card/idCard and phone/mobile
        // follow the same later-wins rule.
        if(j.has("avatar")){
            avatar = j.getString("avatar");
        }

        if(j.has("card")){
            idCard = j.getString("card");
        }

        if(j.has("idCard")){
            idCard = j.getString("idCard");
        }

        if(j.has("phone")){
            phone = j.getString("phone");
        }

        if(j.has("mobile")){
            phone = j.getString("mobile");
        }

        if(j.has("name")){
            name = j.getString("name");
        }

        if(j.has("city")){
            city = j.getString("city");
        }

        if(j.has("domicile")){
            domicile = j.getString("domicile");
        }

        if(j.has("driver_id")){
            driverId = j.getString("driver_id");
        }

        // Integer.valueOf accepts only whole numbers, so "3.0" throws NumberFormatException; the
        // result widens into the long field.
        if(j.has("comment_count")){
            s = j.getString("comment_count");
            if(s != null && s.length() > 0){
                commentCount = Integer.valueOf(s);
            }
        }

        if(j.has("order_count")){
            s = j.getString("order_count");
            if(s != null && s.length() > 0){
                orderCount = Integer.valueOf(s);
            }
        }

        if(j.has("status")){
            status = j.getString("status");
        }

        if(j.has("driving_types")){
            drivingTypes = j.getString("driving_types");
        }

        if(j.has("level")){
            s = j.getString("level");
            if(s != null && s.length() > 0){
                level = Integer.valueOf(s);
            }
        }

        // level2 is parsed as a double into levelScore, unlike level, which must be integer text.
        if(j.has("level2")){
            s = j.getString("level2");
            if(s != null && s.length() > 0){
                levelScore = Double.valueOf(s);
            }
        }

        if(j.has("longitude")){
            s = j.getString("longitude");
            if(s != null && s.length() > 0){
                longitude = Double.valueOf(s);
            }
        }

        if(j.has("latitude")){
            s = j.getString("latitude");
            if(s != null && s.length() > 0){
                latitude = Double.valueOf(s);
            }
        }

        if(j.has("balance")){
            s = j.getString("balance");
            if(s != null && s.length() > 0){
                balance = Double.valueOf(s);
            }
        }

        if(j.has("distance")){
            s = j.getString("distance");
            if(s != null && s.length() > 0){
                distance = Double.valueOf(s);
            }
        }

        if (j.has("invite_code")) {
            inviteCode = j.getString("invite_code") ;
        }

        if (j.has("company")) {
            company = j.getString("company");
        }

        // Old entries are cleared first; each element is cast to String, so a non-string element
        // throws ClassCastException, and empty strings are skipped.
        if (j.has("family")) {
            JSONArray jsonArray = j.getJSONArray("family");
            if(jsonArray != null){
                this.family.clear();
                for (int i = 0; i != jsonArray.length(); i++) {
                    String item = (String) jsonArray.get(i);
                    // 从JSONArray中取出的每一个元素都存入List<String>中


                    if (item != null && !item.equals("")) {
                        this.family.add(item);
                    }
                }
            }
        }

        if (j.has("is_back")) {
            s = j.getString("is_back");
            if(s != null && s.length() > 0) {
                this.isBack = Integer.valueOf(s);
            }
        }

        if(j.has("im_user")){
            imUser = j.getString("im_user");
        }

        if(j.has("im_pwd")){
            imPassword = j.getString("im_pwd");
        }

        // getBoolean accepts a JSON boolean or the text "true"/"false"; anything else throws
        // JSONException.
        if(j.has("is_admin")){
            admin = j.getBoolean("is_admin");
        }

    }


}
