/*
 * Holds one dispatch order's data for the driver app, filled either from a push message's JSON
 * text or from a CEDJOrderInfo core entity. initWithJson parses the text and passes its order,
 * info, user, report and gift sub-objects to the matching init methods in that sequence, each
 * reading only its own keys. initWithCEDJOrderInfo instead copies fields straight from the
 * entity's parts. updateUserDistance later refreshes the two distance fields from the driver's
 * current position. setID has to run before initWithJson, because the sleep lookup matches keys
 * against mID.
 */
package com.gallano.djdriver.entity;

import android.text.format.DateFormat;

import com.gartetia.taxi.core.CoreMisc;
import com.gartetia.taxi.core.CoreMisc.TXOrderStatus;
import com.gartetia.taxi.core.djentity.CEDJBase;
import com.gartetia.taxi.core.djentity.CEDJBase.OrderType;
import com.gartetia.taxi.core.djentity.CEDJBase.PushOrderType;
import com.gartetia.taxi.core.djentity.CEDJOrder;
import com.gartetia.taxi.core.djentity.CEDJOrderInfo;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.util.OrderLauncher;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfo implements Serializable, Cloneable {
    private static final long serialVersionUID = 3L;
    public String title = "";
    public int reward = 0;
    public int coupon;
    public String createFrom;
    /**
     * initWithCEDJOrderInfo sets this from the same mDiscount source as discount, so after that
     * call the two fields hold the same value.
     */
    public double mDiscount;
    public String partner_name;
    /**
     * Distinct from createFrom: this field is only set from the info JSON's create_from key, while
     * createFrom is only copied from the core entity.
     */
    public String create_from = "";

    /**
     * Read with optLong, so a push whose order object lacks order_start resets it to 0.
     */
    public long order_start;

    public double  origin;
    public int    one_origin;
    /**
     * Distance from the r_lat/r_lng point to the driver; the core entity's value is copied as-is
     * and updateUserDistance recomputes it.
     */
    public double r_distance;
    public int    taxi_num;


    public int     yongjin;

    /**
     * Both group lists and imgL are assigned by reference in initWithCEDJOrderInfo, so they share
     * the core entity's lists, and clone() shares them as well.
     */
    public ArrayList<CEDJOrder.GroupInfo>  groupAdmin;
    public ArrayList<CEDJOrder.GroupInfo>  groupUsers;
    public ArrayList<String>               imgL = new  ArrayList<String>();

    public String  create_from_name = "";
    public String  dj_mobile = "";
    public String  type_name = "";
    public String  topos = "";
    public double  topos_lat = 0.0;
    public double  topos_lng = 0.0;

    public String  dd_name = "";
    public String  dd_phone = "";
    public String  password = "";
    public String  comment = "";
    public boolean jump_togo = false;
    public String  car = "";

    public String mClientAgent;
    public boolean isLm = false;

    public String mChatGroup;
    public int    mUseCoupon;
    public String order_tonum = "";
    public boolean assign_push = false;

    /**
     * Java runs every field initializer before this body, wherever the field is declared, so where
     * both set a value the constructor's assignment is the one that holds; valid_time and
     * valid_time1 start at 40 here.
     */
    public OrderInfo() {
        user_msg = "";
        user_notice = "";
        user_name = "";
        user_mobile = "";
        valid_time = 40;
        valid_time1 = 40;
        is_played = false;
        audio_name = "";
        create_time = 0L;
        call_time = 0L;
        order_time = 0L;
        user_plateno = "";
        startloc = "";
        endloc = "";
        startmeter = 0.0;
        endmeter = 0.0;
        distance = 0.0;
        waitfee = 0.0;
        originfee = 0.0;
        totalfee = 0.0;
        budget = 0.0;
        discount = 0.0;
        invoicetitle = "";
        invoicecontent = "";
        invoiceaddress = "";
        invoicepostcode = "";
        ordersrc = "";
        starttime = 0L;
        endtime = 0L;
        memo = "";
        discountdesc = "";
        car_type = "";
        trans_type = "";
        order_type = OrderType.Drunk;
        r_lat = 0.0;
        r_lng = 0.0;
        start_time = 0L;
        end_time = 0L;
        company = "";
        distance_limit = "";
        mSleep = 0;
        mID = "";
        mVip = 0;
    }

    /**
     * Shallow copy through Object.clone: reference fields are copied as references, so lists such
     * as imgL and groupUsers stay shared with the original. Null is returned only if cloning is
     * refused, which cannot happen while the class implements Cloneable.
     */
    @Override
    public Object clone() {
        OrderInfo o = null;
        try {
            o = (OrderInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    public boolean isShowGrab = true;
    public String flight_detail = "";
    public String flight_detail_link = "";
    public boolean isShowDetail = false;

    /**
     * A null id is ignored and the previous mID is kept, which is empty by default.
     */
    public void setID(String id) {
        if (id != null) {
            mID = id;
        }
    }

    /**
     * Coordinates at or below 0.1 count as unset. If the driver's position is unset nothing
     * changes, and each distance is recomputed only when its own point is set. The DistanceUtil
     * result is divided by 1000, so 2500 becomes 2.5.
     */
    public void updateUserDistance(double dj_lat, double dj_lng) {
        if (dj_lat > 0.1 && dj_lng > 0.1) {
            if (this.user_lat > 0.1 && this.user_lng > 0.1) {
                // 计算经纬度差
                user_distance = DistanceUtil.getDistance(new LatLng(user_lat, user_lng), new LatLng(dj_lat, dj_lng));
                user_distance /= 1000;
            }
            if (r_lat > 0.1 && r_lng > 0.1) {
                r_distance = DistanceUtil.getDistance(new LatLng(r_lat, r_lng), new LatLng(dj_lat, dj_lng));
                r_distance /= 1000;
            }
        }
    }

    /**
     * Appends the local time, formatted down to the second, as a ts query parameter, so the
     * returned URL text changes from one second to the next.
     */
    public String getAudioUrlTs() {
        CharSequence sSysTime = DateFormat.format("yyyy-MM-dd-HH-mm-ss", System.currentTimeMillis());
        return audio_url + "?ts=" + sSysTime.toString();
    }

    /**
     * The three checked exceptions are printed and swallowed, so any fields set before the failure
     * stay set. Unchecked errors, such as a NumberFormatException from coordinate or time parsing,
     * are not caught here and reach the caller.
     */
    public void initWithJson(String message) {
        try {
            parsePushJson(message);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * cedjOrder must be non-null, and each of its parts (mOrder, mInfo, mUser, mPartner) is read
     * only when that part is non-null. Later blocks can override earlier ones: a non-empty mUser
     * mobile replaces the mobile copied from mOrder.
     */
    public void initWithCEDJOrderInfo(CEDJOrderInfo cedjOrder) {
        if (cedjOrder.mOrder != null) {
            order_no = cedjOrder.mOrder.mNO;
            order_id = cedjOrder.mOrder.mID;
            create_time = cedjOrder.mOrder.mCreateTime;
            order_time = cedjOrder.mOrder.mOrderTime;
            call_time = cedjOrder.mOrder.mCallTime;
            partner_name = cedjOrder.mOrder.partner_name;
            // mOrderFrom must be non-null here. The comparison ignores case, so "web" and "WEB"
            // take the same branch, and any unmatched value falls through to the last branch.
            if (cedjOrder.mOrder.mOrderFrom.equalsIgnoreCase("CALLCENTER"))
                ordersrc = "呼叫中心";
            else if (cedjOrder.mOrder.mOrderFrom.equalsIgnoreCase("CUSTOMERCALL"))
                ordersrc = "客户直接呼叫";
            else if (cedjOrder.mOrder.mOrderFrom.equalsIgnoreCase("WEB"))
                ordersrc = "网页";
            else if (cedjOrder.mOrder.mOrderFrom.equalsIgnoreCase("APP"))
                ordersrc = MainApp.i + "客户端";
            else
                ordersrc = "其它";

            startloc = cedjOrder.mOrder.mStartLoc;
            endloc = cedjOrder.mOrder.mEndLoc;
            user_name = cedjOrder.mOrder.mUsername;
            user_plateno = cedjOrder.mOrder.mPlateNo;
            user_mobile = cedjOrder.mOrder.mMobile;
            discount = cedjOrder.mOrder.mDiscount;
            mVip = cedjOrder.mOrder.mVip;
            discountdesc = cedjOrder.mOrder.mDiscountDesc;
            budget = cedjOrder.mOrder.mBudget;
            car_type = cedjOrder.mOrder.car_type;
            trans_type = cedjOrder.mOrder.trans_type;
            order_type = cedjOrder.mOrder.order_type;
            r_lat = cedjOrder.mOrder.r_lat;
            r_lng = cedjOrder.mOrder.r_lng;
            start_time = cedjOrder.mOrder.start_time;
            end_time = cedjOrder.mOrder.end_time;
            r_distance = cedjOrder.mOrder.r_distance;
            distance_limit = cedjOrder.mOrder.mDistanceLimit;
            mChatGroup = cedjOrder.mOrder.mChatGroup;
            mUseCoupon = cedjOrder.mOrder.mUseCoupon;
            mClientAgent = cedjOrder.mOrder.mClientAgent;

            groupAdmin = cedjOrder.mOrder.groupAdmin;
            groupUsers = cedjOrder.mOrder.groupUsers;
            imgL = cedjOrder.mOrder.imgL;
            coupon = cedjOrder.mOrder.mCoupon;
            createFrom = cedjOrder.mOrder.create_from;

            create_from_name = cedjOrder.mOrder.create_from_name;
            taxi_num        = cedjOrder.mOrder.taxi_num;
            dj_mobile       = cedjOrder.mOrder.dj_mobile;
            type_name        = cedjOrder.mOrder.type_name;
            topos            = cedjOrder.mOrder.topos;
            topos_lat       = cedjOrder.mOrder.topos_lat;
            topos_lng       = cedjOrder.mOrder.topos_lng;
            dd_name         = cedjOrder.mOrder.dd_name;
            dd_phone        = cedjOrder.mOrder.dd_phone;
            password        = cedjOrder.mOrder.password;
            comment         = cedjOrder.mOrder.comment;
            jump_togo       = cedjOrder.mOrder.jump_togo;

            order_start     = cedjOrder.mOrder.order_start;

            isLm = cedjOrder.mOrder.isLm;
            yongjin = cedjOrder.mOrder.yongjin;
            one_origin = cedjOrder.mOrder.one_origin;
            origin = cedjOrder.mOrder.mOrigin;
            mDiscount = cedjOrder.mOrder.mDiscount;
        }

        // user_distance is copied exactly as delivered; updateUserDistance recomputes it later
        // from user_lat and user_lng.
        if (cedjOrder.mInfo != null) {
            user_lat = cedjOrder.mInfo.mUserLatitude;
            user_lng = cedjOrder.mInfo.mUserLongitude;
            user_pos = cedjOrder.mInfo.mUserPos;
            user_distance = cedjOrder.mInfo.mUserDistance;
            user_msg = cedjOrder.mInfo.mUserMsg;
            audio_url = cedjOrder.mInfo.mUserAudio;
        }

        if (cedjOrder.mUser != null && cedjOrder.mUser.mMobile != null && cedjOrder.mUser.mMobile.length() > 0) {
            user_mobile = cedjOrder.mUser.mMobile;
        }

        if (cedjOrder.mPartner != null) {
            company = cedjOrder.mPartner.mCompany;
        }

        // Whenever mOrder exists, its ceCar must be non-null too; car is the car name and colour
        // joined by a single space.
        if (cedjOrder.mOrder != null) {
            car = cedjOrder.mOrder.ceCar.car_name + " " + cedjOrder.mOrder.ceCar.color;
            order_tonum = cedjOrder.mOrder.order_tonum;
        }

        // Set back to true on every copy, whatever value it held before.
        isShowGrab = true;

        if (cedjOrder.mOrder != null) {
            flight_detail = cedjOrder.mOrder.flight_detail;
            flight_detail_link = cedjOrder.mOrder.flight_detail_link;
        }

    }

    /**
     * Report pushes only supply id and audio. audio_name is the text after the last slash, so
     * a/b/c.mp3 gives c.mp3; a URL with no slash gives the whole string, because lastIndexOf
     * returns -1.
     */
    public void initReportWithJson(JSONObject obj) throws JSONException {
        if (obj.has("id")) {
            order_id = obj.getInt("id");
        }

        if (obj.has("audio")) {
            audio_url = obj.getString("audio");
            String name = audio_url;
            audio_name = name.substring(name.lastIndexOf("/") + 1);
        }
    }

    /**
     * countdown is written to both valid_time and valid_time1, so the countdown shown on screen
     * restarts from the new value.
     */
    public void initGiftWithJson(JSONObject obj) throws JSONException {
        if (obj.has("id")) {
            order_id = obj.getInt("id");
        }

        if (obj.has("price")) {
            price = obj.getInt("price");
        }

        if (obj.has("countdown")) {
            valid_time = obj.getInt("countdown");
            valid_time1 = valid_time;
        }
    }

    /**
     * Most keys overwrite their field only when present, so constructor defaults survive
     * otherwise. status, order_start, yongjin and assign_push are assigned even when their keys
     * are absent.
     */
    public void initOrderWithJson(JSONObject obj) throws JSONException, MalformedURLException, ParseException {
        if (obj.has("id")) {
            order_id = obj.getInt("id");
        }

        if (obj.has("push_note")) {
            push_note = obj.getString("push_note");
        }

        if (obj.has("order_no")) {
            order_no = obj.getString("order_no");
        }

        // A push with no status key is treated as timed out rather than left unknown.
        if (obj.has("status")) {
            String status = obj.getString("status");
            order_status = CoreMisc.parseOrderStatus(status);
        } else {
            order_status = TXOrderStatus.ORDER_STATUS_TIMEOUT;
        }

        // Both values are read as doubles and truncated, so 3.7 becomes 3.
        if (obj.has("priceplus")) {
            price_plus = (int) obj.getDouble("priceplus");
        }

        if (obj.has("timeplus")) {
            time_plus = (int) obj.getDouble("timeplus");
        }

        if (obj.has("countdown")) {
            valid_time = obj.getInt("countdown");
            valid_time1 = valid_time;
        }

        // The mapping ignores case. A JSON null or unrecognised text gives Drunk, while an empty
        // string leaves order_type as it was.
        if (obj.has("type")) {
            if (!obj.isNull("type")) {
                String value = obj.getString("type");
                if (value != null && value.length() != 0) {
                    if (value.equalsIgnoreCase("rdrunk")) {
                        order_type = OrderType.RDrunk;
                    } else if (value.equalsIgnoreCase("business")) {
                        order_type = OrderType.Business;
                    } else if (value.equalsIgnoreCase("training")) {
                        order_type = OrderType.Training;
                    } else if (value.equalsIgnoreCase("long")) {
                        order_type = OrderType.Long;
                    } else if (value.equalsIgnoreCase("baoche")) {
                        order_type = OrderType.Baoche;
                    } else if (value.equalsIgnoreCase("zhisong")) {
                        order_type = OrderType.ZhiSong;
                    } else if (value.equalsIgnoreCase("parking")) {
                        //代泊
                        order_type = OrderType.Parking;
                    } else if (value.equalsIgnoreCase("pickup")) {
                        //顺风车
                        order_type = OrderType.Pickup;
                    } else {
                        //默认为drunk
                        order_type = OrderType.Drunk;
                    }
                }
            } else {
                order_type = OrderType.Drunk;
            }
        }

        // Null or empty values keep the previous car_type; trans_type below follows the same rule.
        if (obj.has("car_type") && !obj.isNull("car_type")) {
            String value = obj.getString("car_type");
            if (value != null && value.length() != 0) {
                car_type = value;
            }
        }

        if (obj.has("trans_type") && !obj.isNull("trans_type")) {
            String value = obj.getString("trans_type");
            if (value != null && value.length() != 0) {
                trans_type = value;
            }
        }

        // An absent key keeps the current value, but a key present with null or empty text is
        // replaced by the fixed text 未知; endloc follows the same rule.
        if (obj.has("startloc")) {
            if (!obj.isNull("startloc")) {
                String value = obj.getString("startloc");
                if (value != null && value.length() != 0) {
                    startloc = value;
                } else {
                    startloc = "未知";
                }
            } else {
                startloc = "未知";
            }
        }

        if (obj.has("endloc")) {
            if (!obj.isNull("endloc")) {
                String value = obj.getString("endloc");
                if (value != null && value.length() != 0) {
                    endloc = value;
                } else {
                    endloc = "未知";
                }
            } else {
                endloc = "未知";
            }
        }

        // Coordinates arrive as text, and getString also returns the text of a JSON number.
        // Non-numeric text throws a NumberFormatException, which nothing in this class catches.
        if (obj.has("latitude") && !obj.isNull("latitude")) {
            String value = obj.getString("latitude");
            if (value != null && value.length() != 0) {
                r_lat = Double.parseDouble(value);
            }
        }

        if (obj.has("longitude") && !obj.isNull("longitude")) {
            String value = obj.getString("longitude");
            if (value != null && value.length() != 0) {
                r_lng = Double.parseDouble(value);
            }
        }

        // Parsed with Long.parseLong, so a decimal such as 12.5 throws instead of being truncated.
        if (obj.has("start_time") && !obj.isNull("start_time")) {
            String value = obj.getString("start_time");
            if (value != null && value.length() != 0) {
                start_time = Long.parseLong(value);
            }
        }

        if (obj.has("end_time") && !obj.isNull("end_time")) {
            String value = obj.getString("end_time");
            if (value != null && value.length() != 0) {
                end_time = Long.parseLong(value);
            }
        }

        if (obj.has("distance_limit") && !obj.isNull("distance_limit")) {
            String value = obj.getString("distance_limit");
            if (value != null && value.length() != 0) {
                distance_limit = value;
            }
        }

        if (obj.has("title") && !obj.isNull("title")) {
            String value = obj.getString("title");
            if (value != null && value.length() != 0) {
                title = value;
            }
        }

        // A reward that fails to parse is ignored and the previous value kept, so 12.5 leaves
        // reward unchanged.
        if (obj.has("reward") && !obj.isNull("reward")) {
            String value = obj.getString("reward");
            try {
                reward = Integer.parseInt(value);
            } catch (Exception e) {
            }
        }

        order_start = obj.optLong("order_start");

        // optInt returns 0 for a missing or unparsable value.
        yongjin =  obj.optInt("yongjin");

        // assign_push is set first. When one_origin is missing, optString gives an empty string,
        // Integer.valueOf throws, and one_origin keeps its previous value.
        try{

            // Boolean.valueOf gives true only for the text "true" in any letter case; a missing
            // key gives false.
            assign_push = Boolean.valueOf(obj.optString("assign_push"));
            one_origin  = Integer.valueOf(obj.optString("one_origin"));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * from and create_from are read with optString, so they become empty strings when their keys
     * are absent.
     */
    public void initInfoWithJson(JSONObject obj) throws JSONException, MalformedURLException, ParseException {
        if (obj.has("user_distance")) {
        }

        if (obj.has("user_lat")) {
            user_lat = obj.getDouble("user_lat");
        }

        if (obj.has("user_lng")) {
            user_lng = obj.getDouble("user_lng");
        }

        if (obj.has("user_pos")) {
            user_pos = obj.getString("user_pos");
        }

        if (obj.has("user_notice")) {
            user_notice = obj.getString("user_notice");
        }

        if (obj.has("audio")) {
            audio_url = obj.getString("audio");
            String name = audio_url;
            audio_name = name.substring(name.lastIndexOf("/") + 1);
        }

        if (obj.has("msg")) {
            user_msg = obj.getString("msg");
        }

        from = obj.optString("from");
        // Must follow the from assignment, because isLmOrder receives this object with every field
        // parsed so far, including from.
        isLm = OrderLauncher.isLmOrder(this);
        create_from = obj.optString("create_from");

        // the template URL is the text between the first pair of single quotes
        String template = obj.optString("template");

        // Example: the text a'b'c gives start 1 and end 3, so templateUrl becomes b. With no
        // closing quote, or with the first quote at index 0, templateUrl keeps its previous value.
        int start = template.indexOf("'");
        if (start > 0) {
            int end = template.indexOf("'", start + "'".length());
            if (end > start) {
                templateUrl = template.substring(start + "'".length(), end);
            }
        }
    }

    /**
     * The user object's mobile replaces any mobile set earlier in the same message.
     */
    public void initUserWithJson(JSONObject obj) throws JSONException, MalformedURLException, ParseException {
        if (obj.has("mobile")) {
            user_mobile = obj.getString("mobile");
        }
    }

    /**
     * The type key selects push_type, and unmatched text leaves the WEIXIN_ORDER default.
     * Sub-objects are then handled in a fixed order, so where two of them write the same field the
     * later one wins; for example, report's audio overrides info's.
     */
    private void parsePushJson(String info) throws MalformedURLException, ParseException, JSONException {
        JSONObject jsonObject = new JSONObject(info);
        if (jsonObject.has("type")) {
            String type = jsonObject.getString("type");
            if (type.equals("push_dj_order")) {
                push_type = PushOrderType.PUSH_ORDER;
            } else if (type.equals("weixin_dj_order")) {
                push_type = PushOrderType.WEIXIN_ORDER;
            } else if (type.equals("push_report")) {
                push_type = PushOrderType.PUSH_REPORT;
            } else if (type.equals("push_gift")) {
                push_type = PushOrderType.PUSH_GIFT;
            }
        }

        if (jsonObject.has("order")) {
            JSONObject order = jsonObject.getJSONObject("order");
            initOrderWithJson(order);
        }

        if (jsonObject.has("info")) {
            JSONObject info_obj = jsonObject.getJSONObject("info");
            initInfoWithJson(info_obj);
        }

        if (jsonObject.has("user")) {
            JSONObject user_obj = jsonObject.getJSONObject("user");
            initUserWithJson(user_obj);
        }

        if (jsonObject.has("report")) {
            JSONObject user_obj = jsonObject.getJSONObject("report");
            initReportWithJson(user_obj);
        }

        if (jsonObject.has("gift")) {
            JSONObject user_obj = jsonObject.getJSONObject("gift");
            initGiftWithJson(user_obj);
        }

        // Scans the sleep object's keys for one equal to mID. A match stores its int and returns
        // at once, so the assign_push step below is skipped for that message.
        if (jsonObject.has("sleep")) {
            JSONObject user_obj = jsonObject.getJSONObject("sleep");
            Iterator iter = user_obj.keys();

            while (iter.hasNext()) {
                String key = (String) iter.next();
                if (key != null) {
                    if (key.equals(mID)) {
                        mSleep = user_obj.getInt(key);
                        return;
                    }
                }
            }
        }

        // A top-level assign_push overrides the value read from the order object.
        if (jsonObject.has("assign_push")) {
            try {
                this.assign_push = Boolean.valueOf(jsonObject.optString("assign_push"));
            } catch (Exception e) {
                this.assign_push = Boolean.valueOf(false);
            }
        }
    }

    public String from = "";
    /**
     * The default kept when the type key is missing or unmatched.
     */
    public CEDJBase.PushOrderType push_type = CEDJBase.PushOrderType.WEIXIN_ORDER;
    public CEDJBase.OrderType order_type = CEDJBase.OrderType.Drunk;
    public int order_id = 0;
    public String order_no = "";
    public String templateUrl = "";
    /**
     * Stays UNKNOWN until an order object is parsed, which then sets either the parsed status or
     * TIMEOUT.
     */
    public CoreMisc.TXOrderStatus order_status = CoreMisc.TXOrderStatus.ORDER_STATUS_UNKNOWN;
    // 加价
    public int price_plus = 0;
    public int time_plus = 0;

    // 用户经纬度(百度坐标系)
    public double user_distance = 0.0;
    public String user_pos = "";
    public double user_lng = 0.0;
    public double user_lat = 0.0;
    public String user_msg = "";
    public String user_notice;
    public String user_name;
    public String user_mobile;
    public int price;
    /**
     * Countdown from the push, 40 unless a countdown key sets it.
     */
    public int valid_time;
    public int valid_time1;// 用于界面倒计时
    public boolean is_played;
    public String audio_url = "";
    public String audio_name = "";
    /**
     * Value from the sleep object's entry for mID; stays 0 when no key matches.
     */
    public int mSleep;

    /**
     * Key used for the sleep lookup; set through setID.
     */
    public String mID;

    public int  mVip;
    public long create_time;
    public long call_time;
    public long order_time;
    public String user_plateno;
    public String ordersrc;
    public String startloc;
    public String endloc;
    public double startmeter;
    public double endmeter;
    public double distance;
    public double waitfee;
    public double originfee;
    public double totalfee;
    public long starttime;
    public long endtime;
    public String memo;
    public String discountdesc;
    public double budget;
    public String company;
    public String distance_limit;
    public double r_lng;
    public double r_lat;
    public double discount;
    public long start_time;
    public long end_time;
    public String car_type;
    public String trans_type;
    public String push_note;
    // 发票信息
    public String invoicetitle;
    public String invoicecontent;
    public String invoiceaddress;
    public String invoicepostcode;

}
