/*
 * Holds one order as public mutable fields, and the constructor gives most strings empty text and
 * most numbers zero, so readers rarely meet null. Data comes in by two paths: parseMessage takes a
 * JSON string, and parseTopLevel hands its order, info, user, report, gift and sleep sections to
 * the matching parse methods, while fillFrom copies from an OrderDetail3 object. Sections parsed
 * later overwrite fields set earlier, and updateDistances recomputes the two distances from a
 * given position. setSleepKey must be called before parseMessage for the sleep section to match
 * anything.
 */
package com.gallano.djdriver.model;

import com.app.net.api.OrderStatusParser;
import com.app.net.api.OrderStatusParser.OrderStatus;
import com.driver.info.model.OrderInfo.GroupMember;
import com.driver.info.model.OrderDetail3;
import com.gartetia.taxi.core.djentity.CEDJBase.PushOrderType;
import com.driver.info.model.BaseModel.OrderType;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.order2.OrderHelper;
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
	public String title="";
	public String extraText;
	public String subtitle;
	public String notice;
	public String details;
	public double bonusRate;
	public double serviceFee;
	public String tipAmount;
	public String vehicleModel;
	public String vehicleColor;
	public String plateNumber;
	public String dispatchNote;
	public String dispatchTag;
	public boolean urgent;
	public boolean autoAccept;
	public String cityName;
	public String endArea;
	public boolean assignPush;
	public boolean loaded;
	public long orderTime;
	public int flag;
	public double matchedDistance;
	public String remark;
	/**
	 * fillFrom replaces this with the source's images list by reference, so afterwards both share
	 * one list object, and it is null if the source's is.
	 */
	public ArrayList<String> tags=new ArrayList<String>();
	
	/**
	 * Both lists are set only by fillFrom, by reference, and stay null for objects filled only
	 * through parseMessage.
	 */
	public ArrayList<GroupMember> primaryItems; 
	public ArrayList<GroupMember> secondaryItems;

	public int oneOrigin;
	public int level;
	public int grade;
	public int commission;
	
	public double priceValue;
	
	public String transType;
	
	public int sourceType;
	public String sourceRemark;
	public String receiverPhone;
	
	public int price=0;
	public String pushNote;
	
	/**
	 * Set by parseOrder from text; text that does not parse as an integer leaves the previous
	 * value.
	 */
	public int reward = 0;
	
	/**
	 * Starts as ORDER_STATUS_UNKNOWN; parseOrder sets it from the status key, or to
	 * ORDER_STATUS_TIMEOUT when the key is absent.
	 */
	public OrderStatus status;
	
	public OrderType category;
	
	/**
	 * updateDistances sets it to the library distance divided by 1000, while fillFrom copies the
	 * order's distance value instead.
	 */
	public double startDistance;
	
	public String carType;
	
	/**
	 * Set only from the top-level type string; any other type keeps the WEIXIN_ORDER default or
	 * the earlier value.
	 */
	public PushOrderType orderType;
	public int orderId;
	public String orderNo;
	public int priceBonus;
	public int timeBonus;
	public double userDistance;
	public String userPosition;
	public double userLng;
	public double userLat;
	public String userNotice;
	public String audioUrl;
	public String audioFileName;
	public String message;
	public String passengerName;
	public String pickupAddress;
	public String mobile;
	/**
	 * Whenever countdown is read from JSON, countdownTotal is set to the same number, so it keeps
	 * the starting value; both default to 40.
	 */
	public int countdown;
	public int countdownTotal;
	public boolean reserved;
	public long startTime;
	public long updateTime;
	public String startLocation;
	public String endLocation;
	public double startLatitude;
	public double startLongitude;
	public long scheduledStart;
	public long scheduledEnd;
	public String extraInfo;
	public long orderStartTime;
	
	/**
	 * parseInfo sets it through OrderHelper.isUnionOrder, and fillFrom copies the order's
	 * fromUnion flag.
	 */
	public boolean fromSelf;

	public double extraAmount;
	public double extraAmountTwo;
	public double surcharge;
	public double bonusRateTwo;
	public double serviceFeeTwo;
	public double tipAmountTwo;
	public double fareAmount;
	public double baseDistance;
	public String remarkA;
	public String remarkB;
	public String remarkC;
	public String remarkD;
	public String channel;
	public long createdTime;
	public long expireTime;
	public String area;
	public String discountDesc;
	
	public String sourceChannel;
	public String createFrom;
	/**
	 * Stays empty unless parseInfo finds a quoted segment in the template text.
	 */
	public String templateValue = "";
	
	public OrderInfo()
	{
		this.title="";
		this.extraText="";
		this.subtitle="";
		this.notice="";
		this.details="";
		this.bonusRate=0;
		this.serviceFee=0;
		this.tipAmount="";
		this.vehicleModel="";
		this.vehicleColor="";
		this.plateNumber="";
		this.autoAccept=false;
		this.cityName="";
		this.endArea="";
		this.assignPush=false;
		this.loaded = true;
		
		this.dispatchNote = "";
		this.dispatchTag = "";
		this.urgent = false;
		this.fromSelf = false;
		this.sourceChannel = "";
		this.createFrom = "";
		
		this.orderType = PushOrderType.WEIXIN_ORDER;
		this.reward = 0;
		this.category=OrderType.Drunk;
		this.orderId=0;
		this.orderNo="";
		this.status=OrderStatus.ORDER_STATUS_UNKNOWN;
		this.price=0;
		this.priceBonus=0;
		this.timeBonus=0;
		this.userDistance=0.0;
		this.userPosition="";
		this.userLng=0.0;
		this.userLat=0.0;
		this.audioUrl="";
		this.message="";
		this.userNotice="";
		this.passengerName="";
		this.mobile="";
		this.countdown=40;
		this.countdownTotal=40;
		this.reserved = false;
		this.audioFileName = "";
		this.startTime = 0;
		this.updateTime = 0;
		this.orderTime = 0;
		this.pickupAddress = "";
		this.startLocation = "";
		this.endLocation = "";
		this.extraAmount = 0;
		this.extraAmountTwo = 0;
		this.surcharge = 0;
		this.bonusRateTwo = 0;
		this.serviceFeeTwo = 0;
		this.tipAmountTwo = 0;
		this.fareAmount = 0;
		this.baseDistance = 0;
		this.remarkA = "";
		this.remarkB = "";
		this.remarkC = "";
		this.remarkD = "";
		this.channel = "";
		this.createdTime = 0;
		this.expireTime = 0;
		this.area = "";
		this.discountDesc = "";
		this.carType = "";
		this.transType = "";
		this.category = OrderType.Drunk;
		
		this.startLatitude = 0;
		this.startLongitude = 0;
		this.scheduledStart = 0;
		this.scheduledEnd = 0;
		this.extraInfo = "";
		this.distanceLimit = "";
		
		this.sleepTime = 0;
		this.sleepKey = "";
		
		this.grade = 0;
	}
	
	/**
	 * Declared after the constructor but still set to empty text there, because the position of a
	 * field does not change when the constructor assigns it.
	 */
	public String distanceLimit;
	
	/**
	 * Shallow copy through Object.clone, so lists and other referenced objects are shared: adding
	 * to tags on the copy also changes the original. Returns null only if super.clone throws, and
	 * implementing Cloneable keeps that from happening.
	 */
	@Override
	public Object clone() {
		OrderInfo b = null;	
		try {
			b = (OrderInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		return b;
	}
	
	/**
	 * A null key is ignored and the previous key stays; parseTopLevel compares it exactly against
	 * the names in the sleep section.
	 */
	public void setSleepKey(String kk)
	{
		if(kk != null)
		{
			sleepKey = kk;
		}
	}
	
	/**
	 * Both inputs must exceed 0.1, and each distance is recomputed only when its own stored
	 * coordinates also exceed 0.1, so zero defaults keep the old value. The library distance is
	 * divided by 1000, e.g. 2500 becomes 2.5.
	 */
	public void updateDistances(double lat, double lng)
	{
		if(lat > 0.1 && lng > 0.1)
		{
			
			if(userLat > 0.1 && userLng > 0.1)
			{
				userDistance = DistanceUtil.getDistance(new LatLng(userLat, userLng), new LatLng(lat, lng)) / 1000.0;
			}
			
			if(startLatitude > 0.1 && startLongitude > 0.1)
			{
				startDistance = DistanceUtil.getDistance(new LatLng(startLatitude, startLongitude), new LatLng(lat, lng)) / 1000.0;
			}
		}
	}
	
	/**
	 * Checked parse failures are printed and swallowed, so fields set before the failure stay set;
	 * unchecked ones, such as NumberFormatException from a bad latitude, still reach the caller.
	 */
	public void parseMessage(String json)
	{
		try {
			parseTopLevel(json);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies from the order, extra, user and driver parts, each only when non-null, and then marks
	 * the object loaded; none of the parts is required.
	 */
	public void fillFrom(OrderDetail3 od3)
	{
		
		if(od3.order != null)
		{
			this.orderNo = od3.order.orderNo;
			this.orderId = od3.order.rowId;
			this.startTime = od3.order.startTime;
			this.orderTime = od3.order.orderTime;
			this.updateTime = od3.order.callTime;
			
			// orderFrom is matched to a fixed display label ignoring case, and any unmatched value
			// gets a generic label; the APP label is built from MainApp.appName.
			if(od3.order.orderFrom.equalsIgnoreCase("CALLCENTER"))
			{
				this.channel = "呼叫中心";
			}
			else if(od3.order.orderFrom.equalsIgnoreCase("CUSTOMERCALL"))
			{
				this.channel = "客户直接呼叫";
			}
			else if(od3.order.orderFrom.equalsIgnoreCase("WEB"))
			{
				this.channel = "网页";
			}
			else if(od3.order.orderFrom.equalsIgnoreCase("APP"))
			{
				this.channel = MainApp.appName + "客户端";
			}
			else
			{
				this.channel = "其它";
			}
			
			this.startLocation = od3.order.startLoc;
			this.endLocation = od3.order.endLoc;
			this.passengerName = od3.order.contactName;
			this.pickupAddress = od3.order.plateNo;
			this.mobile = od3.order.phone;
			// baseDistance and matchedDistance below both take the order's discount value.
			this.baseDistance = od3.order.discount;
			this.grade = od3.order.vip;
			
			this.discountDesc = od3.order.discountDesc;
			this.fareAmount = od3.order.budget;
			
			this.carType = od3.order.carType;
			this.transType = od3.order.transType;
			this.category = od3.order.orderType;
			
			this.startLatitude = od3.order.latitude;
			this.startLongitude = od3.order.longitude;
			this.scheduledStart = od3.order.startTime;
			this.scheduledEnd = od3.order.endTime;
			
			this.startDistance = od3.order.distance;
			this.distanceLimit = od3.order.distanceLimit;
			this.sourceRemark = od3.order.chatGroup;
			
			this.sourceType = od3.order.useCoupon;
			this.receiverPhone = od3.order.clientAgent;
			
			this.primaryItems = od3.order.groupAdmins;
			this.secondaryItems = od3.order.groupUsers;
			this.tags = od3.order.images;
			this.flag = od3.order.coupon;
			this.remark = od3.order.createFrom;
			this.extraText = od3.order.createFromName;
			this.level = od3.order.taxiNum;
			
			this.subtitle = od3.order.djMobile;
			this.notice = od3.order.typeName;
			this.details = od3.order.toPos;		
			this.bonusRate = od3.order.toLat;		
			this.serviceFee = od3.order.toLng;
			this.tipAmount = od3.order.ddName;
			this.vehicleModel = od3.order.ddPhone;
			this.vehicleColor = od3.order.password;
			this.plateNumber = od3.order.comment;
			this.autoAccept = od3.order.jumpToGo;
			this.orderStartTime = od3.order.orderStart;
			
			this.fromSelf = od3.order.fromUnion;
			this.commission = od3.order.commission;

			this.oneOrigin = od3.order.oneOrigin;
			this.priceValue = od3.order.origin;
			
			this.matchedDistance = od3.order.discount;
		}
		
		if(od3.extra != null)
		{
			// These extra values run after the order block and overwrite user fields; a later
			// updateDistances call with valid coordinates replaces userDistance again.
			this.userLat = od3.extra.userLatitude;
			this.userLng = od3.extra.userLongitude;
			this.userPosition = od3.extra.userPosition;
			this.userDistance = od3.extra.userDistance;
			this.message = od3.extra.message;
			this.audioUrl = od3.extra.audio;
		}
		
		// The user's phone replaces the order's phone only when it is non-empty.
		if(od3.user != null && od3.user.phone !=null && od3.user.phone.length() > 0)
		{
			this.mobile = od3.user.phone;
		}
		
		if(od3.driver != null)
		{
			this.extraInfo = od3.driver.extraInfo;
		}
		
		// Second pass over the order part, run after the user and driver parts; it needs a car
		// object, and a title "A" with subtitle "B" gives cityName "A B".
		if(od3.order != null)
		{
			this.cityName = od3.order.car.title + " " + od3.order.car.subtitle;
			
			this.endArea = od3.order.orderToNum;
			
			this.dispatchNote = od3.order.flightDetail;
			this.dispatchTag = od3.order.flightDetailLink;
		}
		this.loaded = true;
	}
	
	/**
	 * Absent keys leave the current values.
	 */
	public void parseReport(JSONObject json) throws JSONException
	{
		if(json.has("id"))
		{
			this.orderId=json.getInt("id");
		}

		if(json.has("audio"))
		{
			this.audioUrl=json.getString("audio");
			// Keeps the text after the last slash, e.g. ".../x/clip.amr" gives "clip.amr"; with no
			// slash lastIndexOf returns -1, so the whole URL is kept.
			this.audioFileName = this.audioUrl.substring(this.audioUrl.lastIndexOf("/")+1);
		}
	}
	
	/**
	 * parseTopLevel runs this after parseOrder, so the gift section's id and countdown win over
	 * the order section's.
	 */
	public void parseGift(JSONObject json) throws JSONException
	{
		if(json.has("id"))
		{
			this.orderId=json.getInt("id");
		}

		if(json.has("price"))
		{
			this.price=json.getInt("price");
		}

		if(json.has("countdown"))
		{
			this.countdown=json.getInt("countdown");
			this.countdownTotal=this.countdown;
		}
	}
	
	/**
	 * Every key is optional. Absent keys keep the field unchanged, with three exceptions: status
	 * falls back to ORDER_STATUS_TIMEOUT, and optLong and optInt give 0 for order_start and
	 * yongjin.
	 */
	public void parseOrder(JSONObject json) throws JSONException, MalformedURLException, ParseException
	{
		if(json.has("id"))
		{
			this.orderId=json.getInt("id");
		}

		if(json.has("push_note"))
		{
			this.pushNote=json.getString("push_note");
		}

		if(json.has("order_no"))
		{
			this.orderNo=json.getString("order_no");
		}
		
		if(json.has("status"))
		{
			this.status=OrderStatusParser.parse(json.getString("status"));
		}
		else
		{
			this.status=OrderStatusParser.OrderStatus.ORDER_STATUS_TIMEOUT;
		}
		
		if(json.has("priceplus"))
		{
			double temp = json.getDouble("priceplus");
			// The bonus arrives as a number and is truncated toward zero, e.g. 12.7 becomes 12;
			// timeplus below works the same way.
			this.priceBonus=(int) temp;
		}
		
		if(json.has("timeplus"))
		{
			double temp = json.getDouble("timeplus");
			this.timeBonus=(int) temp;
		}
		
		if(json.has("countdown"))
		{
			this.countdown=json.getInt("countdown");
			this.countdownTotal=this.countdown;
		}
		
		// Matching ignores case. Unknown text or JSON null gives Drunk, while an empty string
		// leaves category as it was.
		if(json.has("type"))
		{
			if(!json.isNull("type"))
			{
				String temp=json.getString("type");
				
				if(temp != null && temp.length() != 0)
				{
					if(temp.equalsIgnoreCase("rdrunk"))
					{
						this.category=OrderType.RDrunk;
					}
					else if(temp.equalsIgnoreCase("business"))
					{
						this.category=OrderType.Business;
					}
					else if(temp.equalsIgnoreCase("training"))
					{
						this.category=OrderType.Training;
					}
					else if(temp.equalsIgnoreCase("long"))
					{
						this.category=OrderType.Long;
					}
					else if(temp.equalsIgnoreCase("baoche"))
					{
						this.category=OrderType.Baoche;
					}
					else if(temp.equalsIgnoreCase("zhisong"))
					{
						this.category=OrderType.ZhiSong;
					}
					else if(temp.equalsIgnoreCase("parking"))
					{
						this.category=OrderType.Parking;
					}
					else if(temp.equalsIgnoreCase("pickup"))
					{
						this.category=OrderType.Pickup;
					}
					else
					{
						this.category=OrderType.Drunk;
					}
				}
			}
			else
			{
				this.category=OrderType.Drunk;
			}
		}
		
		if(json.has("car_type"))
		{
			if(!json.isNull("car_type"))
			{
				String temp=json.getString("car_type");
				
				if(temp != null && temp.length() != 0)
				{
					this.carType = temp;
				}
			}
		}
		
		if(json.has("trans_type"))
		{
			if(!json.isNull("trans_type"))
			{
				String temp=json.getString("trans_type");
				
				if(temp != null && temp.length() != 0)
				{
					this.transType = temp;
				}
			}
		}
		
		// A start or end location that is present but null or empty becomes a fixed placeholder
		// label, while an absent key keeps the old text.
		if(json.has("startloc"))
		{
			if(!json.isNull("startloc"))
			{
				String temp=json.getString("startloc");
				
				if(temp != null && temp.length() != 0)
				{
					this.startLocation = temp;
				}
				else
				{
					this.startLocation = "未知";
				}
			}
			else
			{
				this.startLocation = "未知";
			}
		}
		
		if(json.has("endloc"))
		{
			if(!json.isNull("endloc"))
			{
				String temp=json.getString("endloc");
				
				if(temp != null && temp.length() != 0)
				{
					this.endLocation = temp;
				}
				else
				{
					this.endLocation = "未知";
				}
			}
			else
			{
				this.endLocation = "未知";
			}
		}
		
		if(json.has("latitude"))
		{
			if(!json.isNull("latitude"))
			{
				// getString also accepts a JSON number and returns its text, so both "30.5" and
				// 30.5 parse. Text that is not a number throws NumberFormatException out of this
				// method.
				String temp=json.getString("latitude");
				
				if(temp != null && temp.length() != 0)
				{
					this.startLatitude = Double.parseDouble(temp);
				}
			}
		}
		
		if(json.has("longitude"))
		{
			if(!json.isNull("longitude"))
			{
				String temp=json.getString("longitude");
				
				if(temp != null && temp.length() != 0)
				{
					this.startLongitude= Double.parseDouble(temp);
				}
			}
		}
		
		if(json.has("start_time"))
		{
			if(!json.isNull("start_time"))
			{
				// Same coercion as the coordinates, but the text must be a whole number, because
				// Long.parseLong rejects decimals such as "1.5".
				String temp=json.getString("start_time");
				
				if(temp != null && temp.length() != 0)
				{
					this.scheduledStart= Long.parseLong(temp);
				}
			}
		}
		
		if(json.has("end_time"))
		{
			if(!json.isNull("end_time"))
			{
				String temp=json.getString("end_time");
				
				if(temp != null && temp.length() != 0)
				{
					this.scheduledEnd= Long.parseLong(temp);
				}
			}
		}
		
		if(json.has("distance_limit"))
		{
			if(!json.isNull("distance_limit"))
			{
				String temp=json.getString("distance_limit");
				
				if(temp != null && temp.length() != 0)
				{
					this.distanceLimit = temp;
				}
			}
		}
		
		if(json.has("title"))
		{
			if(!json.isNull("title"))
			{
				String temp=json.getString("title");
				
				if(temp != null && temp.length() != 0)
				{
					this.title = temp;
				}
			}
		}
		if (json.has("reward")) {
			if (!json.isNull("reward")) {
				String temp = json.getString("reward");

				try {
					
					this.reward = Integer.parseInt(temp);
				} catch (Exception e) {

				}

			}
		}
		// optLong and optInt return 0 for a missing key, so these two fields are reset instead of
		// kept.
		this.orderStartTime = json.optLong("order_start");
		
		this.commission = json.optInt("yongjin");
		
		// assignPush is set before oneOrigin is parsed. A missing one_origin gives empty text,
		// Integer.valueOf throws on it, and only oneOrigin stays unchanged. Boolean.valueOf is
		// true only for "true" in any case.
		try {
			this.assignPush = Boolean.valueOf(json.optString("assign_push"));
			this.oneOrigin = Integer.valueOf(json.optString("one_origin"));


		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Absent keys keep the old values, except from and create_from, which optString turns into
	 * empty text.
	 */
	public void parseInfo(JSONObject json) throws JSONException, MalformedURLException, ParseException
	{
		if(json.has("user_distance"))
		{
		}
		
		if(json.has("user_lat"))
		{
			this.userLat=json.getDouble("user_lat");
		}
		
		if(json.has("user_lng"))
		{
			this.userLng=json.getDouble("user_lng");
		}

		if(json.has("user_pos"))
		{
			this.userPosition=json.getString("user_pos");
		}
		
		if(json.has("user_notice"))
		{
			this.userNotice=json.getString("user_notice");
		}
		
		if(json.has("audio"))
		{
			this.audioUrl=json.getString("audio");
			this.audioFileName = this.audioUrl.substring(this.audioUrl.lastIndexOf("/")+1);
		}

		if(json.has("msg"))
		{
			this.message=json.getString("msg");
		}
		
		this.sourceChannel = json.optString("from");
		// isUnionOrder receives this object after sourceChannel has already been updated from this
		// message.
		this.fromSelf = OrderHelper.isUnionOrder(this);
		this.createFrom = json.optString("create_from");
		
		final String tag = "'";
		
		// text between the first pair of single quotes in the template
		String t = json.optString("template");
		int iStart = t.indexOf(tag);
		// The opening quote must come after index 0 and a closing quote must follow, or
		// templateValue keeps its value; e.g. "ab'cd'e" gives iStart 2, iEnd 5 and "cd".
		if(iStart > 0)
		{
			int iEnd = t.indexOf(tag, iStart+tag.length());
			if(iEnd >= 0)
			{
				this.templateValue = t.substring(iStart+tag.length(), iEnd);
			}
		}
	}
	
	/**
	 * Runs after parseOrder and parseInfo in parseTopLevel and overwrites mobile when the key is
	 * present.
	 */
	public void parseUser(JSONObject json) throws JSONException, MalformedURLException, ParseException
	{
		if(json.has("mobile"))
		{
			this.mobile=json.getString("mobile");
		}
	}
	
	/**
	 * Sections are handled in a fixed order: order, info, user, report, gift, sleep, then the
	 * top-level assign_push. Later ones overwrite shared fields such as orderId and audioUrl.
	 * getJSONObject throws JSONException when a section is not an object, which ends parsing
	 * there.
	 */
	private void parseTopLevel(String json) throws MalformedURLException, ParseException, JSONException
	{
		JSONObject jo=new JSONObject(json);
		
		if(jo.has("type"))
		{
			// Exact, case-sensitive match; any other type string leaves orderType unchanged.
			String type=jo.getString("type");
			
			if(type.equals("push_dj_order"))
			{
				this.orderType = PushOrderType.PUSH_ORDER;
			}
			else if(type.equals("weixin_dj_order"))
			{
				this.orderType = PushOrderType.WEIXIN_ORDER;
			}
			else if(type.equals("push_report"))
			{
				this.orderType = PushOrderType.PUSH_REPORT;
			}
			else if(type.equals("push_gift"))
			{
				this.orderType = PushOrderType.PUSH_GIFT;
			}
		}
		
		if(jo.has("order"))
		{
			JSONObject order=jo.getJSONObject("order");
			parseOrder(order);
		}
		
		if(jo.has("info"))
		{
			JSONObject info=jo.getJSONObject("info");
			parseInfo(info);
		}
		
		if(jo.has("user"))
		{
			JSONObject user=jo.getJSONObject("user");
			parseUser(user);
		}
		
		if(jo.has("report"))
		{
			JSONObject report=jo.getJSONObject("report");
			parseReport(report);
		}
		
		if(jo.has("gift"))
		{
			JSONObject gift=jo.getJSONObject("gift");
			parseGift(gift);
		}
		
		// a matching sleep entry ends parsing here
		if(jo.has("sleep"))
		{
			JSONObject sleep=jo.getJSONObject("sleep");
			
			// Only a key equal to sleepKey counts; with no match, sleepTime keeps its value and
			// parsing goes on.
			Iterator<String> iter = sleep.keys();
			while (iter.hasNext()) {
				String key = iter.next();
				if(key != null)
				{
					if(key.equals(this.sleepKey))
					{
						this.sleepTime = sleep.getInt(key);
						return;
					}
				}
			}
		}
		// Parsed last, so it overrides the assign_push from the order section, but it is skipped
		// when a sleep entry matched.
		if(jo.has("assign_push"))
		{
			try {
				this.assignPush = Boolean.valueOf(jo.optString("assign_push"));
			} catch (Exception e) {
				this.assignPush = false;
			}
		}
	}
	
	/**
	 * Filled from the sleep entry named by sleepKey, and 0 until such an entry matches.
	 */
	public int sleepTime;
	public String sleepKey;
}
