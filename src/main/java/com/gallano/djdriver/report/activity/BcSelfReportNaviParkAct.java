/*
 * Shows the navigate-to-parking step of the self-report flow: a Baidu map, a walking route between
 * the driver and the order point, the elapsed time, the distance covered, and a button that
 * confirms arrival. onCreate loads the order before building the views, then sets the navi-pre
 * flag, self-report state 204 and the self-reporting flag in TrackStore. It also registers a
 * receiver whose broadcasts redraw the distance and route. One Timer posts a message to
 * timeHandler every second for the clock. A second Timer starts a new thread running
 * mapRefreshRunnable every 10 seconds. Server replies reach onCoreMsg and are passed on to
 * uiHandler, and onDestroy releases the receiver, both timers and the route search.
 */
package com.gallano.djdriver.report.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.util.TrackStore;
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
import com.baidu.mapapi.map.OverlayOptions;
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

public class BcSelfReportNaviParkAct extends BaseActivity2 implements ResultListener, OnGetRoutePlanResultListener {
    Context context;

    private final String tag = this.getClass().getSimpleName();

    private final int stateIdle = 0;
    private final int stateStart = 1;
    private final int msgRefresh = 8;
    MainApp app;
    BaiduMap baiduMap;

    private final int stateReady = 1;
    RoutePlanSearch routeSearch = null;
    private TextView timeText;
    private TextView distanceText;
    private View startButton;
    private View naviView;
    private ArrayList<String> mapApps = new ArrayList<String>();

    /**
     * Drives elapsedTimeTask once a second. It is scheduled in initViews only when an order was
     * loaded, and cancelled in onDestroy.
     */
    Timer timer = new Timer();
    ElapsedTimeTask elapsedTimeTask = new ElapsedTimeTask();
    NaviPreReceiver naviPreReceiver;
    private ProgressDialog progressDialog;
    /**
     * startTime is wall-clock milliseconds at load time. startSeconds is the navigation start time
     * in seconds read from TrackStore, and confirmArrival subtracts it from the current time.
     */
    long startTime = 0;
    long startSeconds = 0;
    long lastTick = 0;
    private String naviDistance = "";
    private String durationText = "";
    /**
     * Set once confirmArrival begins; while it is true updateUnreadCount leaves the time text
     * unchanged, so the shown time stops.
     */
    boolean finished = false;
    OrderInfo currentOrder;
    private UnreportedOrderStore orderRepository;

    /**
     * The installed map app list is queried only while it is empty, so once it finds apps it is
     * reused for the life of this screen.
     */
    protected void showMapChooser() {
        if (mapApps.size() == 0) {
            mapApps = SystemUtil.getMapApkS(context);
        }
        if (mapApps.size() > 0) {
            MapChooserDialog d = new MapChooserDialog(context, R.style.SelfReportDlg, mapApps);
            d.show();
        } else {
            Toast.makeText(context, "请先下载百度地图、高德地图等应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Duration is now minus the stored start, both in seconds. For example, a start of 1000 and a
     * current time of 1600 give durationText "600". naviDistance is the distance of the navi track
     * from TrackStore, formatted by TrackDistance with argument 3. The message quotes the current
     * time and the driver's address. The confirm and cancel buttons go to separate listener
     * classes that receive this activity.
     */
    public void confirmArrival() {
        finished = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        long endSeconds = System.currentTimeMillis() / 1000;
        long durationSeconds = endSeconds - startSeconds;
        naviDistance = TrackDistance.formatDistance(TrackStore.loadNaviTrack(context), 3);
        if (durationSeconds > 0) {
            String.format("%.1f", Double.valueOf(naviDistance) * 1000 / durationSeconds * 60);
        }
        durationText = String.valueOf(durationSeconds);

        StringBuilder sb = new StringBuilder();
        sb.append("现在时间是【").append(TimeUtil.formatNowShort()).append("】，您当前位置是【");
        sb.append(app.getAppState().getDriverLocation().address);
        sb.append("】，您确定已到达停车场了？确定后不可修改！还没到请点取消！");

        builder.setMessage(sb.toString());
        builder.setTitle("提示");

        builder.setPositiveButton("确认", new BcSelfReportNaviParkEnterParkListener(this));
        builder.setNegativeButton("取消", new BcSelfReportNaviParkCancelListener(this));

        builder.show();
    }

    private View.OnClickListener clickListener = new BcSelfReportNaviParkClickListener(this);

    Runnable naviParkRunnable = new BcSelfReportNaviParkCancelOrderTask(this);

    ResultListener coreListener = new BcSelfReportNaviParkCoreMsgListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bc_self_report_navi_park);
        app = (MainApp) getApplication();
        context = this;
        bindViews();
        // loadOrder must come before initViews, because initViews and planRoute read currentOrder
        // and initViews decides from it whether to start the clock.
        loadOrder();
        initViews();
        // NaviPreReceiver acts only while this flag is true, so it is set before the receiver is
        // registered.
        TrackStore.setNaviPre(context, true);
        TrackStore.setSelfReportState(context, 204);
        TrackStore.setSelfReporting(context, true);

        IntentFilter filter = new IntentFilter();
        filter.addAction("location_navi_pre_action");
        naviPreReceiver = new NaviPreReceiver();
        // Registered here and unregistered in onDestroy. Each location_navi_pre_action broadcast
        // triggers refreshRemainDistance.
        registerReceiver(naviPreReceiver, filter);

        onDataReady();
    }

    /**
     * The map is set up and planRoute runs before the null check below. A missing order therefore
     * hits planRoute's own check first. When an order exists, the clock starts after 10 ms and
     * repeats every 1000 ms.
     */
    private void initViews() {
        naviView = findViewById(R.id.navi_v);
        naviView.setOnClickListener(clickListener);
        timeText = (TextView) findViewById(R.id.navi_time);
        distanceText = (TextView) findViewById(R.id.navi_dis);
        startButton = findViewById(R.id.start_btn);
        startButton.setOnClickListener(clickListener);


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交，请稍等...");

        initMap();

        updateUnreadCount();
        refreshRemainDistance();

        if (currentOrder == null) {
            Toast.makeText(context, "请重新进入", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            showRemark();
            timer.schedule(elapsedTimeTask, 10, 1000);
        }
    }

    /**
     * The remark block is only ever made visible here, never hidden, and only when the order's
     * remark is non-empty.
     */
    final void showRemark() {
        if (!TextUtils.isEmpty(currentOrder.remark)) {
            findViewById(R.id.beizhu_v).setVisibility(View.VISIBLE);
        }

        ((TextView) findViewById(R.id.custom_loc)).setText(order.details);
    }

    /**
     * The result listener is registered before planRoute issues the walking search, so the result
     * reaches onGetWalkingRouteResult.
     */
    private void initMap() {
        MapView mapView = (MapView) findViewById(R.id.navi_map_v);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);

        // 初始化搜索模块，注册事件监听
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);

        planRoute();
    }

    /**
     * p1 is built from the order's bonusRate and serviceFee as latitude and longitude and gets the
     * start icon; the map is centred on it at zoom 16. p2 is the driver's location with the end
     * icon, also set as the my-location data with direction 100. The walking search runs from the
     * driver (p2) to the order point (p1).
     */
    private void planRoute() {
        if (currentOrder == null) {
            Toast.makeText(context, "请重试", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            LatLng p1 = new LatLng(currentOrder.bonusRate, currentOrder.serviceFee);
            BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_start_icon);
            OverlayOptions startOption = new MarkerOptions().position(p1).icon(startIcon);
            LatLng p2 = new LatLng(app.appState.getDriverLocation().latitude, app.appState.getDriverLocation().longitude);
            BitmapDescriptor endIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_end_icon);
            OverlayOptions endOption = new MarkerOptions().position(p2).icon(endIcon);
            MapStatus ms = new MapStatus.Builder().target(p1).zoom(16.0f).build();
            MapStatusUpdate mapSta = MapStatusUpdateFactory.newMapStatus(ms);
            baiduMap.setMapStatus(mapSta);

            MyLocationData locData = new MyLocationData.Builder()
                    .direction((float) 100)
                    .latitude(app.appState.getDriverLocation().latitude)
                    .longitude(app.appState.getDriverLocation().longitude).build();
            baiduMap.setMyLocationData(locData);

            PlanNode stNode = PlanNode.withLocation(p2);
            PlanNode enNode = PlanNode.withLocation(p1);
            routeSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
        }
    }

    /**
     * Looks up the order the same way as the signature screen. finish() only schedules closing, so
     * the lines after the null check still run. refreshTimer starts mapRefreshTask immediately and
     * then every 10000 ms. A non-empty lastMessage is added to seenIds, and a save-remark task is
     * posted on uiHandler 3 seconds later.
     */
    private void loadOrder() {
        orderRepository = new UnreportedOrderStore(this);
        int order_id = Integer.valueOf(TrackStore.getDrivingOrderId(context));
        currentOrder = orderRepository.getByOrderId(app.getAppState().driverAccount.userId, order_id);
        if (currentOrder == null) {
            Toast.makeText(context, "请重试", Toast.LENGTH_SHORT).show();
            finish();
        }
        startTime = System.currentTimeMillis();
        startSeconds = TrackStore.getSelfReportNaviStartTime(context);
        refreshTimer.schedule(mapRefreshTask, 0, 10000);
        if (!TextUtils.isEmpty(app.appState.lastMessage)) {
            app.appState.seenIds.add(app.appState.lastMessage);
            uiHandler.postDelayed(new BcSelfReportNaviParkSaveRemarkTask(this), 3000);
        }
    }

    /**
     * Runs on the Timer thread, so it only sends a what=1 message; timeHandler does the view work
     * on its own thread.
     */
    class ElapsedTimeTask extends TimerTask {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 1;
            timeHandler.sendMessage(msg);
        }
    }

    Handler timeHandler = new BcSelfReportNaviParkRefreshHandler(this);

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Formats the seconds since the stored navi start as HH:MM:SS. For example, 3725 s gives
     * 3725/3600 = 1 → "01", 3725%3600/60 = 2 → "02", and 3725%60 = 5 → "05", so "01:02:05". Hours
     * are not wrapped, so 100 hours shows as "100".
     */
    protected void updateUnreadCount() {
        long s2 = System.currentTimeMillis() / 1000;
        long t = TrackStore.getSelfReportNaviStartTime(context);
        long duration = s2 - t;
        NumberFormat nf = new DecimalFormat("00");
        String h = String.valueOf(nf.format(duration / 3600));
        String m = String.valueOf(nf.format(duration % 3600 / 60));
        String s = String.valueOf(nf.format(duration % 60));
        String text = h + ":" + m + ":" + s;
        if (!finished) {
            timeText.setText("耗时：" + text);
        }
    }

    /**
     * Stops broadcasts, both timers and the route search before the base teardown, so no tick,
     * poll or route callback arrives afterwards.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(naviPreReceiver);
        timer.cancel();
        refreshTimer.cancel();
        routeSearch.destroy();
        super.onDestroy();
    }

    /**
     * Reads the flag through the activity's own context field, not the receive parameter. Both the
     * action and the navi-pre flag must match before it refreshes.
     */
    class NaviPreReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("location_navi_pre_action")
                    && TrackStore.isNaviPre(BcSelfReportNaviParkAct.this.context)) {
                refreshRemainDistance();
            }
        }

    }


    /**
     * Each call clears every map overlay and calls planRoute again, which issues a new walking
     * search. pointN is the track size minus the stored driving point index: for example, 10
     * points with index 7 give 3. When pointN is at least 2, all n points from index 0 are copied,
     * and the camera animates to the driver at zoom 16.
     */
    public void refreshRemainDistance() {
        String distance = TrackDistance.formatDistance(TrackStore.loadNaviTrack(context), 3);
        distanceText.setText("行进距离：" + distance + "公里");

        baiduMap.clear();
        planRoute();
        List<LatLng> points = new ArrayList<LatLng>();
        ArrayList<LocationPoint> tracps = TrackStore.loadNaviTrack(context);
        int n = tracps.size();
        int pointN = n - TrackStore.getDrivingPointInd(context);
        if (pointN >= 2) {
            Log.e(tag, "n NaviPre pointN  = " + n + " " + TrackStore.getDrivingPointInd(context) + " " + pointN);

            for (int i = 0; i < n; i++) {
                double lat = tracps.get(i).lat;
                double lng = tracps.get(i).lng;
                points.add(new LatLng(lat, lng));
            }

            //把定位点置于地图中心
            MapStatus mapStatus = new MapStatus.Builder().target(new LatLng(app.appState.getDriverLocation().latitude, app.appState.getDriverLocation().longitude)).zoom(16f).build();

            MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapStatus);
            baiduMap.animateMapStatus(update);
        }

    }

    /**
     * Left empty because only walking searches are issued.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult arg0) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult arg0) {

    }

    MapRefreshTask mapRefreshTask = new MapRefreshTask();

    Timer refreshTimer = new Timer();

    /**
     * Each tick starts a fresh Thread for mapRefreshRunnable instead of running it on the Timer
     * thread, so a slow poll does not delay later ticks.
     */
    class MapRefreshTask extends TimerTask {
        @Override
        public void run() {
            Thread thread = new Thread(mapRefreshRunnable);
            thread.start();
        }
    }


    private Runnable mapRefreshRunnable = new BcSelfReportNaviParkPollTask(this);


    /**
     * A null result or any error shows the toast; null then returns. An ambiguous address returns
     * without drawing, and other error codes fall through with only the toast. Only NO_ERROR draws
     * the first route line, and the overlay also becomes the map's marker click listener.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            if (result == null) {
                return;
            }
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // 直接显示
            WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
            baiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(tag, "onResume");
        // The flag is cleared before resumeRunnable is queued on the pool, so later resumes do not
        // queue it again. Without the flag, remarkLoaded is set directly.
        if (app.appState.needRefresh) {
            app.appState.needRefresh = false;
            app.appState.threadPool.execute(resumeRunnable);
        } else {
            remarkLoaded = true;
        }
    }

    private Runnable resumeRunnable = new BcSelfReportNaviParkPendingOrderTask(this);

    @Override
    public void onCoreMsg(ResultData msg) {
        // Only request 408 with status 200 is handled; a null couponList ignores the reply
        // entirely. Otherwise ordersStale is cleared and seenIds emptied. The first entry whose
        // orderId matches replaces both currentOrder and order. If none matches, the old order
        // stays, but the refresh message is still sent.
        if (msg.requestCode == 408 && msg.statusCode == 200) {
            OrderState s = (OrderState) msg.data;
            if (s.couponList != null) {
                app.appState.ordersStale = false;
                app.appState.seenIds.clear();
                for (int i = 0; i != s.couponList.size(); i++) {
                    OrderInfo o = new OrderInfo();
                    o.fillFrom(s.couponList.get(i));
                    if (o.orderId == currentOrder.orderId) {
                        currentOrder = o;
                        order = o;
                        break;
                    }
                }
                // Goes through uiHandler so the views and remark are updated on the thread that
                // built this activity's handlers.
                uiHandler.obtainMessage(msgRefresh).sendToTarget();
            }
        }
    }

    Handler uiHandler = new BcSelfReportNaviParkInitHandler(this);

}
