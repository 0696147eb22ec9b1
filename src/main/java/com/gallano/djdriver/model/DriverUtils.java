/*
 * Static helpers for an Android driver app, in two groups: small UI actions (toasts, confirmation
 * dialogs, a GPS prompt, status notifications, starting the listener service) and many builders
 * that turn their arguments into HashMap<String, String> request parameters keyed by the names the
 * receiving side reads. No builder reads or writes shared state; each call allocates and returns a
 * fresh map, so callers may add or change entries freely. Numbers become text through string
 * concatenation, and optional values are left out through TextUtils.isEmpty checks, so an absent
 * key and an empty value can mean different things to the receiver. No method here requires
 * another of them to be called first.
 */
package com.gallano.djdriver.model;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.gallano.djdriver.activity.Login;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.ui.MainAct;
import com.gallano.djdriver.service.BroadcastListenerService;
import com.gallano.djdriver.util.NetworkUtil;
import com.gallano.djmb.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The class has no fields and only static methods, so it is never instantiated for use. The
 * annotations silence lint API-level warnings for the whole class; the SDK_INT test in
 * themeContext is the only runtime version branch here.
 */
@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.CUPCAKE)
public class DriverUtils {

	/**
	 * Converts density-independent pixels to physical pixels using the display density of the
	 * context's resources.
	 */
	public static int dpToPx(Context ctx, float dp) {
		final float scale = ctx.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest instead of truncating for positive
		// values: with density 1.5 and dp 3, 4.5 + 0.5 = 5.0 gives 5, whereas a bare cast of 4.5
		// would give 4.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Shows a yes/no dialog only when the GPS provider is switched off; when it is on, the method
	 * returns without any UI. ctx must be able to host a dialog, since AlertDialog.Builder is
	 * created directly on it.
	 */
	public static void showGpsWarning(final Context ctx) {
		final LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked, so network-based location being enabled does not
		// suppress the prompt. The positive button is handled by LocationSettingsClickListener,
		// which receives the same context; the negative button has a null listener, so pressing it
		// just dismisses the dialog.
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			new AlertDialog.Builder(ctx).setTitle("提示").setMessage("检测到未开启GPS定位，可能会影响接单效率，是否现在开启？")
					.setPositiveButton("确定", new LocationSettingsClickListener(ctx)).setNegativeButton("取消", null).create().show();
		}

	}

	/**
	 * Accepts exactly eleven digit characters. Examples: "12345678901" passes; "1234567890" (ten
	 * digits), "1234567890a" and "" all fail. Null is rejected by the first check before any
	 * method is called on the string.
	 */
	public static boolean isValidPhone(String phone) {
		// isDigitsOnly already rejects spaces, so trim never changes the length here and the
		// length test is effectively on the raw string. The order matters: isEmpty screens out
		// null before trim would dereference it.
		return !TextUtils.isEmpty(phone) && TextUtils.isDigitsOnly(phone) && phone.trim().length() == 11;
	}

	/**
	 * Wraps base in a theme suited to dialogs: on API 11 and later the Holo light dialog theme
	 * without an action bar, otherwise the older light theme without a title bar.
	 */
	public static Context themeContext(Context base) {
		Context context = null;
		if (Build.VERSION.SDK_INT >= 11) {
			context = new ContextThemeWrapper(base, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		} else {
			context = new ContextThemeWrapper(base, android.R.style.Theme_Light_NoTitleBar);
		}
		return context;
	}

	/**
	 * Both toast helpers show immediately and return; like any Toast they must be called on a
	 * thread that has a Looper.
	 */
	public static void showShortToast(Context ctx, String toast) {
		Toast.makeText(ctx, toast, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context ctx, String toast) {
		Toast.makeText(ctx, toast, Toast.LENGTH_LONG).show();
	}

	/**
	 * Sends an implicit broadcast carrying only the action string, with no extras and no
	 * permission, so every receiver registered for that action gets it.
	 */
	public static void sendBroadcastAction(Context context, String action) {
		context.sendBroadcast(new Intent(action));
	}

	/**
	 * Starts BroadcastListenerService with an explicit intent whose driver_status extra is an
	 * empty string; calling this again while the service runs delivers another start command to
	 * the same running service rather than creating a second one.
	 */
	public static void startListenerService(Context ctx) {
		Intent intent = new Intent();
		intent.putExtra("driver_status", "");
		intent.setClass(ctx, BroadcastListenerService.class);
		ctx.startService(intent);
	}

	/**
	 * Asks the user to confirm calling phoneNumber, which is shown inside the message; what
	 * happens on confirm is up to CallPhoneClickListener, which receives the number and the
	 * context.
	 */
	public static void showDialPrompt(Context ctx, String phoneNumber) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage("拨打" + phoneNumber + "?").setTitle("提示");
		builder.setPositiveButton("确定", new CallPhoneClickListener(phoneNumber, ctx))
				.setNegativeButton("取消", new DismissClickListener());
		builder.create();
		builder.show();
	}

	/**
	 * Same shape as showDialPrompt, but the caller supplies the message text and the buttons go to
	 * DialPhoneClickListener and DismissDialogListener; phoneNumber is handed to the listener and
	 * appears on screen only if message contains it.
	 */
	public static void showConfirmDialog(Context ctx, String message, String phoneNumber) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage(message).setTitle("提示");
		builder.setPositiveButton("确定", new DialPhoneClickListener(phoneNumber, ctx))
				.setNegativeButton("取消", new DismissDialogListener());
		builder.create();
		builder.show();
	}

	/**
	 * Login request map. verifyCode is sent twice, under password and under verifycode, so both
	 * keys always carry the same value. lat and lng are put exactly as given, including null.
	 */
	public static HashMap<String, String> buildLoginParams(String phoneNumber, String verifyCode, String inviteCode,
	        String lat, String lng) {
		HashMap<String, String> loginParams = new HashMap<String, String>();
		loginParams.put("mobile", phoneNumber);
		loginParams.put("password", verifyCode);
		loginParams.put("verifycode", verifyCode);
		// The promoter key is present only for a non-empty invite code; null and "" both leave it
		// out.
		if (!TextUtils.isEmpty(inviteCode)) {
			loginParams.put("promoter", inviteCode);
		}
		loginParams.put("lat", lat);
		loginParams.put("lng", lng);

		return loginParams;
	}

	/**
	 * Mobile-change request: mobile is the current number, verifyCode goes under the key old and
	 * newMobile under the key new.
	 */
	public static HashMap<String, String> buildChangeMobileParams(String mobile, String verifyCode, String newMobile) {
		HashMap<String, String> loginParams = new HashMap<String, String>();
		loginParams.put("mobile", mobile);
		loginParams.put("old", verifyCode);
		loginParams.put("new", newMobile);

		return loginParams;
	}

	/**
	 * Location report for an order. lat and lon become text through concatenation, e.g. 31.25
	 * gives "31.25"; Java prints very small or very large doubles in scientific form, such as
	 * "1.0E-4". The numberPlate argument is stored under the key mobile.
	 */
	public static HashMap<String, String> buildLocationParams(String uid, double lat, double lon, String pos,
	        int id, String numberPlate) {
		HashMap<String, String> locationParams = new HashMap<String, String>();

		locationParams.put("uid", uid);
		locationParams.put("latitude", "" + lat);
		locationParams.put("longitude", "" + lon);
		locationParams.put("pos", pos);
		locationParams.put("orderid", "" + id);
		locationParams.put("mobile", numberPlate);

		return locationParams;
	}

	/**
	 * Driver status report. String arguments are put as given, several under different key names:
	 * channel under channelId, regid under jpy_regid, regid2 under miy_regid and sms_switch under
	 * switch. uTime must be non-null because its timestamp field is read.
	 */
	public static HashMap<String, String> buildStatusParams(String uid, String status, double lat, double lon,
	        String pos, String clientid, String channel, String cdata,
	        String regid, String regid2, long timePlus, String reqTime, int is_back, int is_back_taxi,String sms_switch,TimestampHolder uTime) {
		HashMap<String, String> loginParams = new HashMap<String, String>();

		loginParams.put("uid", uid);
		loginParams.put("status", status);
		loginParams.put("latitude", "" + lat);
		loginParams.put("longitude", "" + lon);
		loginParams.put("pos", pos);
		loginParams.put("clientid", clientid);
		// The cdata value is composed from timePlus and reqTime: timePlus 120 with reqTime "abc"
		// yields "oltm_120秒,abc". A null reqTime appears as the text null.
		loginParams.put("cdata", "oltm_" + timePlus + "秒," + reqTime);
		loginParams.put("is_back", "" + is_back);
		loginParams.put("is_back_taxi", "" + is_back_taxi);

		loginParams.put("channelId", channel);
		loginParams.put("jpy_regid", regid);
		loginParams.put("miy_regid", regid2);
		loginParams.put("switch", sms_switch);
		// ungrab_time is the holder's timestamp at call time rendered as text; later changes to
		// the holder do not reach the returned map.
		loginParams.put("ungrab_time", "" + uTime.timestamp);

		return loginParams;
	}

	/**
	 * Produces the same entries as buildStatusParams, built the same way, plus now_order and
	 * now_distance; a change to a status key has to be made in both methods to keep them in step.
	 */
	public static HashMap<String, String> buildStatusParamsWithOrder(String uid, String status, double lat,
	        double lon, String pos, String clientid, String channel, String cdata,
	        String regid, String regid2, long timePlus, String reqTime, int is_back, int is_back_taxi,String sms_switch,TimestampHolder uTime,String nowOrder,String nowDistance) {

		HashMap<String, String> loginParams = new HashMap<String, String>();

		loginParams.put("uid", uid);
		loginParams.put("status", status);
		loginParams.put("latitude", "" + lat);
		loginParams.put("longitude", "" + lon);
		loginParams.put("pos", pos);
		loginParams.put("clientid", clientid);
		loginParams.put("cdata", "oltm_" + timePlus + "秒," + reqTime);
		loginParams.put("is_back", "" + is_back);
		loginParams.put("is_back_taxi", "" + is_back_taxi);

		// nowDistance is already a String, so the concatenation only turns null into the text
		// null; nowOrder, put directly, stays null when null.
		loginParams.put("now_order", nowOrder);
		loginParams.put("now_distance", "" + nowDistance);
		loginParams.put("channelId", channel);
		loginParams.put("jpy_regid", regid);
		loginParams.put("miy_regid", regid2);
		loginParams.put("switch", sms_switch);
		loginParams.put("ungrab_time", "" + uTime.timestamp);
	
		return loginParams;

	}
	
	/*用户ID， 新手机
	 * 
	 * */
	public static HashMap<String, String> buildNewMobileParams(long userId,String mobile) {
		HashMap<String, String> mobileParams = new HashMap<String, String>();
		
		// user_id carries the numeric user id as decimal text, new_mobile the new number as given.
		mobileParams.put("user_id",userId+"");
		mobileParams.put("new_mobile",mobile);

		return mobileParams;
	}
	
	/*传action
	 * 
	 * */
	public static HashMap<String, String> buildActionParams(String action) {
		HashMap<String, String> mobileParams = new HashMap<String, String>();
		// The returned map holds action as its only entry.
		mobileParams.put("action",action);

		return mobileParams;
	}

	/**
	 * Order submission map in which every numeric argument is rendered by concatenation; int and
	 * long give plain decimal text, doubles give Java's double form, such as "12.0" for a whole
	 * number. innercheck and outercheck go under origin and origin2. String arguments, including
	 * the invoice fields, are put as given even when null or empty.
	 */
	public static HashMap<String, String> buildOrderParams(String uid,int id,long order_time,String From,String Car_Type,
	        String Trans_Type, String Name, String Plateno, int TimePlus, long starttime, long endtime, String start_loc,
	        String end_loc, double start_meter, double end_meter, double distance, double feewait, double innercheck,
	        double outercheck, String invoiceTitle, String invoiceContent, String invoiceAddress, String invoicePostcode,String memo) {
		HashMap<String, String> orderParams = new HashMap<String, String>();
		orderParams.put("uid", uid);
		orderParams.put("orderid", id + "");
		orderParams.put("ordertime", order_time + "");
		orderParams.put("from", From);
		orderParams.put("car_type", Car_Type);
		orderParams.put("trans_type", Trans_Type);
		orderParams.put("name", Name);
		orderParams.put("plateno", Plateno);
		orderParams.put("timeplus", TimePlus + "");
		orderParams.put("starttime", starttime + "");
		orderParams.put("endtime", endtime + "");
		orderParams.put("startloc", start_loc);
		orderParams.put("endloc", end_loc);
		orderParams.put("startmeter", start_meter + "");
		orderParams.put("endmeter", end_meter + "");
		orderParams.put("distance", distance + "");
		orderParams.put("feewait", feewait + "");
		orderParams.put("origin", innercheck + "");
		orderParams.put("origin2", outercheck + "");
		orderParams.put("invoicetitle", invoiceTitle);
		orderParams.put("invoicecontent", invoiceContent);
		orderParams.put("invoiceaddress", invoiceAddress);
		orderParams.put("invoicepostcode", invoicePostcode);
		orderParams.put("memo", memo);

		return orderParams;
	}
	

	/**
	 * Like buildOrderParams with readytime, readypos and distance2 added; here distance is a
	 * String put as given while distance2 is a double rendered as text, e.g. "3.0". readypos is
	 * concatenated with "", so a null readypos becomes the text null.
	 */
	public static HashMap<String, String> buildOrderDetailParams(String uid, int id, long ordertime, long readytime,
	        String readypos, String from, String car_type, String trans_type, String name, String plateno,
	        int timeplus, long starttime, long endtime, String from_loc, String end_loc, double mile_beg,
	        double mile_end, String distance, double distance2, double fee_wait, double origin, double origin2,
	        String invoicetitle, String invoicecontent, String invoiceaddress, String invoicepostcode,String memo) {
		HashMap<String, String> orderParams = new HashMap<String, String>();

		orderParams.put("uid", uid);
		orderParams.put("orderid", id + "");
		orderParams.put("ordertime", ordertime + "");
		orderParams.put("readytime", readytime + "");
		orderParams.put("readypos", readypos + "");
		orderParams.put("from", from);
		orderParams.put("car_type", car_type);
		orderParams.put("trans_type", trans_type);
		orderParams.put("name", name);
		orderParams.put("plateno", plateno);
		orderParams.put("timeplus", timeplus + "");
		orderParams.put("starttime", starttime + "");
		orderParams.put("endtime", endtime + "");
		orderParams.put("startloc", from_loc);
		orderParams.put("endloc", end_loc);
		orderParams.put("startmeter", mile_beg + "");
		orderParams.put("endmeter", mile_end + "");
		orderParams.put("distance", distance);
		orderParams.put("distance2", distance2 + "");
		orderParams.put("feewait", fee_wait + "");
		orderParams.put("origin", origin + "");
		orderParams.put("origin2", origin2 + "");
		orderParams.put("invoicetitle", invoicetitle);
		orderParams.put("invoicecontent", invoicecontent);
		orderParams.put("invoiceaddress", invoiceaddress);
		orderParams.put("invoicepostcode", invoicepostcode);
		orderParams.put("memo", memo);

		return orderParams;
	}
	
	
	/**
	 * Three-key map attaching a memo to an order; memo is put as given, even when null or empty.
	 */
	public static HashMap<String, String> buildMemoParams(String uid, int id,String memo) {
		HashMap<String, String> orderParams = new HashMap<String, String>();

		orderParams.put("uid", uid);
		orderParams.put("orderid", id + "");
		orderParams.put("memo", memo);


		return orderParams;
	}
	/**
	 * Same shape as buildMemoParams, with the text under the key comment instead of memo.
	 */
	public static HashMap<String, String> buildCommentParams(String uid, int id,String comment) {
		HashMap<String, String> orderParams = new HashMap<String, String>();

		orderParams.put("uid", uid);
		orderParams.put("orderid", id + "");
		orderParams.put("comment", comment);


		return orderParams;
	}
	
	/**
	 * Partial order edit. uid, orderid and the fixed action edit_order are always present; each
	 * other field is sent only when non-empty, so a caller changes only the flight number by
	 * passing null or "" for the rest. TextUtils.isEmpty treats null as empty, so null fields
	 * never reach this map.
	 */
	public static HashMap<String, String> buildEditOrderParams(String uid, int orderid,String order_time,String latitude,
			String longitude, String position, String flight_no, String flight_date) {
		HashMap<String, String> orderParams = new HashMap<String, String>();

		orderParams.put("uid", uid);
		orderParams.put("orderid", orderid + "");
		orderParams.put("action", "edit_order");
		if(!TextUtils.isEmpty(order_time)){
			orderParams.put("order_time", order_time);		
		}
		if(!TextUtils.isEmpty(latitude)){
			orderParams.put("latitude", latitude);		
		}
		if(!TextUtils.isEmpty(longitude)){
			orderParams.put("longitude", longitude);		
		}
		if(!TextUtils.isEmpty(position)){
			orderParams.put("position", position);		
		}
		if(!TextUtils.isEmpty(flight_no)){
			orderParams.put("flight_no", flight_no);		
		}
		if(!TextUtils.isEmpty(flight_date)){
			orderParams.put("flight_date", flight_date);		
		}

		return orderParams;
	}
	/**
	 * Number of taxis for an order; both ints become decimal text.
	 */
	public static HashMap<String, String> buildTaxiNumParams(String uid, int orderId ,int taxi_num ) {
		HashMap<String, String> callParams = new HashMap<String, String>();   

		callParams.put("uid", uid);
		callParams.put("orderid", orderId + "");
		callParams.put("taxi_num", taxi_num + "");
	

		return callParams;
	}
	
	
	/**
	 * Call-a-car request. kv must be non-null, since its key and value are read. The base fields
	 * are always put; order_agent, phone2 and template_id appear only when their source strings
	 * are non-empty. calltime and ordertime are stamp and stamp2 as decimal text.
	 */
	public static HashMap<String, String> buildCallParams(String uid, String add_str,double latitude, double longitude, String from_str,
			String order_type, long stamp,long stamp2,String mobile,String order_agent,KeyValue kv) {
		HashMap<String, String> callParams = new HashMap<String, String>();   

		callParams.put("uid", uid);
		callParams.put("position", add_str);
		callParams.put("lat", latitude + "");
		callParams.put("lng", longitude + "");
		callParams.put("from", from_str);
		callParams.put("order_type", order_type);
		callParams.put("calltime", stamp + "");
		callParams.put("ordertime", stamp2 + "");
		callParams.put("mobile", mobile);
		if(!TextUtils.isEmpty(order_agent)){
			callParams.put("order_agent", order_agent);	
		}
		
		// kv.key feeds phone2 and kv.value feeds template_id; each is checked on its own, so a
		// KeyValue with only a key produces phone2 without template_id.
		if (!TextUtils.isEmpty(kv.key)) {
			callParams.put("phone2", kv.key);	
		}
		
		
		if (!TextUtils.isEmpty(kv.value)) {
			callParams.put("template_id", kv.value);	
		}

		return callParams;
	}
	
	/**
	 * PhomeList is sent under phonelist exactly as given; any joining of several numbers into one
	 * string is left to the caller.
	 */
	public static HashMap<String,String> buildPhoneListParams(String uid,String PhomeList){
		HashMap<String,String> phoneListParams = new  HashMap<String,String>();
		phoneListParams.put("uid", uid);
		phoneListParams.put("phonelist", PhomeList);
		
		return phoneListParams;
	}

	/**
	 * Coordinates for a user as text; the entries are the same as those from
	 * buildLocationUpdateParams.
	 */
	public static HashMap<String, String> buildLatLngParams(String uid, double latitude, double longitude) {
		HashMap<String, String> latLonParams = new HashMap<String, String>();
		latLonParams.put("uid",uid);
		latLonParams.put("latitude", latitude + "");
		latLonParams.put("longitude", longitude + "");

		return latLonParams;
	}

		
	/*设置action={action},userid={userid},page={page},page_size=5,uid={uid}
	 * */
	public static HashMap<String, String> buildPageParams(String uid, long userId, String action, long page) {
		// page_size is fixed at 5 here; buildPageSizeParams is the variant that takes the size
		// from the caller.
		HashMap<String, String> pageParams = new HashMap<String, String>();
		pageParams.put("uid", uid);
		pageParams.put("userid", userId + "");
		pageParams.put("action", action);
		pageParams.put("page", page + "");
		pageParams.put("page_size", 5 + "");
		return pageParams;
	}
	
	/*设置action={action},userid={userid},page={page},page_size={size},uid={uid}
	 * */
	public static HashMap<String, String> buildPageSizeParams(String uid, long userId, String action, long page,int size) {
		// A size of 20 gives page_size "20"; no range check is applied, so 0 or negative values
		// are sent as they are.
		HashMap<String, String> pageParams = new HashMap<String, String>();
		pageParams.put("uid", uid);
		pageParams.put("userid", userId + "");
		pageParams.put("action", action);
		pageParams.put("page", page + "");
		pageParams.put("page_size", size + "");
		return pageParams;
	}

	/*
	 * Description: uid，用户ID
	 * */
	public static HashMap<String, String> buildUserParams(String uid, long userId) {
		HashMap<String, String> userParams = new HashMap<String, String>();
		// uid plus the numeric user id, as decimal text, under userid.
		userParams.put("uid", uid);
		userParams.put("userid", userId + "");
		return userParams;
	}
	
	public static HashMap<String, String> buildUidParams(String uid) {
		// buildUidParams, buildBaseParams, buildUserOnlyParams, buildSessionParams,
		// buildLogoutParams, buildHeartbeatParams and buildStatusQueryParams each return a map
		// with uid as the only entry; they differ only in name.
		HashMap<String, String> userParams = new HashMap<String, String>();
		userParams.put("uid", uid);
		return userParams;
	}
	
	//用户ID，GPS坐标
	public static HashMap<String, String> buildClientPosParams(String uid, String clientid, double latitude,double longitude,
			String pos,int order_id) {
		// Client position report tied to an order; the order goes under order_id with an
		// underscore, unlike the orderid key used by most builders here.
		HashMap<String, String> userParams = new HashMap<String, String>();
		userParams.put("uid", uid);
		userParams.put("clientid", clientid);
		userParams.put("latitude", latitude + "");
		userParams.put("longitude", longitude+ "");
		userParams.put("pos", pos);
		userParams.put("order_id", order_id + "");
		return userParams;
	}
	
	public static HashMap<String, String> buildPromotionParams(String uid, String ver) {
		// promotion_version carries ver as given, beside uid.
		HashMap<String, String> promotionParams = new HashMap<String, String>();
		promotionParams.put("uid", uid);
		promotionParams.put("promotion_version", ver);
		return promotionParams;
	}
	
	public static HashMap<String, String> buildBaseParams(String userId) {
		HashMap<String, String> baseParams = new HashMap<String, String>();
		baseParams.put("uid", userId);
		return baseParams;
	}
	
	public static HashMap<String, String> buildFamilyParams(String userId,String family) {
		// family is put as given beside uid.
		HashMap<String, String> familyParams = new HashMap<String, String>();
		familyParams.put("uid", userId);
		familyParams.put("family",family);
		return familyParams;
	}
	
	public static HashMap<String, String> buildLocationUpdateParams(String uid, double latitude, double longitude) {
		// Same keys and number rendering as buildLatLngParams.
		HashMap<String, String> locationParams = new HashMap<String, String>();
		locationParams.put("uid",uid);
		locationParams.put("latitude", latitude+"" );
		locationParams.put("longitude", longitude+"" );

		return locationParams;
	}

	public static HashMap<String,String> buildTextParams(String userId, String textId) {
		// textid carries the caller's textId as given.
		HashMap<String, String> textParams = new HashMap<String, String>();
		textParams.put("uid", userId);
		textParams.put("textid",textId);
		return textParams;
	}
	
	//日期转换，若为同一天，则为true
		public static boolean isSameDay(long timerOld , long currTime) {
			// Zero is treated as a special value before any calendar work: both zero gives true,
			// exactly one zero gives false. So isSameDay(0, 0) is true, but isSameDay(0, t) is
			// false for any non-zero t, even one that falls on the epoch day.
			if(timerOld==0 || currTime==0){
				if(timerOld==0L && currTime==0){
					return true;
				}
				return false;
			}
			Date oldDate = new Date(timerOld);
			Date currDate = new Date(currTime);

			// Both instants are read in the device's default time zone through
			// Calendar.getInstance, so the same pair of timestamps can compare differently on
			// devices set to different zones.
			Calendar oldCal = Calendar.getInstance();
			oldCal.setTime(oldDate);
			int oldYear = oldCal.get(Calendar.YEAR);
			int oldMonth = oldCal.get(Calendar.MONTH);
			int oldDate2 = oldCal.get(Calendar.DATE);

			Calendar currCal = Calendar.getInstance();
			currCal.setTime(currDate);
			int currYear = currCal.get(Calendar.YEAR);
			int currMonth = currCal.get(Calendar.MONTH);
			int currDate2 = currCal.get(Calendar.DATE);

			// Year, month and day of month must all match; comparing the day alone would treat the
			// 5th of two different months as the same day.
			if(oldYear == currYear && oldMonth == currMonth && oldDate2 == currDate2){
				return true;
			}else{
				return false;
			}
		}

		/**
		 * Posts a status notification for a few order_type codes: 7002 (only when no network is
		 * available), 8009 and 8010; codes with no case in the switch post nothing. Every posted
		 * notification uses the same id, R.string.app_name, so a new one replaces the previous one
		 * instead of stacking.
		 */
		public static void showOrderNotification(Context ctx, MainApp app, int order_type, String statusMessage) {
			
			// The driver status string must be non-null, since equalsIgnoreCase is called on it.
			String appState = app.getAppState().getDriverStatus();
			
			// 离线时只处理这两类消息
			if(appState.equalsIgnoreCase("OFFLINE")){
				// While the status is OFFLINE (compared ignoring case), every code other than 300
				// and 8009 returns before any notification work, so the 7002 and 8010
				// notifications appear only when the driver is not offline.
				if(order_type!=300 && order_type!=8009){
					return ;
				}
			}
			NotificationManager mNM = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			
			// The notification is configured through its public icon and tickerText fields and
			// then setLatestEventInfo, not through a builder.
			Notification notification = new Notification();

			Intent intent = new Intent();
			// CLEAR_TOP with SINGLE_TOP brings an existing instance of the target activity forward
			// instead of stacking a new copy; NEW_TASK lets it start from a non-activity context
			// such as a service.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			switch (order_type) {
			case 7002:
				// 警告，未获取网络，请重新打开
				if (!NetworkUtil.isNetworkAvailable(ctx)) {
					// The title is built from MainApp.appName, and the icon depends on
					// MainApp.appFlavor; for a flavor other than 1 or 2 no icon is assigned.
					String text = MainApp.appName + "司机网络连接异常";
					if (MainApp.appFlavor == 1) {
						notification.icon = R.drawable.logo_offline_dj;
					} else if (MainApp.appFlavor == 2) {
						notification.icon = R.drawable.logo_offline_bc;
					}
					notification.tickerText = text;

					intent.setClass(ctx, MainAct.class);

					// Request code 0 with FLAG_UPDATE_CURRENT reuses and refreshes one
					// PendingIntent for an equal intent to the same activity; FLAG_IMMUTABLE stops
					// the receiving side from altering it.
					PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, intent,
					        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

					// onlineTime is split into hours and minutes with integer arithmetic: 3725
					// seconds gives 3725 / 3600 = 1 hour and (3725 % 3600) / 60 = 125 / 60 = 2
					// minutes; the leftover seconds are dropped.
					notification.setLatestEventInfo(ctx, text, String.format("今日在线：%d小时%d分", app.getAppState().onlineTime / 3600,
					        (app.getAppState().onlineTime % 3600) / 60), contentIntent);

					mNM.notify(R.string.app_name, notification);
				}
				break;

			// 登陆受限
			case 8009:
				// Code 8009 is posted regardless of network state and, given the offline gate
				// above, also while offline; it opens MainAct with an empty body line.
				String text2 = MainApp.appName + "司机账户已冻结";
				if (MainApp.appFlavor == 1) {
					notification.icon = R.drawable.logo_offline_dj;
				} else if (MainApp.appFlavor == 2) {
					notification.icon = R.drawable.logo_offline_bc;
				}
				notification.tickerText = text2;

				intent.setClass(ctx, MainAct.class);

				PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, intent,
				        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				notification.setLatestEventInfo(ctx, text2, "", contentIntent);

				mNM.notify(R.string.app_name, notification);
				break;

			// 账号在其他地方登陆
			case 8010:
				// Code 8010 opens the Login activity rather than MainAct, and its body text is
				// fixed.
				String text = MainApp.appName + "司机异常退出";
				if (MainApp.appFlavor == 1) {
					notification.icon = R.drawable.logo_offline_dj;
				} else if (MainApp.appFlavor == 2) {
					notification.icon = R.drawable.logo_offline_bc;
				}
				notification.tickerText = text;

				intent.setClass(ctx, Login.class);

				PendingIntent contentIntent2 = PendingIntent.getActivity(ctx, 0, intent,
				        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				notification.setLatestEventInfo(ctx, text, "您的账号已在其它地方登陆，如有问题请联系客服", contentIntent2);

				mNM.notify(R.string.app_name, notification);
				break;
			}
		}
		
		/**
		 * Time report for an order; distance is a preformatted String put as given, while the
		 * numeric values become decimal text. startTime uses the camel-case key startTime, unlike
		 * starttime in the order builders.
		 */
		public static HashMap<String, String> buildTrackTimeParams(String uid, int orderId, long orderStamp, long timePlus,
		        String distance, long startTime) {
			HashMap<String, String> trackTimeParams = new HashMap<String, String>();   
			trackTimeParams.put("uid", uid);
			trackTimeParams.put("orderid", orderId + "");
			trackTimeParams.put("ordertime", orderStamp + "");
			trackTimeParams.put("timeplus", timePlus + "");
			trackTimeParams.put("distance", distance);
			trackTimeParams.put("startTime", startTime + "");
			return trackTimeParams;
		}
		
		/**
		 * Encodes the whole point list into one tracks string. track_type is added only when
		 * non-empty. list must be non-null; an empty list yields an empty tracks value.
		 */
		public static HashMap<String, String> buildOrderTrackParams(String uid, int orderId, List<LocationPoint> list,
		      String track_type) {
			HashMap<String, String> orderTrackParams = new HashMap<String, String>();   
			orderTrackParams.put("uid", uid);
			orderTrackParams.put("orderid", orderId + "");
			if (!TextUtils.isEmpty(track_type)) {
				orderTrackParams.put("track_type", track_type);
			}
			String tracks = new String();
			// Each point becomes time-lat-lng followed by a semicolon, e.g. points (1000, 31.2,
			// 121.5) and (2000, 31.3, 121.6) give "1000-31.2-121.5;2000-31.3-121.6;" before
			// trimming.
			for (LocationPoint pt : list) {
				tracks += "" + pt.time + "-" + pt.lat + "-" + pt.lng + ";";
			}
			// Removes the final semicolon so entries are separated rather than terminated: the
			// example above ends as "...121.6". An empty string is left unchanged.
			if (tracks.length() > 1) {
				tracks = tracks.substring(0, tracks.length() - 1);
			}
			// Logs uid, order id and the full track string at error level on every call.
			Log.e("getDoOrderTrackParams", uid + " " + orderId + " " + tracks);
			orderTrackParams.put("tracks", tracks);
			return orderTrackParams;
		}
		/**
		 * Same encoding as buildOrderTrackParams but only for points from realIdx to the end of
		 * the list, and track_type is always sent as trackType in decimal.
		 */
		public static HashMap<String, String> buildRealTrackParams(String uid, int orderId, List<LocationPoint> list,int realIdx,
		     int trackType) {
			HashMap<String, String> realTrackParams = new HashMap<String, String>();   
			realTrackParams.put("uid", uid);
			realTrackParams.put("orderid", orderId + "");
			realTrackParams.put("track_type", trackType + "");
			String tracks = new String();
			// The loop condition bounds the index on both sides: with five points and realIdx 3 it
			// encodes points 3 and 4; a negative realIdx, or one at or past the list size, encodes
			// nothing and sends an empty tracks value.
			for (int i = realIdx; i >= 0 && i < list.size(); i++) {
				LocationPoint pt = list.get(i);
				tracks += "" + pt.time + "-" + pt.lat + "-" + pt.lng + ";";
			}
			if (tracks.length() > 1) {
				tracks = tracks.substring(0, tracks.length() - 1);
			}
			Log.e("getDoRealTrackParams", uid + " " + orderId + " " + tracks);
			realTrackParams.put("tracks", tracks);
			return realTrackParams;
		}
		
		/**
		 * Sends only the order fields the caller fills in; uid and orderid are always present.
		 * Each optional String is tested after String.valueOf, which returns the text null for a
		 * null argument, so only "" is skipped while a null argument is still put, with a null
		 * value.
		 */
		public static HashMap<String, String> buildOrderUpdateParams(String uid, int orderId, String order_time,
				String readyTime, String readPos, String from, String car_type, String trans_type, String name,
				String plateNo, String timePlus, String startTime, String endTime, String startLoc, String endLoc,
				String startMeter, String endMeter, String distance, String distance2, String feeWait, String origin,
				String origin2, String invoiceTitle, String invoiceContent, String invoiceAddress, String invoicePostcode,
				String memo, String readLat, String readLng, String startLat, String startLng, String endLat, String endLng,
				String wait_detail) {
			HashMap<String, String> updateParams = new HashMap<String, String>();
			updateParams.put("uid", uid);
			updateParams.put("orderid", orderId+"");
			if(!TextUtils.isEmpty(String.valueOf(order_time))){
				updateParams.put("ordertime", order_time);
			}
			if(!TextUtils.isEmpty(String.valueOf(readyTime))){
				updateParams.put("readytime", readyTime);
			}
			if(!TextUtils.isEmpty(String.valueOf(readPos))){
				updateParams.put("readypos", readPos);
			}
			if(!TextUtils.isEmpty(String.valueOf(from))){
				updateParams.put("from", from);
			}
			if(!TextUtils.isEmpty(String.valueOf(car_type))){
				updateParams.put("car_type", car_type);
			}
			if(!TextUtils.isEmpty(String.valueOf(trans_type))){
				updateParams.put("trans_type", trans_type);
			}
			if(!TextUtils.isEmpty(String.valueOf(name))){
				updateParams.put("name", name);
			}
			if(!TextUtils.isEmpty(String.valueOf(plateNo))){
				updateParams.put("plateno", plateNo);
			}
			if(!TextUtils.isEmpty(String.valueOf(timePlus))){
				updateParams.put("timeplus", timePlus);
			}
			if(!TextUtils.isEmpty(String.valueOf(startTime))){
				updateParams.put("starttime", startTime);
			}
			if(!TextUtils.isEmpty(String.valueOf(endTime))){
				updateParams.put("endtime", endTime);
			}
			if(!TextUtils.isEmpty(String.valueOf(startLoc))){
				updateParams.put("startloc", startLoc);
			}
			if(!TextUtils.isEmpty(String.valueOf(endLoc))){
				updateParams.put("endloc", endLoc);
			}
			if(!TextUtils.isEmpty(String.valueOf(startMeter))){
				updateParams.put("startmeter", startMeter);
			}
			if(!TextUtils.isEmpty(String.valueOf(endMeter))){
				updateParams.put("endmeter", endMeter);
			}
			if(!TextUtils.isEmpty(String.valueOf(distance))){
				updateParams.put("distance", distance);
			}
			if(!TextUtils.isEmpty(String.valueOf(distance2))){
				updateParams.put("distance2", distance2);
			}
			if(!TextUtils.isEmpty(String.valueOf(feeWait))){
				updateParams.put("feewait", feeWait);
			}
			if(!TextUtils.isEmpty(String.valueOf(origin))){
				updateParams.put("origin", origin);
			}
			if(!TextUtils.isEmpty(String.valueOf(origin2))){
				updateParams.put("origin2", origin2);
			}
			if(!TextUtils.isEmpty(String.valueOf(invoiceTitle))){
				updateParams.put("invoicetitle", invoiceTitle);
			}
			if(!TextUtils.isEmpty(String.valueOf(invoiceContent))){
				updateParams.put("invoicecontent", invoiceContent);
			}
			if(!TextUtils.isEmpty(String.valueOf(invoiceAddress))){
				updateParams.put("invoiceaddress", invoiceAddress);
			}
			if(!TextUtils.isEmpty(String.valueOf(invoicePostcode))){
				updateParams.put("invoicepostcode", invoicePostcode);
			}
			if(!TextUtils.isEmpty(String.valueOf(memo))){
				updateParams.put("memo", memo);
			}
			// Some keys differ from the parameter names: readPos goes under readypos, readLat and
			// readLng under ready_lat and ready_lng, and the start and end coordinates under
			// start_lat, start_lng, end_lat and end_lng.
			if(!TextUtils.isEmpty(String.valueOf(readLat))){
				updateParams.put("ready_lat", readLat);
			}
			if(!TextUtils.isEmpty(String.valueOf(readLng))){
				updateParams.put("ready_lng", readLng);
			}
			if(!TextUtils.isEmpty(String.valueOf(startLat))){
				updateParams.put("start_lat", startLat);
			}
			if(!TextUtils.isEmpty(String.valueOf(startLng))){
				updateParams.put("start_lng", startLng);
			}
			if(!TextUtils.isEmpty(String.valueOf(endLat))){
				updateParams.put("end_lat", endLat);
			}
			if(!TextUtils.isEmpty(String.valueOf(endLng))){
				updateParams.put("end_lng", endLng);
			}
			if(!TextUtils.isEmpty(String.valueOf(wait_detail))){
				updateParams.put("wait_detail", wait_detail);
			}
	
			return updateParams;
		
		}

		/**
		 * Combines the fields of buildOrderUpdateParams and buildGotoParams in one map, with the
		 * same emptiness rule: String.valueOf turns null into the text null, so only "" is
		 * skipped. Keys written twice (readytime, ready_lat, ready_lng) keep the value from the
		 * later put whenever that later argument is non-empty.
		 */
		public static HashMap<String, String> buildOrderFullParams(String uid, int orderId, String order_time,
		        String readyTime, String readPos, String from, String car_type, String trans_type, String name,
		        String plateNo, String timePlus, String startTime, String endTime, String startLoc, String endLoc,
		        String startMeter, String endMeter, String distance, String distance2, String feeWait, String origin,
		        String origin2, String invoiceTitle, String invoiceContent, String invoiceAddress, String invoicePostcode,
		        String memo, String readLat, String readLng, String startLat, String startLng, String endLat,
		        String endLng, String wait_detail, String goto_lng, String goto_lat, String gotoTime, String goto_dis,
		        String gotoPos, String gotoTimePlus, String ready_lng, String ready_lat, String readytime) {
			HashMap<String, String> updateParams = new HashMap<String, String>();
			updateParams.put("uid", uid);
			updateParams.put("orderid", orderId + "");
			if (!TextUtils.isEmpty(String.valueOf(order_time))) {
				updateParams.put("ordertime", order_time);
			}
			if (!TextUtils.isEmpty(String.valueOf(readytime))) {
				updateParams.put("readytime", readytime);
			}
			if (!TextUtils.isEmpty(String.valueOf(readPos))) {
				updateParams.put("readypos", readPos);
			}
			if (!TextUtils.isEmpty(String.valueOf(from))) {
				updateParams.put("from", from);
			}
			if (!TextUtils.isEmpty(String.valueOf(car_type))) {
				updateParams.put("car_type", car_type);
			}
			if (!TextUtils.isEmpty(String.valueOf(trans_type))) {
				updateParams.put("trans_type", trans_type);
			}
			if (!TextUtils.isEmpty(String.valueOf(name))) {
				updateParams.put("name", name);
			}
			if (!TextUtils.isEmpty(String.valueOf(plateNo))) {
				updateParams.put("plateno", plateNo);
			}
			if (!TextUtils.isEmpty(String.valueOf(timePlus))) {
				updateParams.put("timeplus", timePlus);
			}
			if (!TextUtils.isEmpty(String.valueOf(startTime))) {
				updateParams.put("starttime", startTime);
			}
			if (!TextUtils.isEmpty(String.valueOf(endTime))) {
				updateParams.put("endtime", endTime);
			}
			if (!TextUtils.isEmpty(String.valueOf(startLoc))) {
				updateParams.put("startloc", startLoc);
			}
			if (!TextUtils.isEmpty(String.valueOf(endLoc))) {
				updateParams.put("endloc", endLoc);
			}
			if (!TextUtils.isEmpty(String.valueOf(startMeter))) {
				updateParams.put("startmeter", startMeter);
			}
			if (!TextUtils.isEmpty(String.valueOf(endMeter))) {
				updateParams.put("endmeter", endMeter);
			}
			if (!TextUtils.isEmpty(String.valueOf(distance))) {
				updateParams.put("distance", distance);
			}
			if (!TextUtils.isEmpty(String.valueOf(distance2))) {
				updateParams.put("distance2", distance2);
			}
			if (!TextUtils.isEmpty(String.valueOf(feeWait))) {
				updateParams.put("feewait", feeWait);
			}
			if (!TextUtils.isEmpty(String.valueOf(origin))) {
				updateParams.put("origin", origin);
			}
			if (!TextUtils.isEmpty(String.valueOf(origin2))) {
				updateParams.put("origin2", origin2);
			}
			if (!TextUtils.isEmpty(String.valueOf(invoiceTitle))) {
				updateParams.put("invoicetitle", invoiceTitle);
			}
			if (!TextUtils.isEmpty(String.valueOf(invoiceContent))) {
				updateParams.put("invoicecontent", invoiceContent);
			}
			if (!TextUtils.isEmpty(String.valueOf(invoiceAddress))) {
				updateParams.put("invoiceaddress", invoiceAddress);
			}
			if (!TextUtils.isEmpty(String.valueOf(invoicePostcode))) {
				updateParams.put("invoicepostcode", invoicePostcode);
			}
			if (!TextUtils.isEmpty(String.valueOf(memo))) {
				updateParams.put("memo", memo);
			}
			if (!TextUtils.isEmpty(String.valueOf(readLat))) {
				updateParams.put("ready_lat", readLat);
			}
			if (!TextUtils.isEmpty(String.valueOf(readLng))) {
				updateParams.put("ready_lng", readLng);
			}
			if (!TextUtils.isEmpty(String.valueOf(startLat))) {
				updateParams.put("start_lat", startLat);
			}
			if (!TextUtils.isEmpty(String.valueOf(startLng))) {
				updateParams.put("start_lng", startLng);
			}
			if (!TextUtils.isEmpty(String.valueOf(endLat))) {
				updateParams.put("end_lat", endLat);
			}
			if (!TextUtils.isEmpty(String.valueOf(endLng))) {
				updateParams.put("end_lng", endLng);
			}
			if (!TextUtils.isEmpty(String.valueOf(wait_detail))) {
				updateParams.put("wait_detail", wait_detail);
			}
			if (!TextUtils.isEmpty(String.valueOf(goto_lng))) {
				updateParams.put("goto_lng", goto_lng);
			}
			if (!TextUtils.isEmpty(String.valueOf(goto_lat))) {
				updateParams.put("goto_lat", goto_lat);
			}
			if (!TextUtils.isEmpty(String.valueOf(gotoTime))) {
				updateParams.put("goto_time", gotoTime);
			}
			if (!TextUtils.isEmpty(String.valueOf(goto_dis))) {
				updateParams.put("goto_distance", goto_dis);
			}
			if (!TextUtils.isEmpty(String.valueOf(gotoPos))) {
				updateParams.put("gotopos", gotoPos);
			}
			if (!TextUtils.isEmpty(String.valueOf(gotoTimePlus))) {
				updateParams.put("goto_timeplus", gotoTimePlus);
			}
			// ready_lng from this argument overwrites the value put from readLng above whenever
			// this argument is non-empty; if it is "", the earlier readLng value remains.
			// ready_lat below works the same way against readLat.
			if (!TextUtils.isEmpty(String.valueOf(ready_lng))) {
				updateParams.put("ready_lng", ready_lng);
			}
			if (!TextUtils.isEmpty(String.valueOf(ready_lat))) {
				updateParams.put("ready_lat", ready_lat);
			}
			if (!TextUtils.isEmpty(String.valueOf(readytime))) {
				updateParams.put("readytime", readytime);
			}

			return updateParams;

		} 
		
		/**
		 * Goto leg of an order: uid and orderid always, the rest only when not "" (null passes the
		 * String.valueOf test and is put as null).
		 */
		public static HashMap<String, String> buildGotoParams(String uid, int orderId, String goto_lng, String goto_lat,
		        String gotoTime, String goto_dis, String gotoPos, String gotoTimePlus, String ready_lng, String ready_lat,
		        String readytime) {
			HashMap<String, String> updateParams = new HashMap<String, String>();
			updateParams.put("uid", uid);
			updateParams.put("orderid", orderId + "");
			if (!TextUtils.isEmpty(String.valueOf(goto_lng))) {
				updateParams.put("goto_lng", goto_lng);
			}
			if (!TextUtils.isEmpty(String.valueOf(goto_lat))) {
				updateParams.put("goto_lat", goto_lat);
			}
			if (!TextUtils.isEmpty(String.valueOf(gotoTime))) {
				updateParams.put("goto_time", gotoTime);
			}
			if (!TextUtils.isEmpty(String.valueOf(goto_dis))) {
				updateParams.put("goto_distance", goto_dis);
			}
			if (!TextUtils.isEmpty(String.valueOf(gotoPos))) {
				updateParams.put("gotopos", gotoPos);
			}
			if (!TextUtils.isEmpty(String.valueOf(gotoTimePlus))) {
				updateParams.put("goto_timeplus", gotoTimePlus);
			}
			if (!TextUtils.isEmpty(String.valueOf(ready_lng))) {
				updateParams.put("ready_lng", ready_lng);
			}
			if (!TextUtils.isEmpty(String.valueOf(ready_lat))) {
				updateParams.put("ready_lat", ready_lat);
			}
			if (!TextUtils.isEmpty(String.valueOf(readytime))) {
				updateParams.put("readytime", readytime);
			}

			return updateParams;

		}
		public static HashMap<String, String> buildUserOnlyParams(String uid) {
			HashMap<String, String> userParams = new HashMap<String, String>();
			userParams.put("uid", uid);
			return userParams;
		}
		public static HashMap<String, String> buildIdsParams(String uid, String ids) {
			// ids is sent as given; any list format inside it is left to the caller.
			HashMap<String, String> userParams = new HashMap<String, String>();
			userParams.put("uid", uid);
			userParams.put("ids", ids);
			return userParams;
		}
		/**
		 * orderId is preceded by a unary plus, which leaves the int unchanged before it is
		 * concatenated into decimal text; lat and lng are rendered as Java doubles.
		 */
		public static HashMap<String, String> buildReadyPosParams(String uid, int orderId, double lat, double lng,
		      String ready_pos) {
			HashMap<String, String> readyPosParams = new HashMap<String, String>();
			readyPosParams.put("uid", uid);
			readyPosParams.put("orderid", + orderId+"");
			readyPosParams.put("lat", lat+"");
			readyPosParams.put("lng", lng+"");
			readyPosParams.put("pos", ready_pos);
			return readyPosParams;
		}
		
		/**
		 * Both order_id and coupon_code are concatenated with "", so a null argument becomes the
		 * text null rather than a missing value.
		 */
		public static HashMap<String, String> buildCouponParams(String uid, String order_id, String coupon_code) {
			HashMap<String, String> couponParams = new HashMap<String, String>();
			couponParams.put("uid", uid);
			couponParams.put("orderid", order_id+"");
			couponParams.put("coupon_code", coupon_code+"");

			return couponParams;
		}
		
		public static HashMap<String, String> buildSessionParams(String uid) {
			HashMap<String, String> sessionParams = new HashMap<String, String>();
			sessionParams.put("uid", uid);
			return sessionParams;
		}
		
		
		 /**
		  * buildOrderIdParams, buildCancelParams and buildOrderOnlyParams produce the same two
		  * entries, uid and orderid.
		  */
		 public static HashMap<String, String> buildOrderIdParams(String uid, int orderId) {
			  HashMap<String, String> locationParams = new HashMap<String, String>();
			  locationParams.put("uid", uid);
			  locationParams.put("orderid", "" + orderId);
			  return locationParams;
		 }
		 
		
		public static HashMap<String, String> buildCancelParams(String uid, int orderId) {
			HashMap<String, String> cancelParams = new HashMap<String, String>();
			cancelParams.put("uid", uid);
			cancelParams.put("orderid", "" + orderId);
			return cancelParams;
		}
		
		/*
		  传送订单信息 *
		 */
		public static HashMap<String, String> buildOrderInfoParams(String uid, OrderInfo orderInfo, LocationReport report){
			 
			 // Full order snapshot read from two objects: orderInfo supplies the id, type and
			 // money fields, report supplies times, positions, texts and distances. The keys
			 // follow buildOrderDetailParams, but several values come from differently named
			 // fields, for example plateno from pickupAddress and startmeter from extraAmount, so
			 // this mapping must be checked when renaming fields on either object. Both objects
			 // must be non-null.
			 HashMap<String, String> currOrderParams = new HashMap<String, String>();
			 currOrderParams.put("uid", uid);
			 currOrderParams.put("orderid", orderInfo.orderId + "");
			 // Values read with + "" turn null into the text null, whereas fields put directly,
			 // such as report.startLoc, memo, comment, orderToNum and names and the orderInfo
			 // strings, stay null when null.
			 currOrderParams.put("ordertime", report.orderTime + "");
			 currOrderParams.put("readytime", report.readyTime + "");
			 currOrderParams.put("readypos", report.readyPos + "");
			 currOrderParams.put("from", orderInfo.channel);
			 currOrderParams.put("car_type", orderInfo.carType);
			 currOrderParams.put("trans_type", orderInfo.transType);
			 currOrderParams.put("name", orderInfo.passengerName);
			 currOrderParams.put("plateno", orderInfo.pickupAddress);
			 currOrderParams.put("timeplus", orderInfo.timeBonus + "");
			 currOrderParams.put("starttime", report.startTime + "");
			 currOrderParams.put("endtime", report.endTime + "");
			 currOrderParams.put("startloc", report.startLoc);
			 currOrderParams.put("endloc", report.endLoc);
			 currOrderParams.put("startmeter", orderInfo.extraAmount + "");
			 currOrderParams.put("endmeter", orderInfo.extraAmountTwo + "");
			 currOrderParams.put("distance", report.distance + "");
			 currOrderParams.put("distance2", report.distance2 + "");
			 currOrderParams.put("feewait", orderInfo.bonusRateTwo + "");
			 currOrderParams.put("origin", orderInfo.serviceFeeTwo + "");
			 currOrderParams.put("origin2", orderInfo.tipAmountTwo + "");
			 currOrderParams.put("invoicetitle", orderInfo.remarkA);
			 currOrderParams.put("invoicecontent", orderInfo.remarkB);
			 currOrderParams.put("invoiceaddress", orderInfo.remarkC);
			 currOrderParams.put("invoicepostcode", orderInfo.remarkD);
			 currOrderParams.put("memo", report.memo);
			 currOrderParams.put("comment", report.comment);
			 currOrderParams.put("order_tonum", report.orderToNum);
			 currOrderParams.put("names", report.names);
					 
			 return currOrderParams;
		}
		
		
		/*
		订单部分信息上传
		 */
		public static HashMap<String, String> buildOrderPatchParams(String uid, OrderInfo orderInfo, LocationReport report){
			 
			 // Partial order upload: orderid comes from orderInfo, every other value from report.
			 // Each string field follows the String.valueOf rule used above, so only "" is skipped
			 // and a null field is put as null.
			 HashMap<String, String> currOrderParams = new HashMap<String, String>();
			 currOrderParams.put("uid", uid);
			 currOrderParams.put("orderid", orderInfo.orderId + "");
			 if (!TextUtils.isEmpty(String.valueOf(report.readyTime))) {
				 currOrderParams.put("readytime", report.readyTime);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.readyPos))) {
				 currOrderParams.put("readypos", report.readyPos);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.from))) {
				 currOrderParams.put("from", report.from);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.carType))) {
				 currOrderParams.put("car_type", report.carType);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.transType))) {
				 currOrderParams.put("trans_type", report.transType);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.name))) {
				 currOrderParams.put("name", report.name);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.plateNo))) {
				 currOrderParams.put("plateno", report.plateNo);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.timePlus))) {
				 currOrderParams.put("timeplus", report.timePlus);
			 }
			 // startTime is numeric on the report, so zero rather than an empty string marks it as
			 // unset; any non-zero value is sent as decimal text.
			 if(report.startTime!=0){
				 currOrderParams.put("starttime", report.startTime + "");
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.endTime))) {
				 currOrderParams.put("endtime", report.endTime);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.startLoc))) {
				 currOrderParams.put("startloc", report.startLoc);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.endLoc))) {
				 currOrderParams.put("endloc", report.endLoc);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.startMeter))) {
				 currOrderParams.put("startmeter", report.startMeter);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.endMeter))) {
				 currOrderParams.put("endmeter", report.endMeter);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.distance))) {
				 currOrderParams.put("distance", report.distance);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.distance2))) {
				 currOrderParams.put("distance2", report.distance2);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.feeWait))) {
				 currOrderParams.put("feewait", report.feeWait);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.origin))) {
				 currOrderParams.put("origin", report.origin);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.origin2))) {
				 currOrderParams.put("origin2", report.origin2);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.invoiceTitle))) {
				 currOrderParams.put("invoicetitle", report.invoiceTitle);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.invoiceContent))) {
				 currOrderParams.put("invoicecontent", report.invoiceContent);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.invoiceAddress))) {
				 currOrderParams.put("invoiceaddress", report.invoiceAddress);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.invoicePostcode))) {
				 currOrderParams.put("invoicepostcode", report.invoicePostcode);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.memo))) {
				currOrderParams.put("memo", report.memo);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.readyLat))) {
				 currOrderParams.put("ready_lat", report.readyLat);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.readyLng))) {
				 currOrderParams.put("ready_lng", report.readyLng);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.startLat))) {
				 currOrderParams.put("start_lat", report.startLat);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.startLng))) {
				 currOrderParams.put("start_lng", report.startLng);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.endLat))) {
				 currOrderParams.put("end_lat", report.endLat);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.endLng))) {
				 currOrderParams.put("end_lng", report.endLng);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.waitDetail))) {
				 currOrderParams.put("wait_detail", report.waitDetail);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.gotoLng))) {
				 currOrderParams.put("goto_lng", report.gotoLng);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.gotoLat))) {
				 currOrderParams.put("goto_lat", report.gotoLat);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.gotoTime))) {
				 currOrderParams.put("goto_time", report.gotoTime);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.gotoDistance))) {
				 currOrderParams.put("goto_distance", report.gotoDistance);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.gotoPos))) {
				 currOrderParams.put("gotopos", report.gotoPos);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.gotoTimePlus))) {
				 currOrderParams.put("goto_timeplus", report.gotoTimePlus);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.readyLng))) {
				 currOrderParams.put("ready_lng", report.readyLng);
			 }
			 if (!TextUtils.isEmpty(String.valueOf(report.readyLat))) {
				 currOrderParams.put("ready_lat", report.readyLat);
			 }
		
			 return currOrderParams;
		}
		
		  public static HashMap<String, String> buildContentParams(String uid, String content) {
			  // content is sent as given beside uid.
			  HashMap<String, String> opinionParams = new HashMap<String, String>();
			  opinionParams.put("uid", uid);
			  opinionParams.put("content", content);
			  return opinionParams;
		  }
		  
		  public static HashMap<String, String> buildLogoutParams(String uid) {
			  HashMap<String, String> logoutParams = new HashMap<String, String>();
			  logoutParams.put("uid", uid);
			  return logoutParams;
		  }
		  
		  public static HashMap<String, String> buildHeartbeatParams(String uid) {
			  HashMap<String, String> heartbeatParams = new HashMap<String, String>();
			  heartbeatParams.put("uid", uid);
			  return heartbeatParams;
		  }
		  
		public static HashMap<String, String> buildStatusQueryParams(String uid) {
			HashMap<String, String> getStatusParams = new HashMap<String, String>();
			getStatusParams.put("uid", uid);
			return getStatusParams;
		}
		
		public static HashMap<String, String> buildOrderOnlyParams(String uid, int orderId) {
			HashMap<String, String> getPhotosParams = new HashMap<String, String>();
			getPhotosParams.put("uid", uid);
			getPhotosParams.put("orderid", orderId+"");
			return getPhotosParams;
		}
		
		/**
		 * Image note for an order: imgtype is always put, comment only when non-empty, so null or
		 * "" leave it out.
		 */
		public static HashMap<String, String> buildImageCommentParams(String uid, int order_id, String imgtype,
		        String comment) {
			HashMap<String, String> updateImgParams = new HashMap<String, String>();
			updateImgParams.put("uid", uid);
			updateImgParams.put("orderid", order_id + "");
			updateImgParams.put("imgtype", imgtype);
			if (!TextUtils.isEmpty(comment)) {
				updateImgParams.put("comment", comment);
			}
			return updateImgParams;
		}
		
		 public static HashMap<String, String> buildIdParams(String uid, int order_id) {
			  HashMap<String, String> updateImgParams = new HashMap<String, String>();
			  updateImgParams.put("uid", uid);
			  // The order_id argument goes under the key id, not orderid.
			  updateImgParams.put("id", order_id+"");
			  return updateImgParams;
		  }
		 
		 /**
		  * All three values are put as given; money is a String, so any formatting of the amount
		  * is the caller's.
		  */
		 public static HashMap<String, String> buildMoneyParams(String money,String mobile,String uid) {
			  HashMap<String, String> accountRecordParams = new HashMap<String, String>();
			  accountRecordParams.put("money", money);
			  accountRecordParams.put("mobile", mobile);
			  accountRecordParams.put("uid", uid);
			  return accountRecordParams;
		  }
		 
		 
		 public static HashMap<String, String> buildActionUidParams(String uid, String action) {
			  // action and uid are put as given.
			  HashMap<String, String> actionParams = new HashMap<String, String>();
			  actionParams.put("action", action);
			  actionParams.put("uid", uid);
			  return actionParams;
		  }	 
		 
		 /**
		  * Adds name and id_card to the action and uid pair; all four are put as given.
		  */
		 public static HashMap<String, String> buildIdCardParams(String uid, String action,String name,String id_card) {
			  HashMap<String, String> actionParams = new HashMap<String, String>();
			  actionParams.put("action", action);
			  actionParams.put("uid", uid);
			  actionParams.put("name", name);
			  actionParams.put("id_card", id_card);
			  return actionParams;
		  }

}
