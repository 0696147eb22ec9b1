/*
 * Holds the driver app's shared state as public fields and persists part of it to several
 * SharedPreferences files and to an AppDataStore. init must run first. It builds default objects,
 * then loads the login state, account, status, counters, call log, money and promotion from
 * preferences. Last, it restores the order envelope from the store, keyed by the loaded account
 * id. Setters for login, status, order info, location and promotion write through at once, while
 * loadAll writes money, counters and the envelope together. updateOnlineTime adds up online
 * seconds per day from the wall-clock gap between calls.
 */
package com.gallano.djdriver.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.gallano.djdriver.cache.AppDataStore;
import com.gallano.djdriver.chat.SessionCache;
import com.gallano.djdriver.model.DriverLocation;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.model.OrderEnvelope;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.util.TimeUtil;
import com.driver.info.model.ServiceSettings;
import com.driver.info.model.DriverInfo;
import com.driver.info.model.UserProfile2;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DriverAppData {
    // Online gaps longer than this many seconds are counted as 60 seconds
    public static long MAX_GAP_SECONDS = 300L;
    public ArrayList<OrderInfo> pendingOrders;
    public UserProfile2 driverAccount;
    public double extraFee;
    /**
     * Opened by init on the "app_settings" file; no method here reads or writes through it.
     */
    public SharedPreferences settingsPrefs;
    public double accuracy;
    protected boolean initialized = false;
    public boolean isOnlineNow = false;
    public ArrayList<String> pendingIds = new ArrayList();
    public ArrayList<String> historyIds = new ArrayList();
    public String lastOrderNo = "";
    /**
     * Only loaded and saved along with the other counters; nothing in this class changes it.
     */
    public long serverOnlineTime = 0L;
    /**
     * Seconds online built up by updateOnlineTime for the current day; reset when a call falls on
     * a different day from lastTimestamp.
     */
    public long onlineTime = 0L;
    /**
     * Epoch milliseconds of the previous updateOnlineTime call; 0 until that call or a stored
     * value is loaded.
     */
    public long lastTimestamp = 0L;
    public int batteryLevel = 100;
    public double lastLatitude = 0.0D;
    public double lastLongitude = 0.0D;
    public String lastAddress = "";
    public HashSet<String> seenIds = new HashSet();
    public String jpushRegId = "";
    public String miPushRegId = "";
    public boolean isActive = false;
    public LocationClient locationClient;
    public LocationClientOption locationOption;
    public com.baidu.mapapi.model.LatLng currentLatLng;
    public boolean isLocationReady;
    public boolean isStarted;
    public ExecutorService threadPool;
    public double bearing;
    /**
     * Created in init only after loadDriverInfo; while it is null, saveDriverState and
     * loadDriverState do nothing.
     */
    private AppDataStore driverStore;
    private final String logTag = "AppData";
    public long lastUploadTime = 0L;
    /**
     * Null until init, which leaves "OFFLINE" unless a stored status exists; updateOnlineTime
     * calls equals on it, so it needs init to have run.
     */
    private String driverStatus = null;
    public String pendingStatus = null;
    /**
     * Money, mileage, lastTime and speed change only in memory through their setters; of these,
     * only money is written to preferences, and only by loadAll.
     */
    private double money = 0.0D;
    private double mileage = 0.0D;
    private long lastTime = 0L;
    private double speed = 0.0D;
    public boolean isRegistered = false;
    public String orderNo = "";
    public String city = "";
    public DriverInfo promotion = null;
    public int pageIndex = 0;
    public int pageSize = 0;
    public HashMap<String, Boolean> permissions = new HashMap();
    public SessionCache driverSettings = new SessionCache();
    public ArrayList<LocationPoint> locationPoints = new ArrayList();
    public ArrayList<OrderInfo> orders = new ArrayList();
    public OrderEnvelope driverState;
    public int retryCount = 0;
    public ArrayList<ServiceSettings> messageList = new ArrayList();
    /**
     * Stored and loaded with the counters in "df_cinfo".
     */
    public long alarmIndex = 0L;
    public boolean isReady = false;
    public boolean dirty = false;
    public String lastMessage = "";
    public int errorCode = 0;
    public boolean autoLogin = false;
    public boolean isNavigating = false;
    public boolean isArrived = false;
    public boolean isInService = false;
    public boolean isMuted = false;
    public boolean isSoundOn = false;
    public boolean isVibrate = true;
    public boolean isTracking = false;
    public int accountState = 1;
    public String accountStateText = "状态正常";
    /**
     * Formatted once, when the object is built, from the clock at that moment; no method here
     * refreshes it.
     */
    public String lastCheckTime = "检测于" + TimeUtil.formatMonthDayTime(Long.valueOf(System.currentTimeMillis()));
    public String remark = "";
    public boolean isAvailable = false;
    public boolean isCallingOut = false;
    public boolean batteryLow = false;
    public boolean accountError = false;
    public boolean locationDisabled = false;
    public boolean networkError = false;
    public boolean timeError = false;
    public boolean positionError = false;
    public boolean pushError = false;
    public boolean isDisplayed = false;
    public String department = "司机管理部";
    public String serviceHours = "周一至周五 9:00-18:00";
    public String hotline = "010-55501234";
    public String pushUserId = "";
    public String pushChannelId = "";
    /**
     * Mirrored in "df_s_daijia" under df_key_loginstatus by setLoggedIn and loadLoginState.
     */
    private boolean loggedIn = false;
    public String summaryText = "";
    public String summaryNote = "";
    /**
     * Comma-separated "number:timestamp" entries; null until loadCalls or addCall sets it.
     */
    private String callLog = null;
    public boolean isLocating = false;
    public boolean isPending = false;
    public boolean isAlertOn = true;
    private final int threadCount = 8;
    public boolean statusFlag = false;
    public boolean updateFlag = false;
    public String infoTitle = "";
    public String infoContent = "";
    public boolean extraEnabled = false;
    public boolean extraVisible = false;
    public boolean extraChecked = true;
    public int extraCount = 0;
    public int extraTotal = 0;
    public String extraTitle = "";
    public String extraContent = "";
    public String extraLink = "";
    public int extraType = 0;
    public String noticeTitle = "";
    public String noticeContent = "";
    public String noticeLink = "";
    public String noticeTime = "";
    public String noticeId = "";
    public boolean noticeRead = false;
    public boolean noticeShown = false;
    public boolean settingSynced = false;
    public boolean settingChanged = false;
    public String settingKey = "";
    public String settingValue = "";
    public String settingNote = "";
    // The order being handled (its autoAccept flag is read by the screens).
    public OrderInfo currentOrder = new OrderInfo();
    public ArrayList<String> orderIds = new ArrayList<String>();
    public ArrayList<String> reserveOrderIds = new ArrayList<String>();
    public ArrayList<String> cancelReasons = new ArrayList<String>();
    public ArrayList<String> parkingCancelReasons = new ArrayList<String>();
    public ArrayList<ServiceSettings> priceTemplates = new ArrayList<ServiceSettings>();
    public ArrayList<LocationPoint> drivingTrack = new ArrayList<LocationPoint>();
    public ChatInfo chatInfo = new ChatInfo();
    public ChatCache cache = new ChatCache();
    public HashMap<Long, Boolean> loggedInMap = new HashMap<Long, Boolean>();
    public ArrayList bannerData = new ArrayList();
    public int unfinishedOrderCount = 0;
    public int reserveOrderCount = 0;
    public int newReserveOrderCount = 0;
    public int pendingOrderCount = 0;
    public int parkingOrderCount = 0;
    // Sent with the status report: is_back and is_back_taxi.
    public int onlineMode = 0;
    public int workStatus = 0;
    public int gpsState = 0;
    public int loaded = 0;
    public int returnOrderId = 0;
    public long returnOrderTime = 0L;
    public long bookingStartTime = 0L;
    public long bookingEndTime = 0L;
    public double minBalance = 0.0D;
    public double orderStartLat = 0.0D;
    public double orderStartLng = 0.0D;
    public double startLatitude = 0.0D;
    public double startLongitude = 0.0D;
    public double naviStartLatitude = 0.0D;
    public double naviStartLongitude = 0.0D;
    public double targetLat = 0.0D;
    public double targetLng = 0.0D;
    public double endLat = 0.0D;
    public double endLng = 0.0D;
    public String currentOrderId = "";
    public String webTitle = "";
    public String webUrl = "";
    public String pushId = "";
    public String imagePath = "";
    public String inviteUrl = "";
    public String qrContent = "";
    public String inviteCardText = "";
    public String sendOrderNotice = "";
    public String infoFeeTip = "";
    public String certifyTip = "";
    public String certifyUrl = "";
    public String rechargeTip = "";
    public String lowBalanceTip = "";
    public String inviteTitle = "";
    public String inviteContent = "";
    public String agentUrl = "";
    public String agentText = "";
    public String driverManagerName = "";
    public String driverManagerTime = "";
    public String driverManagerPhone = "";
    public String statusSource = "";
    public String triggerSource = "";
    public String certified = "";
    public String djxLabel = "";
    public String djxText = "";
    public String pickImageType = "";
    public String pickOrderId = "";
    public String orderStartTime = "";
    public String priceNote = "";
    public boolean loginWarning = false;
    public boolean needRefresh = false;
    public boolean skipResume = false;
    public boolean needInfoPage = false;
    public boolean needSettings = false;
    public boolean needOrderCheck = false;
    public boolean needOrderRefresh = false;
    public boolean needOrdersTab = false;
    public boolean needUpdateCheck = false;
    public boolean backToHome = false;
    public boolean backToMain = false;
    public boolean returnToMain = false;
    public boolean backFromOrder = false;
    public boolean backPressed = false;
    public boolean refreshOrderTab = false;
    public boolean refreshMainTab = false;
    public boolean mainResetFlag = false;
    public boolean showHomeOnResume = false;
    public boolean hideTabs = false;
    public boolean checkPendingOrders = false;
    public boolean naviPreReport = false;
    public boolean naviPrePending = false;
    public boolean navigating = false;
    public boolean reportPending = false;
    public boolean reportFinished = false;
    public boolean reportDone = false;
    public boolean finishFlag = false;
    public boolean ordersChanged = false;
    public boolean ordersStale = false;
    public boolean isFlagY = false;
    public boolean needClose = false;
    public boolean needSelfReport = false;
    public boolean needRefreshOrders = false;
    public boolean pendingRefresh = false;
    public boolean fetchOk = false;
    public boolean hasOrders = false;
    public boolean orderCreated = false;
    public boolean fromOrderAdd = false;
    public boolean fromModifyPsd = false;
    public boolean fromMorePage = false;
    public boolean fromSelf = false;
    public boolean pushStarted = false;
    public boolean payNeedRetry = false;
    public boolean shared = false;
    public boolean shareSucceeded = false;
    public boolean webShareable = false;
    public boolean showInvitation = false;
    public boolean showSendOrderNotice = false;
    public boolean showTrack = false;
    public boolean showCamera = false;
    public boolean showPromo = false;
    public boolean showingAgreement = false;
    public boolean needAgreement = false;
    public boolean agreementPending = false;
    public boolean agreementAccepted = false;
    public boolean agreementUpdated = false;
    public boolean cardSlotChanged = false;
    public boolean freeOrderAsked = false;
    public boolean checkResultReady = false;
    public boolean loginErrorShown = false;
    public boolean paramSetEditing = false;
    public boolean paramSelVisible = false;
    public boolean pickMode = false;
    public boolean pickDone = false;
    public boolean dispatchTag = false;
    public boolean isMember = false;
    public boolean memberIconVisible = false;
    public boolean locationRequested = false;
    public boolean syncStarted = false;
    public boolean keepDialog = false;
    public boolean exitRequested = false;

    public void init(Context context) {
        this.initialized = this.driverStatus != null && this.driverAccount != null;
        Log.d("AppData", "appdata init");
        this.initialized = true;
        // A fresh envelope with an empty OrderInfo and empty label stays in place if the store
        // holds nothing for this account.
        this.driverState = new OrderEnvelope();
        this.driverState.info = new OrderInfo();
        // loadDriverStatus below replaces this with the stored status, which itself falls back to
        // OFFLINE.
        this.driverStatus = "OFFLINE";
        this.driverState.label = "";
        // loadDriverInfo below swaps in a new UserProfile2 of its own, so this object is replaced.
        this.driverAccount = new UserProfile2();
        this.settingsPrefs = context.getSharedPreferences("app_settings", 4);
        // The account must load before the envelope, because loadDriverState keys the store by
        // driverAccount.userId: id 42 reads key "42", and id 0 is used when none was saved.
        this.loadDriverInfo(context);
        this.loadDriverStatus(context);
        this.loadCounters(context);
        this.loadCalls(context);
        this.loadMoney(context);
        this.loadPromotion(context);
        this.loadLoginState(context);
        // The store exists only from this line on, so loadDriverState has to follow it.
        this.driverStore = new AppDataStore(context);
        this.loadDriverState(context);
        // Pool size scales with the core count: on 4 cores it gets 32 threads.
        this.threadPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 8);
    }

    /**
     * Writes money, counters and the order envelope from memory to storage; it reads nothing back.
     */
    public void loadAll(Context context) {
        this.saveMoney(context);
        this.saveCounters(context);
        this.saveDriverState(context);
    }

    public String getDriverStatus() {
        Log.d("AppData", "getDriverStatus:" + this.driverStatus);
        return this.driverStatus;
    }

    public boolean isLoggedIn() {
        return this.loggedIn;
    }

    public void setLoggedIn(Context context, boolean data) {
        this.loggedIn = data;
        SharedPreferences settings = context.getSharedPreferences("df_s_daijia", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("df_key_loginstatus", this.loggedIn);
        // commit writes synchronously, so the caller waits until the preferences file is written.
        editor.commit();
    }

    public void loadLoginState(Context context) {
        SharedPreferences settings = context.getSharedPreferences("df_s_daijia", 0);
        // Defaults to false when nothing was ever saved.
        this.loggedIn = settings.getBoolean("df_key_loginstatus", false);
    }

    public double getMoney() {
        return this.money;
    }

    public void setMoney(Context context, double data) {
        // Memory only; the Context is not used, and the value reaches preferences only through
        // loadAll.
        this.money = data;
    }

    public double getMileage() {
        return this.mileage;
    }

    public void setMileage(Context context, double data) {
        // Memory only; nothing in this class stores mileage.
        this.mileage = data;
    }

    public long getLastTime() {
        return this.lastTime;
    }

    public double getSpeed() {
        return this.speed;
    }

    public void setLastTime(Context context, long data) {
        // lastTime and speed, like mileage, are kept only in memory here.
        this.lastTime = data;
    }

    public void setSpeed(Context context, double data) {
        this.speed = data;
    }

    public void loadMoney(Context context) {
        SharedPreferences settings = context.getSharedPreferences("df_s_daijia", 0);
        // Stored as a float, so a double such as 0.1 comes back as the nearest float, about
        // 0.10000000149.
        this.money = (double) settings.getFloat("df_key_money", 0.0F);
    }

    private void saveMoney(Context context) {
        SharedPreferences settings = context.getSharedPreferences("df_s_daijia", 0);
        SharedPreferences.Editor editor = settings.edit();
        // Narrowed to float, matching the getFloat in loadMoney.
        editor.putFloat("df_key_money", (float) this.money);
        editor.commit();
    }

    public DriverInfo getPromotion() {
        return this.promotion;
    }

    public void setPromotion(Context context, DriverInfo data) {
        // A null argument is ignored, and the current and stored promotion stay as they are.
        if (data != null) {
            this.promotion = data;
            this.savePromotion(context);
        }
    }

    public void loadPromotion(Context context) {
        SharedPreferences settings = context.getSharedPreferences("df_s_daijia", 0);
        // An existing object is reused, so only these six fields are overwritten; each falls back
        // to 0 or "" when its key is missing.
        if (this.promotion == null) {
            this.promotion = new DriverInfo();
        }

        this.promotion.promotionCount = settings.getLong("df_key_new_promotions", 0L);
        this.promotion.promotionVersion = settings.getString("df_key_promotion_version", "");
        this.promotion.score = settings.getLong("df_key_score", 0L);
        this.promotion.totalIncome = (double) settings.getFloat("df_key_total_income", 0.0F);
        this.promotion.income = (double) settings.getFloat("df_key_income", 0.0F);
        this.promotion.level = (double) settings.getFloat("df_key_level", 0.0F);
    }

    private void savePromotion(Context context) {
        SharedPreferences settings = context.getSharedPreferences("df_s_daijia", 0);
        // All six fields are written together, so every single-field saver below also rewrites the
        // other five from memory.
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("df_key_new_promotions", this.promotion.promotionCount);
        editor.putString("df_key_promotion_version", this.promotion.promotionVersion);
        editor.putLong("df_key_score", this.promotion.score);
        editor.putFloat("df_key_total_income", (float) this.promotion.totalIncome);
        editor.putFloat("df_key_income", (float) this.promotion.income);
        editor.putFloat("df_key_level", (float) this.promotion.level);
        editor.commit();
    }

    /**
     * Score, total income, income and level are kept on the promotion and stored with it.
     */
    public void savePoints(Context context, long score) {
        // Needs promotion to be non-null, which holds once init has run loadPromotion or
        // setPromotion has stored a value.
        this.promotion.score = score;
        this.savePromotion(context);
    }

    public void saveRating(Context context, double totalIncome) {
        this.promotion.totalIncome = totalIncome;
        this.savePromotion(context);
    }

    public void saveCredit(Context context, double income) {
        this.promotion.income = income;
        this.savePromotion(context);
    }

    public void saveDeposit(Context context, double level) {
        this.promotion.level = level;
        this.savePromotion(context);
    }

    public void addCall(Context context, String number, long timeStamp) {
        // A null or empty number is ignored. Entries are joined with commas, so "A:100" followed
        // by "B:200" gives "A:100,B:200".
        if (number != null && number.length() > 0) {
            if (this.callLog != null && this.callLog.length() > 0) {
                this.callLog = this.callLog + "," + number + ":" + timeStamp;
            } else {
                this.callLog = number + ":" + timeStamp;
            }

            // The whole log is rewritten each time, and it only grows until clearCalls.
            SharedPreferences settings = context.getSharedPreferences("df_s_daijia", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("df_key_call", this.callLog);
            editor.commit();
        }
    }

    public void clearCalls(Context context) {
        // Set to an empty string rather than null, so the next addCall starts a new list without a
        // leading comma.
        this.callLog = "";
        SharedPreferences settings = context.getSharedPreferences("df_s_daijia", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("df_key_call", this.callLog);
        editor.commit();
    }

    public String getCalls() {
        return this.callLog;
    }

    public void loadCalls(Context context) {
        SharedPreferences settings = context.getSharedPreferences("df_s_daijia", 0);
        // Defaults to "" when never saved.
        this.callLog = settings.getString("df_key_call", "");
    }

    public OrderInfo getDriverInfo() {
        // The info is created lazily, and a new one reaches the store only with the next envelope
        // save, such as setDriverInfo or setDriverLocation.
        if (this.driverState.info == null) {
            this.driverState.info = new OrderInfo();
        }

        return this.driverState.info;
    }

    public DriverLocation getDriverLocation() {
        // Same lazy creation as getDriverInfo, for the location part of the envelope.
        if (this.driverState.detail == null) {
            this.driverState.detail = new DriverLocation();
        }

        return this.driverState.detail;
    }

    public String getDriverCode() {
        // Empty after init unless the stored envelope carried a label.
        return this.driverState.label;
    }

    public void changeDriverStatus(Context context, String tag, String data) {
        // tag is only logged; it does not affect what is stored.
        Log.e("AppData", "tag:" + tag + ",changeDriverStatus:" + data);
        this.driverStatus = data;
        this.saveDriverStatus(context);
    }

    public void setDriverInfo(Context context, OrderInfo data) {
        this.driverState.info = data;
        this.saveDriverState(context);
    }

    public void setDriverLocation(Context context, DriverLocation data) {
        this.driverState.detail = data;
        this.saveDriverState(context);
    }

    private void saveDriverStatus(Context context) {
        Log.d("AppData", "save driver info:" + this.driverStatus);
        // A null status is not written, so the earlier stored value stays.
        if (this.driverStatus != null) {
            SharedPreferences settings = context.getSharedPreferences("dfs_info", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("df_p_status", this.driverStatus);
            editor.commit();
        }
    }

    public void loadDriverStatus(Context context) {
        SharedPreferences settings = context.getSharedPreferences("dfs_info", 0);
        // Falls back to OFFLINE when no status was stored.
        this.driverStatus = settings.getString("df_p_status", "OFFLINE");
        Log.d("AppData", "get driver info:" + this.driverStatus);
    }

    public void loadDriverInfo(Context context) {
        SharedPreferences settings = context.getSharedPreferences("dfs_info", 0);
        // Replaces the account object, so references taken earlier keep the old values.
        this.driverAccount = new UserProfile2();
        this.autoLogin = settings.getBoolean("df_auto", false);
        this.driverAccount.phone = settings.getString("df_p_mobile", "");
        this.driverAccount.password = settings.getString("df_p_password", "");
        this.driverAccount.uid = settings.getString("df_p_token", "");
        this.driverAccount.avatar = settings.getString("df_p_avatar", "");
        this.driverAccount.name = settings.getString("df_p_name", "");
        this.driverAccount.userId = settings.getLong("df_p_id", 0L);
        this.driverAccount.inviteCode = settings.getString("df_invitecode", "");
    }

    /**
     * Also writes df_p_status, the key saveDriverStatus uses. putString with null removes that
     * key, so a later load falls back to OFFLINE. The password is not kept: any stored one is
     * removed, and a later load reads "".
     */
    public void saveDriverInfo(Context context) {
        SharedPreferences settings = context.getSharedPreferences("dfs_info", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("df_auto", this.autoLogin);
        editor.putString("df_p_mobile", this.driverAccount.phone);
        editor.remove("df_p_password");
        editor.putString("df_p_token", this.driverAccount.uid);
        editor.putString("df_p_avatar", this.driverAccount.avatar);
        editor.putString("df_p_name", this.driverAccount.name);
        editor.putLong("df_p_id", this.driverAccount.userId);
        editor.putString("df_p_status", this.driverStatus);
        editor.putString("df_invitecode", this.driverAccount.inviteCode);
        editor.commit();
    }

    private void saveDriverState(Context context) {
        try {
            // Skipped until init creates the store. The key is the user id as text, for example 42
            // gives "42". Any failure is printed and dropped, so callers are not told.
            if (this.driverStore != null && this.driverState != null) {
                this.driverStore.save(this.driverAccount.userId + "", this.driverState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadDriverState(Context context) {
        OrderEnvelope stored = null;
        if (this.driverStore != null) {
            stored = this.driverStore.load(this.driverAccount.userId + "");
        }

        // If the store returns nothing, the envelope built in init is kept.
        if (stored != null) {
            this.driverState = stored;
        }

    }

    public void updateOnlineTime(Context context) {
        long current = System.currentTimeMillis();
        long intv = 0L;
        // Only a status other than OFFLINE builds up time; offline calls still move lastTimestamp
        // and can reset the day total.
        if (!this.driverStatus.equals("OFFLINE")) {
            // A clock that went backwards gives 0. Example: last call 10:00:00, now 10:02:00 gives
            // 120 s, but a 420 s gap is over the 300 s cap. A first online call with lastTimestamp
            // 0 is also over the cap.
            intv = current >= this.lastTimestamp ? (current - this.lastTimestamp) / 1000L : 0L;
            if (intv > MAX_GAP_SECONDS) {
                intv = 60L;
            }
        }


        // On a new day the total restarts from this call's interval instead of adding to the
        // previous day's.
        if (DriverUtils.isSameDay(current, this.lastTimestamp)) {
            this.onlineTime += intv;
        } else {
            this.onlineTime = intv;
        }

        // Updated on every call, whatever the status, so the next gap is measured from here.
        this.lastTimestamp = current;
        // Each call writes all counters and push ids synchronously.
        this.saveCounters(context);
    }

    public void loadCounters(Context context) {
        SharedPreferences settings = context.getSharedPreferences("df_cinfo", 0);
        // Every counter falls back to 0 or "" when absent.
        this.serverOnlineTime = settings.getLong("df_cinfo_svr_onlinetime", 0L);
        this.onlineTime = settings.getLong("df_cinfo_onlinetime", 0L);
        this.lastTimestamp = settings.getLong("df_cinfo_timestamp", 0L);
        this.alarmIndex = settings.getLong("df_cinfo_alarmindex", 0L);
        // Push channel and registration ids are stored in the same file as the counters.
        this.pushChannelId = settings.getString("df_cinfo_bdy_channelid", "");
        this.pushUserId = settings.getString("df_cinfo_bdy_userid", "");
        this.jpushRegId = settings.getString("df_key_p_jpy_regid", "");
        this.miPushRegId = settings.getString("df_key_p_miy_regid", "");
    }

    public void saveCounters(Context context) {
        SharedPreferences settings = context.getSharedPreferences("df_cinfo", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("df_cinfo_svr_onlinetime", this.serverOnlineTime);
        editor.putLong("df_cinfo_onlinetime", this.onlineTime);
        editor.putLong("df_cinfo_timestamp", this.lastTimestamp);
        editor.putLong("df_cinfo_alarmindex", this.alarmIndex);
        editor.putString("df_cinfo_bdy_channelid", this.pushChannelId);
        editor.putString("df_cinfo_bdy_userid", this.pushUserId);
        editor.putString("df_key_p_jpy_regid", this.jpushRegId);
        editor.putString("df_key_p_miy_regid", this.miPushRegId);
        editor.commit();
    }

    public void setExtraFee(Context context, double extraFee) {
        // Kept only in memory; the Context is not used.
        this.extraFee = extraFee;
    }

    public DriverAppData() {
        this.initialized = false;
        Log.d("AppData", "bInit:" + this.initialized);
    }
}
