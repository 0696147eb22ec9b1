/*
 * Runs the screen a driver sees while heading to an order's return-car point during
 * self-reporting. onCreate finds the order in the unreported-order store by the id saved in
 * TrackStore. It then builds the views, requests a walking route from the driver's position to the
 * order's start location, and sets the navigation flags in SelfReportStore and TrackStore. Two
 * Timers drive the screen: one posts to uiHandler every second, the other starts a check thread
 * every ten seconds. Location broadcasts trigger updateDistance, onCoreMsg swaps in a fresh copy
 * of the order, and confirmArrival freezes the elapsed-time text and asks the driver to confirm
 * arrival.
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

import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djdriver.util.SelfReportStore;
import com.gallano.djdriver.util.TimeUtil;
import com.gallano.djdriver.util.TrackDistance;
import com.gallano.djdriver.widget.MapChooserDialog;
import com.gallano.djmb.R;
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
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;
import com.easemob.chatuidemo.utils.SystemUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements ResultListener for onCoreMsg and OnGetRoutePlanResultListener for route callbacks, of
 * which only walking results are acted on.
 */
public class BcSelfReportReturnCarNaviAct extends BaseActivity2 implements ResultListener, OnGetRoutePlanResultListener {

    final String logTag = getClass().getSimpleName();

    private final int statusNone = 0;
    private final int statusNavi = 1;//导航状态

    private TextView naviTimeText;
    private TextView naviDistText;

    private View startButton;

    ProgressDialog progressDialog;

    BaiduMap baiduMap;

    NaviPreReceiver naviReceiver;

    /**
     * Message codes: onCoreMsg sends msgRefreshTime to refreshHandler, and ElapsedTimeTask sends
     * msgMapUpdate to uiHandler once a second.
     */
    private final int msgRefreshTime = 8;
    private final int msgMapUpdate = 1;
    RoutePlanSearch routeSearch = null;

    /**
     * Installed map apps, filled on the first showMapChooser call and kept after that; an empty
     * result is looked up again on the next call.
     */
    private ArrayList<String> mapAppNames = new ArrayList<String>();

    /**
     * refreshTimer runs elapsedTask every second once initViews schedules it; onDestroy cancels
     * both Timers, and a cancelled Timer cannot be scheduled again.
     */
    Timer refreshTimer = new Timer();
    ElapsedTimeTask elapsedTask = new ElapsedTimeTask();

    long startTimeMillis = 0;//开始时间，毫秒
    /**
     * Read from SelfReportStore, so confirmArrival counts elapsed time and speed from the stored
     * start rather than from when this screen opened.
     */
    long startTimeSec = 0;//导航开始时间，秒

    long lastTimeSec = 0;

    private String distanceText = "";
    private String durationText = "";

    /**
     * Once true, updateUnreadCount stops writing the time label, so the shown time stays frozen
     * after the arrival dialog opens.
     */
    boolean finished = false;

    LocationPollTask locationTask = new LocationPollTask();
    Timer pollTimer = new Timer();

    /**
     * Set to this activity at the start of onCreate; every store call below uses it.
     */
    Context appContext;

    /**
     * Null when the lookup in loadReturnCar fails; onCoreMsg replaces it with a fresh copy from
     * the server reply.
     */
    OrderInfo returnCarInfo;

    private View.OnClickListener clickListener = new NaviClickListener(this);

    private UnreportedOrderStore unreportedStore;

    private View naviView;

    ResultListener coreMsgListener = new NaviNoopListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bc_self_report_return_car_navi);

        // Order matters here: loadReturnCar needs appContext, and initViews reads returnCarInfo,
        // which loadReturnCar fills in.
        this.appContext = this;

        bindViews();

        loadReturnCar();

        initViews();

        // NaviPreReceiver checks this flag, so location broadcasts update the screen only while it
        // is true.
        SelfReportStore.setPaiJianNavi(appContext, true);
        // Fixes join TrackStore's navigation track, which the start cleared, while naviPre is set.
        TrackStore.setNaviPre(appContext, true);
        TrackStore.setSelfReportState(appContext, 208);

        TrackStore.setSelfReporting(appContext, true);

        //注册位置更新广播
        IntentFilter filter = new IntentFilter();
        // The receiver is unregistered in onDestroy; registered without a handler, it runs
        // updateDistance on the main thread for each matching broadcast.
        filter.addAction("location_navi_pre_action");
        naviReceiver = new NaviPreReceiver();
        this.registerReceiver(naviReceiver, filter);

        onDataReady();
    }

    /**
     * Runs after loadReturnCar, so returnCarInfo may be null here; the start location label and
     * remark are then skipped and the screen closes, but the map and text setup before the check
     * still run.
     */
    private void initViews() {

        this.naviView = findViewById(R.id.navi_v);
        this.naviView.setOnClickListener(this.clickListener);

        this.naviTimeText = (TextView) findViewById(R.id.navi_time);
        this.naviDistText = (TextView) findViewById(R.id.navi_dis);

        TextView customLocText = (TextView) findViewById(R.id.custom_loc);
        if (returnCarInfo != null) {
            customLocText.setText(returnCarInfo.startLocation);
        }

        this.startButton = findViewById(R.id.start_btn);
        this.startButton.setOnClickListener(clickListener);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交，请稍等...");

        initMap();

        updateUnreadCount();

        // updateDistance clears the map and calls planWalkingRoute, so the route search that
        // initMap started is issued a second time here.
        updateDistance();

        if (returnCarInfo == null) {
            Toast.makeText(appContext, "请重新进入", Toast.LENGTH_SHORT).show();
            this.finish();
        } else {
            showRemarkIfAny();
            // First tick after 10 ms, then every 1000 ms; a Java TimerTask can be scheduled only
            // once, so elapsedTask must not be scheduled again.
            refreshTimer.schedule(elapsedTask, 10, 1000);
        }
    }

    /**
     * Requires a non-null returnCarInfo; initViews calls it only in the branch where the order was
     * found.
     */
    final void showRemarkIfAny() {
        if (!TextUtils.isEmpty(returnCarInfo.remark)) {
            findViewById(R.id.beizhu_v).setVisibility(View.VISIBLE);
        }
    }

    private void initMap() {
        MapView mapView = (MapView) findViewById(R.id.navi_map_v);
        this.baiduMap = mapView.getMap();
        this.baiduMap.setMyLocationEnabled(true);

        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);

        planWalkingRoute();
    }

    /**
     * Centres the map at zoom 16 on the order's start location and shows the driver's position as
     * the my-location dot. It then asks RoutePlanSearch for a walking route, whose result arrives
     * later in onGetWalkingRouteResult.
     */
    private void planWalkingRoute() {

        if (this.returnCarInfo == null) {
            Toast.makeText(this.appContext, "请重试", Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }

        LatLng startPt = new LatLng(this.returnCarInfo.startLatitude, this.returnCarInfo.startLongitude);
        BitmapDescriptor fromResource = BitmapDescriptorFactory
                .fromResource(R.drawable.map_start_icon);
        MarkerOptions option0 = new MarkerOptions().position(startPt).icon(fromResource);

        LatLng endPT = new LatLng(app.appState.getDriverLocation().latitude, app.appState.getDriverLocation().longitude);
        BitmapDescriptor fromResource1 = BitmapDescriptorFactory
                .fromResource(R.drawable.map_end_icon);
        MarkerOptions option1 = new MarkerOptions().position(endPT).icon(fromResource1);

        //定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder().target(startPt).zoom(16).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        baiduMap.setMapStatus(mMapStatusUpdate);

        MyLocationData locData = new MyLocationData.Builder()
                .direction(100)
                .latitude(app.appState.getDriverLocation().latitude)
                .longitude(app.appState.getDriverLocation().longitude).build();
        baiduMap.setMyLocationData(locData);

        // endPT holds the driver's position, so the driver is the route's origin and the order's
        // start location its destination.
        PlanNode stNode = PlanNode.withLocation(endPT);
        PlanNode enNode = PlanNode.withLocation(startPt);
        routeSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
    }

    private void loadReturnCar() {
        this.unreportedStore = new UnreportedOrderStore(this);

        // The saved order id is a string; Integer.valueOf throws NumberFormatException unless it
        // is a decimal integer.
        int savedOId = Integer.valueOf(TrackStore.getDrivingOrderId(appContext));
        returnCarInfo = this.unreportedStore.getByOrderId(app.getAppState().driverAccount.userId, savedOId);

        // finish() only requests closing, so the code below still runs; initViews and
        // planWalkingRoute check returnCarInfo again for that reason.
        if (returnCarInfo == null) {
            Toast.makeText(appContext, "请重试", Toast.LENGTH_SHORT).show();
            this.finish();
        }

        this.startTimeMillis = System.currentTimeMillis();
        this.startTimeSec = SelfReportStore.getSelfReportReturnCarNaviStartTime(appContext);

        // Runs locationTask at once and then every 10 s; each run starts a new thread.
        pollTimer.schedule(locationTask, 0, 10000L);

        if (!TextUtils.isEmpty(app.appState.lastMessage)) {
            app.appState.seenIds.add(app.appState.lastMessage);

            // The pending key is queued first, then NaviRecordTask runs on refreshHandler after 3 s.
            refreshHandler.postDelayed(new NaviRecordTask(this), 3000);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * As a field initializer it is built while the activity is constructed on the main thread, so
     * messages posted from Timer threads are handled there.
     */
    Handler uiHandler = new NaviHandler(this);

    /**
     * Shows a dialog listing installed map apps, or a toast asking the driver to install one when
     * none are found.
     */
    protected void showMapChooser() {

        if (mapAppNames.size() == 0) {
            mapAppNames = SystemUtil.getMapApkS(appContext);
        }

        if (mapAppNames.size() > 0) {
            MapChooserDialog mapDlg = new MapChooserDialog(appContext, R.style.SelfReportDlg, mapAppNames);
            mapDlg.show();
        } else {
            Toast.makeText(appContext, "请先下载百度地图、高德地图等应用", Toast.LENGTH_SHORT).show();
        }
    }

    public void confirmArrival() {
        // Set first so updateUnreadCount stops overwriting the time text while the confirm dialog is up.
        finished = true;

        AlertDialog.Builder cDeleteGroupDlg = new AlertDialog.Builder(this);

        long nowTimeSec = System.currentTimeMillis() / 1000;
        // Whole seconds since the stored navigation start; a zero or negative value skips the
        // speed sum below, avoiding division by zero.
        long pastSecs = nowTimeSec - this.startTimeSec;

        distanceText = TrackDistance.formatDistance(TrackStore.loadNaviTrack(appContext), 3);

        String kmPerHnN = "0";

        if (pastSecs > 0) {
            double distance = Double.valueOf(this.distanceText);
            // Example: distanceText "1.500" and pastSecs 600 give 1000 * 1.5 / 600 * 60 = 150.0.
            kmPerHnN = String.format("%.1f", 1000 * distance / pastSecs * 60);
        }

        // Elapsed seconds as plain text, e.g. "600" for ten minutes.
        durationText = String.valueOf(pastSecs);

        String dlgMsg = "现在时间是【" + TimeUtil.formatNowShort() + "】，您当前位置是【" + this.app.getAppState().getDriverLocation().address + "】，您确定已到达还车地点了？确定后不可修改！还没到请点取消！";
        cDeleteGroupDlg.setMessage(dlgMsg);

        cDeleteGroupDlg.setTitle("提示");
        // The listeners receive this activity and decide what confirm or cancel does.
        cDeleteGroupDlg.setPositiveButton("确认", new NaviConfirmListener(this));
        cDeleteGroupDlg.setNegativeButton("取消", new NaviCancelListener(this));
        cDeleteGroupDlg.show();

    }

    /**
     * Despite its name, it shows the time since the navigation start stored in SelfReportStore as
     * HH:MM:SS. For example, 3725 s gives 01:02:05. The "00" pattern only sets a minimum width, so
     * 100 hours or more show three digits.
     */
    protected void updateUnreadCount() {
        long nowt5 = System.currentTimeMillis() / 1000;
        long start5 = SelfReportStore.getSelfReportReturnCarNaviStartTime(appContext);
        long pasted5 = nowt5 - start5;

        NumberFormat formatter = new DecimalFormat("00");
        String hhS = String.valueOf(formatter.format(pasted5 / 3600));
        String mmS = String.valueOf(formatter.format((pasted5 % 3600) / 60));
        String ssS = String.valueOf(formatter.format(pasted5 % 60));

        String timeStr = hhS + ":" + mmS + ":" + ssS;

        if (!this.finished) {
            naviTimeText.setText("耗时：" + timeStr);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling the Timers stops further runs of their tasks, and
        // removeCallbacksAndMessages(null) drops whatever is already queued on uiHandler.
        this.unregisterReceiver(naviReceiver);
        refreshTimer.cancel();
        pollTimer.cancel();
        routeSearch.destroy();
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Declared below loadReturnCar, but field initializers run at construction, so it is already
     * set when onCreate posts NaviRecordTask to it.
     */
    Handler refreshHandler = new NaviRefreshHandler(this);

    public void updateDistance() {
        // This local shadows the field, so updateDistance never changes the distanceText that
        // confirmArrival sets.
        String distanceText = TrackDistance.formatDistance(TrackStore.loadNaviTrack(appContext), 3);

        this.naviDistText.setText("行进距离：" + distanceText + "公里");

        // clear() also removes the route overlay and the my-location setup, so planWalkingRoute
        // runs again right after to redraw them.
        baiduMap.clear();

        planWalkingRoute();

        List<LatLng> basePoints = new ArrayList<LatLng>();

        List<LocationPoint> allPointS = TrackStore.loadDrivingLocData(appContext);

        int size = allPointS.size();
        // Counts points recorded since the index saved in TrackStore; e.g. 12 stored points with
        // index 10 give 2, enough to recentre.
        int newPointSize = size - TrackStore.getDrivingPointInd(appContext);

        // With fewer than two new points, the map stays centred on the start location that
        // planWalkingRoute just set.
        if (newPointSize >= 2) {

            Log.e(logTag, "n NaviPre pointN  = " + size + " " + TrackStore.getDrivingPointInd(appContext) + " " + newPointSize);

            for (int i = 0; i < size; i++) {
                double baseLat = allPointS.get(i).lat;
                double baseLng = allPointS.get(i).lng;
                basePoints.add(new LatLng(baseLat, baseLng));
            }

            // 对地图的中心点进行更新
            MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                    .target(new LatLng(app.appState.getDriverLocation().latitude, app.appState.getDriverLocation().longitude)).zoom(16)
                    .build());
            // Moves to the driver's current position at zoom 16, replacing the start-location
            // centre set moments before.
            baiduMap.animateMapStatus(update);
        }

    }

    class NaviPreReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks both the action and the SelfReportStore flag set in onCreate, so nothing
            // updates once that flag is false.
            if (intent.getAction().equals("location_navi_pre_action") &&
                    SelfReportStore.isPaiJianNavi(appContext)) {
                updateDistance();
            }
        }

    }

    /**
     * Only walking searches are issued here, so the driving and transit callbacks have nothing to
     * do.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult arg0) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult arg0) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        // Any failure, including a null result, shows a toast and leaves the map without a route.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this.appContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有歧义
            return;
        }

        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
            baiduMap.setOnMarkerClickListener(overlay);
            // Draws only the first returned route line; the overlay also becomes the map's
            // marker-click listener.
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.e(logTag, "onResume");

        // Clearing the flag first means one reload per change; resumeRunnable runs it on the
        // shared thread pool, off the main thread.
        if (app.appState.ordersChanged) {
            app.appState.ordersChanged = false;
            app.appState.threadPool.execute(resumeRunnable);
        } else {
            // With no order change, the remark counts as already loaded.
            this.remarkLoaded = true;
        }
    }

    Runnable resumeRunnable = new NaviPendingOrderTask(this);

    @Override
    public void onCoreMsg(ResultData result) {
        // Only a request-408 reply with status 200 is handled; its data is cast to OrderState,
        // whose couponList holds order entries.
        int mid = result.requestCode;

        if (mid == 408) {
            int sc = result.statusCode;

            if (sc == 200) {
                OrderState order = (OrderState) result.data;

                // needRefresh and seenIds are reset before the scan, even if no entry matches
                // the current order.
                if (order.couponList != null) {

                    app.appState.needRefresh = false;
                    app.appState.seenIds.clear();

                    for (int i = 0; i != order.couponList.size(); i++) {
                        OrderInfo order_item = new OrderInfo();
                        order_item.fillFrom(order.couponList.get(i));

                        int curOrderId = order_item.orderId;

                        // The first entry with this screen's orderId replaces both returnCarInfo
                        // and order, and the break ends the scan.
                        if (curOrderId == returnCarInfo.orderId) {
                            returnCarInfo = order_item;
                            this.order = order_item;

                            break;
                        }

                    }

                    // Sent after every non-null list, whether or not an entry matched.
                    refreshHandler.obtainMessage(msgRefreshTime).sendToTarget();

                }
            }

        }

    }

    Handler editHandler = new NaviResultHandler(this);

    Runnable pollRunnable = new NaviUploadTask(this);

    Runnable locationRunnable = new NaviCheckTask(this);

    ResultListener routeListener = new NaviEditListener(this);

    /**
     * Runs on the Timer's own thread, so it only posts msgMapUpdate to uiHandler and leaves view
     * work to the main thread.
     */
    class ElapsedTimeTask extends TimerTask {

        @Override
        public void run() {
            Message message = new Message();
            message.what = msgMapUpdate;
            uiHandler.sendMessage(message);
        }
    }

    /**
     * Each 10 s tick starts a fresh thread for locationRunnable, so a slow check does not hold up
     * the Timer, and checks can overlap if one runs longer than 10 s.
     */
    class LocationPollTask extends TimerTask {
        @Override
        public void run() {
            Thread checkThread = new Thread(locationRunnable);
            checkThread.start();
        }

    }

}
