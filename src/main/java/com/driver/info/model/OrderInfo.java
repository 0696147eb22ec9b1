/*
 * Holds one order as public fields and fills them from a server JSON object in a single pass of
 * fromJson. Each key is checked with has() and copied into its field, so absent keys keep the
 * field's current value, while the plain opt reads near the end overwrite on every call, with ""
 * or 0 when missing. Several fields are fed by two keys, and the later read wins, so the order of
 * the blocks decides the result. Numbers sent as text are parsed with Java's parse methods; a
 * NumberFormatException or JSONException stops the pass and leaves the fields set before it in
 * place.
 */
package com.driver.info.model;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfo extends BaseModel {

    /**
     * Read from "id" with getInt, which throws JSONException for non-numeric text; the same key is
     * also kept as text in idText at the end of fromJson.
     */
    public int rowId = 0;

    /**
     * Assigned on every fromJson call through optString, so it becomes "" when "order_id" is
     * absent rather than keeping its old value.
     */
    public String orderId = "";  //订单id

    public String orderNo = null;  //订单编号
    public String userId = "";
    public String status;
    public double pricePlus = 0;
    public double timePlus = 0;
    public long time = 0;
    public long orderTime = 0;
    public long callTime = 0;
    public int toNum = 0;
    public String payDesc = "";
    public int reward = 0;
    public String contactName = null;
    public String plateNo = null;
    public String phone = null;
    public String startLoc = "";
    public String endLoc = "";
    /**
     * Written first from "create_from" and then overwritten by "order_from" when that key exists;
     * fromUnion is tested between the two reads, so it sees the create_from value, or this field's
     * earlier value when that key is absent.
     */
    public String orderFrom = "";  //  create_from，创建来源
    public double discount = 0;
    public double budget = 0;
    public String discountDesc = "";  // 折扣描述文本
    public String discountDesc2 = "";  // 折扣描述文本2
    public String discountLabel = "";
    public String deposit = "";
    /**
     * Starts at 30 and only changes when "countdown" holds non-empty integer text.
     */
    public int countdown = 30;
    public int needPay = 0;
    public String carType = "";  // car_type
    public String transType = "";  // trans_type
    /**
     * Stays Drunk unless "type" names another known kind; unknown non-empty type text also maps
     * back to Drunk.
     */
    public OrderType orderType = OrderType.Drunk;  // 订单类型

    public double latitude = 0;
    public double longitude = 0;
    
    public long startTime = 0;  // 订单开始时间
    public long endTime = 0;
    public double rate = 0;  // 费率
    public String distanceLimit = "";
    public String title = "";
    public String position = "";
    public int vip = 0;
    public String typeCode = "";
    public String carTypeName = "";
    public String transTypeName = "";
    public int pickup = 0;
    public String cancelComment = "";  // cancel_comment
    public String taxiComment = "";  // taxi_comment司机点评
    public String duration = "";  //时长
    public long taxiTime = 0;  // taxitime接单时间
    
    public long actualStartTime = 0;  // start_time实际开始时间
    public long actualEndTime = 0;  // end_time实际结束时间
    public double distance = 0;  // 行驶里程数
    public double startMeter = 0;  // 起始表公里数
    public double endMeter = 0;  // 结束表公里数
    public double countOriginValue = 0;  // 费率
    public double origin = 0;  // 行驶金额
    public double feeWait = 0;  // 等待费
    public double djFee = 0;  // 代驾费
    public String chatGroup = "";  // 聊天群名
    public String clientAgent = "";  // 请求来源 android ios
    public int useCoupon = 0;
    /**
     * Starts empty and is replaced by a new list only when "imgs" is present; otherwise it keeps
     * its current contents.
     */
    public ArrayList<String> images = new ArrayList<>();
    public String djMobile = "";
    public String typeName = "";
    public String toPos = "";
    public double toLat = 0;
    public double toLng = 0;
    public String ddName = "";
    public String ddPhone = "";
    public String password = "";
    public String comment = "";
    public boolean jumpToGo = false;
    public String orderToNum = "";
    /**
     * Never null; fromJson only writes its title and subtitle, from the "car" object's car_name
     * and color.
     */
    public UserBasicInfo car = new UserBasicInfo();

    public String flightDetail = "";
    public String flightDetailLink = "";
    public String YMD = "";
    public int coupon;
    public String createFrom; // 创建来源
    public String createFromName; // 来源名称
    public int taxiNum;

    public long orderStart;
    /**
     * fromJson only ever sets this to true, so a later call on the same instance never turns it
     * back to false.
     */
    public boolean fromUnion = false;  // 是否为联合订单
    public String serviceFee = "";  //服务费

    public boolean pay = false;
    public int minCommission;
    public String shCommission;
    public String statusName;
    public int commission;  //佣金
    public String income;
    public String tripStatus;
    /**
     * Null until a "list" key is seen; after that it is a fresh list, possibly empty.
     */
    public ArrayList<NameValuePair2> items;
    /**
     * Null until "group_admin" is present; then it holds exactly one member built from that
     * object.
     */
    public ArrayList<GroupMember> groupAdmins;
    public ArrayList<GroupMember> groupUsers;
    public boolean cancellable;
    public String resultUrl;
    public String insuranceNo;
    public String insurance;
    public int oneOrigin;
    public String pushType;
    public String countOrigin;
    public String flightNo;
    public String flightDate;
    public String transNo;
    public String parkTime;
    public String parkType;
    public String actualTime;
    public String idText;
    public long orderEndTime;
    public boolean overtime;

    /**
     * Name and mobile pair for chat group members; fromJson requires both keys in each source
     * object, or getString throws.
     */
    public static class GroupMember implements Serializable, Cloneable {
        public String name;
        public String mobile;
    }

    public OrderInfo() {
        super();

    }


    /**
     * Mutates this object in place; reusing an instance gives a merge of the old and new data for
     * absent keys. Checked exceptions come from org.json calls, and NumberFormatException from the
     * parse calls also escapes, except in the reward, commission and one_origin blocks, which
     * catch their own failures.
     */
    public void fromJson(JSONObject j) throws JSONException, MalformedURLException, ParseException {

        String s = "";

        // The "list" value is read as text and re-parsed as a JSON array of objects, each turned
        // into a NameValuePair2 by fillFromJson; an empty string gives an empty, non-null items
        // list.
        if (j.has("list")) {
            items = new ArrayList<>();
            String count = j.getString("list");
            int size = 0;
            if (count.length() > 0) {
                JSONArray arr = new JSONArray(count);
                size = arr.length();

                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        JSONObject jj = arr.getJSONObject(i);
                        NameValuePair2 nvp = new NameValuePair2();
                        nvp.fillFromJson(jj);
                        items.add(nvp);

                    }
                }
            }
        }

        if(j.has("id")){
            rowId = j.getInt("id");
        }

        if (j.has("userid")) {
            userId = j.getString("userid");
        }

        if (j.has("baoxian")) {
            insurance = j.getString("baoxian");
        }

        if (j.has("overtime")) {
            overtime = j.getBoolean("overtime");
        }

        // isNull skips an explicit JSON null; text that is not an integer, such as "5.5", fails
        // quietly and reward keeps its previous value.
        if (j.has("reward") && !j.isNull("reward")) {
            String amount = j.getString("reward");
            try {
                reward = Integer.parseInt(amount);
            }catch (Exception e){

            }
        }

        if (j.has("sh_yongjin")) {
            shCommission = j.getString("sh_yongjin");
        }

        if (j.has("min_yongjin")) {
            minCommission = j.getInt("min_yongjin");
        }

        orderId = j.optString("order_id");

        // count_origin is read twice: here as raw text, and further down parsed into
        // countOriginValue, where non-numeric text throws.
        if (j.has("count_origin")) {
            countOrigin = j.getString("count_origin");
        }

        if (j.has("push_type")) {
            pushType = j.getString("push_type");
        }

        if (j.has("can_cancel")) {
            cancellable = j.getBoolean("can_cancel");
        }

        if (j.has("service_fee")) {
            serviceFee = j.getString("service_fee");
        }
        
        if(j.has("baodan_no")){
            insuranceNo = j.getString("baodan_no");
        }

        if(j.has("result_url")){
            resultUrl = j.getString("result_url");
        }

        if(j.has("income")){
            income = j.getString("income");
        }

        if (j.has("order_no")) {
            orderNo = j.getString("order_no");
        }

        if (j.has("priceplus")) {
            pricePlus = j.getDouble("priceplus");
        }

        // Non-empty text must parse as a double, e.g. "1.5" gives 1.5; empty text keeps the old
        // value.
        if (j.has("timeplus")) {
            s = j.getString("timeplus");
            if (s != null && s.length() > 0) {
                timePlus = Double.parseDouble(s);
            }
        }

        if (j.has("time")) {
            s = j.getString("time");
            if (s != null && s.length() > 0) {
                time = Integer.parseInt(s);
            }
        }

        // Parsed as long, so values beyond the int range are accepted here.
        if (j.has("calltime")) {
            s = j.getString("calltime");
            if (s != null && s.length() > 0) {
                callTime = Long.parseLong(s);
            }
        }

        if (j.has("tonum")) {
            toNum = j.getInt("tonum");
        }

        if (j.has("status")) {
            status = j.getString("status");
        }

        if (j.has("countdown")) {
            s = j.getString("countdown");
            if (s != null && s.length() > 0) {
                countdown = Integer.parseInt(s);
            }
        }

        if (j.has("create_from")) {
            orderFrom = j.getString("create_from");
        }

        // Checked before the "order_from" reads, so an order_from value of "UNION" does not set
        // fromUnion.
        if("UNION".equals(orderFrom)){
            fromUnion = true;
        }

        if (j.has("phone")) {
            phone = j.getString("phone");
        }

        // Read after "phone", so when both keys exist the mobile value wins.
        if (j.has("mobile")) {
            phone = j.getString("mobile");
        }

        if (j.has("startloc")) {
            startLoc = j.getString("startloc");
        }

        if (j.has("endloc")) {
            endLoc = j.getString("endloc");
        }

        if (j.has("name")) {
            contactName = j.getString("name");
        }

        if (j.has("plateno")) {
            plateNo = j.getString("plateno");
        }

        if (j.has("order_from")) {
            orderFrom = j.getString("order_from");
        }

        if (j.has("order_from")) {
            orderFrom = j.getString("order_from");
        }

        if (j.has("discount_desc")) {
            s = j.getString("discount_desc");
            if (s != null && s.length() > 0) {
                discountDesc = s;
            }
        }
        // Pulls an integer commission out of discountDesc: the text between the marker 佣金 and the
        // next "%" is parsed, e.g. "优惠佣金15%" has the marker at index 2 and "%" at index 6, so
        // substring(4, 6) gives "15" and commission 15. Because the test is n1 > 0, a marker at
        // index 0 is ignored.
        int n1 = discountDesc.indexOf("佣金");
        if(n1 > 0){
            int n2 = discountDesc.indexOf("%", n1);
            // With no "%" after the marker n2 is -1 and substring throws, and non-digit text makes
            // parseInt throw; both are caught and commission keeps its value.
            try {
                commission = Integer.parseInt(discountDesc.substring(n1 + "佣金".length(), n2));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Runs after the parse above, so an explicit "yongjin" key overrides it; optInt gives 0
        // when the value is not numeric.
        if(j.has("yongjin")){
            commission = j.optInt("yongjin");
        }

        if (j.has("discount_desc2")) {
            s = j.getString("discount_desc2");
            if (s != null && s.length() > 0) {
                discountDesc2 = s;
            }
        }

        if (j.has("discount")) {
            s = j.getString("discount");
            if (s != null && s.length() > 0) {
                discount = Float.parseFloat(s);
            }
        }

        // Matching ignores case, so "Parking" maps to Parking; any other non-empty text falls back
        // to Drunk. typeCode keeps the raw text, so it can differ from orderType's name, and empty
        // text leaves both unchanged.
        if (j.has("type")) {
            s = j.getString("type");

            if (s != null && s.length() != 0) {
                if (s.equalsIgnoreCase("rdrunk")) {
                    orderType = OrderType.RDrunk;

                } else if (s.equalsIgnoreCase("business")) {
                    orderType = OrderType.Business;

                } else if (s.equalsIgnoreCase("training")) {
                    orderType = OrderType.Training;

                } else if (s.equalsIgnoreCase("long")) {
                    orderType = OrderType.Long;

                } else if (s.equalsIgnoreCase("baoche")) {
                    orderType = OrderType.Baoche;

                } else if (s.equalsIgnoreCase("zhisong")) {
                    orderType = OrderType.ZhiSong;

                } else if (s.equalsIgnoreCase("parking")) {
                    orderType = OrderType.Parking;

                }else if (s.equalsIgnoreCase("pickup")) {
                    orderType = OrderType.Pickup;

                }else {
                    orderType = OrderType.Drunk;
                }

                typeCode = s;
            }
        }

        // The display name is a copy of the code itself; no lookup happens here, and the same
        // holds for trans_type.
        if(j.has("car_type")){
            s = j.getString("car_type");
            if(s != null && s.length() != 0){
                carType = s;
                carTypeName = s;
            }
        }

        if(j.has("trans_type")){
            s = j.getString("trans_type");
            if(s != null && s.length() != 0){
                transType = s;
                transTypeName = s;
            }
        }


        if(j.has("position")){
            s = j.getString("position");
            if(s != null && s.length() > 0){
                position = s;
            }
        }

        // An explicit JSON null is skipped before getString; empty text keeps the old value.
        if(j.has("latitude") && !j.isNull("latitude")){
            s = j.getString("latitude");
            if(s != null && s.length() != 0){
                latitude = Double.parseDouble(s);
            }
        }


        if(j.has("longitude") && !j.isNull("longitude")){
            s = j.getString("longitude");
            if(s != null && s.length() != 0){
                longitude = Double.parseDouble(s);
            }
        }


        if(j.has("taxitime")){
            s = j.getString("taxitime");
            if(s != null && s.length() != 0){
                taxiTime = Long.parseLong(s);
            }
        }

        // The same parsed value feeds both startTime and actualStartTime, so they are equal after
        // any call that sets them; end_time works the same way.
        if(j.has("start_time")){
            s = j.getString("start_time");
            if(s != null && s.length() != 0){
                startTime = Long.parseLong(s);
                actualStartTime = startTime;
            }
        }

        if(j.has("end_time")){
            s = j.getString("end_time");
            if(s != null && s.length() != 0){
                endTime = Long.parseLong(s);
                actualEndTime = endTime;
            }
        }

        if(j.has("order_time")){
            s = j.getString("order_time");
            if(s != null && s.length() != 0){
                orderTime = Long.parseLong(s);
            }
        }

        // When both keys exist, "ordertime" is read after "order_time" and wins. It is parsed as
        // long, like "order_time".
        if (j.has("ordertime")) {
            s = j.getString("ordertime");
            if (s != null && s.length() > 0) {
                orderTime = Long.parseLong(s);
            }
        }

        if(j.has("budget") && !j.isNull("budget")){
            s = j.getString("budget");
            if(s != null && s.length() != 0){
                budget = Double.parseDouble(s);
            }
        }

        // Unlike most keys, distance_limit and title reset to "" when absent instead of keeping an
        // earlier value.
        if (j.has("distance_limit")) {
            distanceLimit = j.getString("distance_limit");
        } else {
            distanceLimit = "";
        }

        if (j.has("title")) {
            title = j.getString("title");
        } else {
            title = "";
        }

        if(j.has("vip") && !j.isNull("vip")){
            s = j.getString("vip");
            if(s != null && s.length() != 0){
                vip = Integer.parseInt(s);
            }
        }

        if(j.has("cancel_comment")){
            s = j.getString("cancel_comment");
            if(s != null && s.length() != 0){
                cancelComment = s;
            }
        }

        if(j.has("taxi_comment")){
            s = j.getString("taxi_comment");
            if(s != null && s.length() != 0){
                taxiComment = s;
            }
        }

        if(j.has("duration")){
            s = j.getString("duration");
            if(s != null && s.length() != 0){
                duration = s;
            }
        }

        if(j.has("distance")){
            s = j.getString("distance");
            if(s != null && s.length() != 0){
                distance = Double.parseDouble(s);
            }
        }

        if(j.has("startmeter")){
            s = j.getString("startmeter");
            if(s != null && s.length() != 0){
                startMeter = Double.parseDouble(s);
            }
        }

        if(j.has("endmeter")){
            s = j.getString("endmeter");
            if(s != null && s.length() != 0){
                endMeter = Double.parseDouble(s);
            }
        }

        // Second read of count_origin; unlike the raw copy above, this one throws
        // NumberFormatException on non-numeric text and aborts the rest of fromJson.
        if(j.has("count_origin")){
            s = j.getString("count_origin");
            if(s != null && s.length() != 0){
                countOriginValue = Double.parseDouble(s);
            }
        }

        if(j.has("djfee")){
            s = j.getString("djfee");
            if(s != null && s.length() != 0){
                djFee = Double.parseDouble(s);
            }
        }

        if(j.has("feewait")){
            s = j.getString("feewait");
            if(s != null && s.length() != 0){
                feeWait = Double.parseDouble(s);
            }
        }

        if(j.has("origin")){
            s = j.getString("origin");
            if(s != null && s.length() != 0){
                origin = Double.parseDouble(s);
            }
        }

        if(j.has("pickup")){
            s = j.getString("pickup");
            if(s != null && s.length() != 0){
                pickup = Integer.parseInt(s);
            }
        }

        if(j.has("chat_group")){
            chatGroup = j.getString("chat_group");
        }

        if(j.has("YMD")){
            YMD = j.getString("YMD");
        }

        if(j.has("use_coupon")){
            useCoupon = j.getInt("use_coupon");
        }

        if(j.has("need_paymoney")){
            needPay = j.getInt("need_paymoney");
        }

        if(j.has("client_agent")){
            clientAgent = j.getString("client_agent");
        }

        // group_admin is a single object, wrapped in a new one-element list; a missing name or
        // mobile throws.
        if(j.has("group_admin")){
            JSONObject j1 = j.getJSONObject("group_admin");

            groupAdmins = new ArrayList<>();
            GroupMember gm = new GroupMember();
            gm.name = j1.getString("name");
            gm.mobile = j1.getString("mobile");
            groupAdmins.add(gm);
        }

        // Builds a fresh list in array order; each element must be an object with both name and
        // mobile.
        if(j.has("group_users")){
            JSONArray jsona = j.getJSONArray("group_users");
            groupUsers = new ArrayList<>();
            for (int i = 0; i < jsona.length(); i++){
                JSONObject j1 = jsona.getJSONObject(i);

                GroupMember gm = new GroupMember();
                gm.name = j1.getString("name");
                gm.mobile = j1.getString("mobile");
                groupUsers.add(gm);
            }
        }

        if(j.has("trip_status")){
            tripStatus = j.getString("trip_status");
        }

        if(j.has("pay_desc")){
            payDesc = j.getString("pay_desc");
        }

        if(j.has("coupon")){
            coupon = j.getInt("coupon");
        }

        if(j.has("imgs")){
            JSONArray jsonArray = j.getJSONArray("imgs");
            images = new ArrayList<>();
            for(int i = 0; i < jsonArray.length(); i++){
                images.add(jsonArray.getString(i));
            }
        }

        // create_from is stored again here, raw, in createFrom; orderFrom got the same value
        // earlier but may since have been overwritten by order_from.
        if(j.has("create_from")){
            createFrom = j.getString("create_from");
        }

        if(j.has("create_from_name")){
            createFromName = j.getString("create_from_name");
        }

        if(j.has("taxi_num")){
            taxiNum = j.getInt("taxi_num");
        }

        if(j.has("dj_mobile")){
            djMobile = j.getString("dj_mobile");
        }

        if (j.has("type_name")) {
            typeName = j.getString("type_name");
        }

        if (j.has("topos")) {
            toPos = j.getString("topos");
        }

        if(j.has("topos_lat") && !j.isNull("topos_lat")){
            s = j.getString("topos_lat");
            if(s != null && s.length() != 0){
                toLat = Double.parseDouble(s);
            }
        }

        if(j.has("topos_lng") && !j.isNull("topos_lng")){
            s = j.getString("topos_lng");
            if(s != null && s.length() != 0){
                toLng = Double.parseDouble(s);
            }
        }

        if (j.has("dd_name")) {
            ddName = j.getString("dd_name");
        }

        if (j.has("dd_phone")) {
            ddPhone = j.getString("dd_phone");
        }

        if (j.has("password")) {
            password = j.getString("password");
        }

        if (j.has("comment")) {
            comment = j.getString("comment");
        }

        if (j.has("jump_togo")) {
            jumpToGo = j.optBoolean("jump_togo");
        }

        if (j.has("pay")) {
            pay = j.optBoolean("pay");
        }

        // optJSONObject returns null when "car" is not an object, which leaves car untouched; a
        // missing car_name or color becomes "".
        if(j.has("car")){
            JSONObject jObj = j.optJSONObject("car");
            if(jObj != null){
                car.title = jObj.optString("car_name");
                car.subtitle = jObj.optString("color");
            }
        }

        // The plain opt reads below assign on every call: missing text keys give "" and missing
        // number keys give 0, replacing earlier values.
        orderToNum = j.optString("order_tonum");

        orderStart = j.optLong("order_start");

        flightDetail = j.optString("flight_detail");
        flightDetailLink = j.optString("flight_detail_link");


        // Non-integer text is logged and ignored, so oneOrigin keeps its value.
        if (j.has("one_origin")) {
            try {
                oneOrigin = Integer.valueOf(j.optString("one_origin"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        flightNo = j.optString("flight_no");
        flightDate = j.optString("flight_date");
        transNo = j.optString("trans_no");
        statusName = j.optString("status_name");
        parkTime = j.optString("park_time");
        parkType = j.optString("park_type");
        actualTime = j.optString("actual_time");
        idText = j.optString("id");
        orderEndTime = j.optLong("order_end_time");

        // discountLabel takes the raw "discount" text, while discount above holds the same value
        // parsed as a number.
        discountLabel = j.optString("discount");
        deposit = j.optString("deposit");

    }

}
