/*
 * Shows the walk to the order's pickup point before a self-reported order starts, drawing a route
 * on a Baidu map and keeping elapsed time and travelled distance up to date. onCreate binds views,
 * then loadBooking reads the order whose id TrackStore holds. Only if that order exists does it
 * build the UI, write the navi-pre flags and state 201 to TrackStore, and register a receiver for
 * location broadcasts. Two timers drive updates: elapsedTimer sends msgUpdate to uiHandler once a
 * second, and locationTimer starts locationRunnable on a new thread every 10 s. confirmArrival
 * fills distanceText and elapsedSeconds, which the confirm dialog's helper objects receive through
 * this activity, and sets arrived, which freezes the time label.
 */
package com.gallano.djdriver.report.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djdriver.util.TimeUtil;
import com.gallano.djdriver.util.TrackDistance;
import com.gallano.djdriver.widget.MapChooserDialog;
import com.gallano.djmb.R;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.easemob.chatuidemo.utils.SystemUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BcSelfReportNaviPreAct
        extends BaseActivity2
        implements ResultListener, OnGetRoutePlanResultListener {

    final String tag = this.getClass().getSimpleName();
    private final int stateIdle = 0;
    private final int stateRunning = 1;
    /**
     * msgRefresh (8) is what onCoreMsg sends to reportHandler after a fresh order list arrives;
     * msgUpdate (1) is what ReportTickTask sends to uiHandler every second.
     */
    private final int msgRefresh = 8;
    private final int msgUpdate = 1;

    private TextView timeView;
    private TextView distanceView;
    private View navView;
    private View startButton;

    MainApp app;
    Context context;
    OrderInfo booking;
    BaiduMap baiduMap;
    ProgressDialog progressDialog;
    RoutePlanSearch routeSearch = null;

    private UnreportedOrderStore bookingStore;
    private ArrayList<String> mapApps = new ArrayList<String>();


    /**
     * 行进计时
     */
    Timer elapsedTimer = new Timer();
    /**
     * Scheduled in initViews with a 10 ms delay and a 1000 ms period; a TimerTask can be scheduled
     * only once, and onDestroy cancels elapsedTimer.
     */
    ReportTickTask tickTask = new ReportTickTask();
    /**
     * 启动时间
     */
    long startTime = 0L;
    long baseTime = 0L;  //开始时间
    long lastReportTime = 0L;
    /**
     * Filled by confirmArrival just before the confirm dialog opens; elapsedSeconds holds whole
     * seconds since baseTime as text.
     */
    String distanceText = "";
    String elapsedSeconds = "";
    /**
     * Once true, updateUnreadCount stops rewriting the elapsed-time label.
     */
    boolean arrived = false;

    /**
     * 轨迹定时检查
     */
    LocationPollTask locationPollTask = new LocationPollTask();
    /**
     * Started in loadBooking with no delay and a 10 s period, even when no order was found.
     */
    Timer locationTimer = new Timer();

    /**
     * Field initializers run before onCreate, so each helper is built while app, booking and every
     * view are still null.
     */
    private View.OnClickListener clickListener = new BcSelfReportNaviPreClickListener(this);
    Runnable requestRunnable = new BcSelfReportNaviPreCancelOrderTask(this);
    ResultListener requestListener = new BcSelfReportNaviPreCoreMsgListener(this);
    Handler uiHandler = new BcSelfReportNaviPreRefreshHandler(this);
    private Runnable loadRunnable = new BcSelfReportNaviPrePendingOrderTask(this);
    /**
     * Receives msgRefresh from onCoreMsg and the delayed save-remark task posted in loadBooking.
     */
    Handler reportHandler = new NaviPreHandler(this);
    private Runnable locationRunnable = new NaviPreCheckTask(this);
    Runnable arrivalRunnable = new NaviPreLocationTask(this);
    ResultListener arrivalListener = new NaviPreEditListener(this);
    Handler arrivalHandler = new BcSelfReportNaviPreResultHandler(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_bc_self_report_navi_pre);

        app = (MainApp) getApplication();
        context = this;
        // loadBooking may call finish(), but finish does not stop onCreate, so the null check
        // below guards the rest of setup.
        bindViews();
        this.loadBooking();

        if (booking != null) {
            this.initViews();
            TrackStore.setNaviPre(context, true);
            // Records step 201 of the self-report flow; the return-car and go-to-park screens
            // write 209 and 213.
            TrackStore.setSelfReportState(context, 201);
            TrackStore.setSelfReporting(context, true);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("location_navi_pre_action");
            locationReceiver = new LocationReceiver();
            // Registered only when an order was loaded; onDestroy unregisters it inside a try for
            // the case where it never was.
            registerReceiver(locationReceiver, intentFilter);

            this.onDataReady();
        }
    }


    /**
     * UI初始化
     */
    private void initViews() {
        navView = this.findViewById(R.id.navi_v);
        navView.setOnClickListener(clickListener);

        timeView = (TextView) this.findViewById(R.id.navi_time);
        distanceView = (TextView) this.findViewById(R.id.navi_dis);

        TextView locView = (TextView) this.findViewById(R.id.custom_loc);
        locView.setText(booking.startLocation);
        // This local shadows the timeView field and writes the booking-time label, not the
        // elapsed-time label.
        TextView timeView = (TextView) this.findViewById(R.id.custom_time);
        // orderTime is in seconds, so it is multiplied by 1000 for the millisecond formatter.
        String orderTime = TimeUtil.formatShortDateTime(booking.orderTime * 1000L);
        timeView.setText("预约时间：" + orderTime);

        startButton = this.findViewById(R.id.start_btn);
        startButton.setOnClickListener(clickListener);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交，请稍等...");

        // Must run before refreshRoute, which uses baiduMap and routeSearch through planRoute and
        // also writes distanceView, bound above.
        this.initMap();

        // Writes the elapsed time into the timeView field, so that view must already be bound.
        this.updateUnreadCount();

        //初始化路径 百度地图
        this.refreshRoute();

        if (booking == null) {
            Toast.makeText(context, "请重新进入", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            showRemarkIfNeeded();
            elapsedTimer.schedule(tickTask, 10, 1000);
        }
    }


    final void showRemarkIfNeeded() {
        if (!TextUtils.isEmpty(booking.remark)) {
            View beizhuView = this.findViewById(R.id.beizhu_v);
            beizhuView.setVisibility(View.VISIBLE);
        }
    }


    private void initMap() {
        MapView mapView = (MapView) findViewById(R.id.navi_map_v);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        routeSearch = RoutePlanSearch.newInstance();
        // Walking-search results come back asynchronously to onGetWalkingRouteResult on this
        // activity.
        routeSearch.setOnGetRoutePlanResultListener(this);
        this.planRoute();
    }

    private void loadBooking() {
        bookingStore = new UnreportedOrderStore(this);
        // Integer.valueOf throws NumberFormatException if the stored order id is not a decimal
        // number.
        int orderId = Integer.valueOf(TrackStore.getDrivingOrderId(context));
        booking = bookingStore.getByOrderId(app.getAppState().driverAccount.userId, orderId);

        if (booking == null) {
            Toast.makeText(context, "请重试", Toast.LENGTH_SHORT).show();
            finish();
        }

        // Milliseconds, unlike baseTime below, which is in seconds.
        this.startTime = System.currentTimeMillis();
        // Stored start time is in seconds; confirmArrival and updateUnreadCount subtract it from
        // currentTimeMillis() / 1000.
        this.baseTime = TrackStore.getSelfReportNaviStartTime(context);

        this.locationTimer.schedule(locationPollTask, 0L, 10 * 1000);

        // A pending message id is marked seen, and a save-remark task is posted to reportHandler
        // to run 3 s later.
        if (!TextUtils.isEmpty(app.appState.lastMessage)) {
            app.appState.seenIds.add(app.appState.lastMessage);
            reportHandler.postDelayed(new BcSelfReportNaviPreSaveRemarkTask(this), 3000);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    private void planRoute() {
        if (booking == null) {
            Toast.makeText(context, "请重试", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // ptStart is the order's start location and ptEnd is the driver's position; the search
            // below goes from the driver (stNode) to the order start (enNode).
            LatLng ptStart = new LatLng(booking.startLatitude, booking.startLongitude);
            BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.map_start_icon);
            new MarkerOptions().position(ptStart).icon(bdA);

            LatLng ptEnd = new LatLng(app.appState.getDriverLocation().latitude, app.appState.getDriverLocation().longitude);
            BitmapDescriptor bdB = BitmapDescriptorFactory.fromResource(R.drawable.map_end_icon);
            new MarkerOptions().position(ptEnd).icon(bdB);

            // Centres the map on the order's start at zoom 16 each time the route is planned.
            MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ptStart).zoom(16.0f).build());
            baiduMap.setMapStatus(u);

            MyLocationData locData = new MyLocationData.Builder().direction(100).latitude(app.appState.getDriverLocation().latitude).longitude(app.appState.getDriverLocation().longitude).build();
            baiduMap.setMyLocationData(locData);

            PlanNode stNode = PlanNode.withLocation(ptEnd);   //可以是地址也可以是经纬度
            PlanNode enNode = PlanNode.withLocation(ptStart);
            // The route is drawn later, when the result reaches onGetWalkingRouteResult.
            routeSearch.walkingSearch((new WalkingRoutePlanOption())
                    .from(stNode).to(enNode));
        }
    }


    protected void showMapChooser() {

        // The installed map apps are looked up only while the list is empty, so if none are found
        // the lookup repeats on every tap.
        if (mapApps.size() == 0) {
            mapApps = SystemUtil.getMapApkS(context);
        }
        if (mapApps.size() > 0) {
            MapChooserDialog dlg = new MapChooserDialog(context, R.style.SelfReportDlg, mapApps);
            dlg.show();
        } else {
            Toast.makeText(context, "请先下载百度地图、高德地图等应用", Toast.LENGTH_SHORT).show();
        }
    }


    public void confirmArrival() {
        // Set before the dialog is shown, so the time label stops updating from this point
        // whichever button is pressed.
        arrived = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        long time = System.currentTimeMillis() / 1000;
        // Elapsed whole seconds since the stored start; for example, now 1,000,600 s and baseTime
        // 1,000,000 s give 600.
        time = time - baseTime;

        ArrayList<LocationPoint> points = TrackStore.loadNaviTrack(context);
        // The formatted track distance is stored as text for the dialog's listeners and also
        // parsed with Double.valueOf below, so it must be a plain number.
        distanceText = TrackDistance.formatDistance(points, 3);

        if (time > 0L) {
            double speed = Double.valueOf(distanceText) * 1000 / time;
            String speedText = String.format("%.1f", speed * 60);
        }

        // If the clock is behind baseTime this becomes a negative count.
        elapsedSeconds = String.valueOf(time);

        String nowtime = TimeUtil.formatNowShort();
        String placeName = this.app.getAppState().getDriverLocation().poiName;
        builder.setMessage("现在时间是【" + nowtime + "】，您当前位置是【"
                + placeName + "】，您确定已到达预约位置了？确定后不可修改！还没到请点取消！");
        builder.setTitle("提示");
        // The confirm and cancel actions live in separate listener classes that receive this
        // activity.
        builder.setPositiveButton("确认", new BcSelfReportNaviPreConfirmListener(this));
        builder.setNegativeButton("取消", new BcSelfReportNaviPreCancelListener(this));
        builder.show();
    }


    protected void updateUnreadCount() {
        long time = System.currentTimeMillis() / 1000;
        // Reads the start time from TrackStore on each call instead of using baseTime.
        time = time - TrackStore.getSelfReportNaviStartTime(context);


        NumberFormat formatter = new DecimalFormat("00");

        // For 3725 s: 3725 / 3600 = 1, 3725 % 3600 / 60 = 2, 3725 % 60 = 5, shown as 01:02:05;
        // hours above 99 print more than two digits.
        String h = String.valueOf(formatter.format(time / 3600));
        String m = String.valueOf(formatter.format(time % 3600 / 60));
        String s = String.valueOf(formatter.format(time % 60));
        String time_string = h + ":" + m + ":" + s;

        if (!arrived) {
            timeView.setText("耗时：" + time_string);
        }
    }


    LocationReceiver locationReceiver;

    class LocationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // getAction() can be null for an intent without an action, and calling equals on it
            // would then throw.
            if (action.equals("location_navi_pre_action")) {
                // Uses the outer activity's context because the onReceive parameter shadows the
                // field; the route is refreshed only while TrackStore's navi-pre flag is set.
                if (TrackStore.isNaviPre(BcSelfReportNaviPreAct.this.context)) {
                    refreshRoute();
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered, which happens when no order was loaded.
            unregisterReceiver(locationReceiver);
        } catch (Exception e) {
        }
        // Cancelling both timers stops new ticks and polling threads from posting to this activity
        // after it is destroyed.
        elapsedTimer.cancel();
        locationTimer.cancel();
        // routeSearch stays null when initMap never ran because no order was found.
        if (routeSearch != null) {
            routeSearch.destroy();
        }
        super.onDestroy();
    }


    public void refreshRoute() {
        ArrayList<LocationPoint> points = TrackStore.loadNaviTrack(context);
        String distance = TrackDistance.formatDistance(points, 3);

        distanceView.setText("行进距离：" + distance + "公里");

        // Clearing removes the previous route overlay and location marker before planRoute asks
        // for a new route.
        baiduMap.clear();
        this.planRoute();

        List<LatLng> latLngList = new ArrayList<LatLng>();

        ArrayList<LocationPoint> pointN = TrackStore.loadNaviTrack(context);
        int n = pointN.size();
        // Counts track points past the index TrackStore keeps; with 10 points and index 9, n2 is
        // 1, so the method returns without moving the camera.
        int n2 = n - TrackStore.getDrivingPointInd(context);
        if (n2 < 2) {
            return;
        }
        Log.e(tag, "n NaviPre pointN  = " + n + " " + TrackStore.getDrivingPointInd(context) + " " + n2);
        LatLng latLng = null;
        // The loop copies all n points, not only the n2 after the stored index.
        for (int i = 0; i < n; i++) {
            double lat = pointN.get(i).lat;
            double lng = pointN.get(i).lng;
            latLng = new LatLng(lat, lng);
            latLngList.add(latLng);
        }

        // Animates the camera to the driver's current position at zoom 16.
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(app.appState.getDriverLocation().latitude, app.appState.getDriverLocation().longitude)).zoom(16.0f).build());
        baiduMap.animateMapStatus(u);

    }


    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {

    }


    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {

    }


    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        // A null result or any error code shows a toast and stops here.
        if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            // 起终点或途经点地址有岐义
            return;
        }
        if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
            baiduMap.setOnMarkerClickListener(overlay);
            // Only the first returned route line is drawn, and the overlay also handles marker
            // taps on the map.
            overlay.setData(walkingRouteResult.getRouteLines().get(0));
            overlay.addToMap();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e(tag, "onResume");

        // The flag is cleared before the load is queued, so a later onResume doesn't queue it
        // again unless something sets the flag once more.
        if (app.appState.needRefresh) {
            app.appState.needRefresh = false;
            app.appState.threadPool.execute(loadRunnable);
        } else {
            remarkLoaded = true;
        }
    }


    @Override
    public void onCoreMsg(ResultData result) {

        // Only a successful response to request code 408 is handled; other results are ignored.
        if (result.requestCode == 408 && result.statusCode == 200) {
            OrderState state = (OrderState) result.data;
            if (state.couponList != null) {
                app.appState.ordersStale = false;
                app.appState.seenIds.clear();
                // Stops at the first order whose id matches and replaces booking with the fresh
                // copy; if none matches, booking is kept.
                for (int i = 0; i != state.couponList.size(); i++) {
                    OrderInfo freshOrder = new OrderInfo();
                    freshOrder.fillFrom(state.couponList.get(i));
                    if (freshOrder.orderId == booking.orderId) {
                        booking = freshOrder;
                        order = freshOrder;
                        break;
                    }
                }
                // Sent even when no order matched, so the refresh runs on reportHandler's thread
                // either way.
                reportHandler.obtainMessage(msgRefresh).sendToTarget();
            }
        }
    }


    class LocationPollTask extends TimerTask {
        @Override
        public void run() {
            // Every 10 s tick starts a new thread, so a slow check can overlap the next one.
            Thread thread = new Thread(locationRunnable);
            thread.start();
        }
    }


    class ReportTickTask extends TimerTask {

        @Override
        public void run() {
            // The Timer thread must not touch views, so each tick hands msgUpdate to uiHandler,
            // which runs on the main thread.
            Message msg = new Message();
            msg.what = msgUpdate;
            uiHandler.sendMessage(msg);
        }
    }

}
