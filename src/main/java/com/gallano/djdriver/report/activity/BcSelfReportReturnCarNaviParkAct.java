/*
 * Runs the self-reported return-car step in which the driver heads to the parking lot. onCreate
 * loads the order, builds the views and map, records report state 207 in TrackStore and registers
 * a broadcast receiver that redraws the map. A walking route is searched from the driver's
 * location to the point built from the order's bonusRate and serviceFee, and
 * onGetWalkingRouteResult draws it. Two timers run until onDestroy: one posts a tick to
 * timeHandler each second, and the other starts locateRunnable on a fresh thread every 10 seconds.
 * confirmArrival freezes the time label and asks the driver to confirm. onCoreMsg swaps in a
 * refreshed copy of the order from a 408 response.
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

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djdriver.util.TimeUtil;
import com.gallano.djdriver.util.TrackDistance;
import com.gallano.djdriver.util.SelfReportStore;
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
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.driver.info.model.OrderState;
import com.easemob.chatuidemo.utils.SystemUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自录还车：前往停车场
 */
public class BcSelfReportReturnCarNaviParkAct extends BaseActivity2 implements ResultListener, OnGetRoutePlanResultListener {

    final String TAG = getClass().getSimpleName();

    /**
     * Handler message codes: ElapsedTimeTask sends MSG_TIMER_TICK each second, and onCoreMsg posts
     * MSG_REFRESH after it replaces the order.
     */
    private final int MSG_IDLE = 0;
    private final int MSG_TIMER_TICK = 1;
    private final int MSG_REFRESH = 8;

    private UnreportedOrderStore orderDao;
    ProgressDialog progressDialog;
    OrderInfo returnOrder;
    BaiduMap baiduMap;
    RoutePlanSearch routeSearch = null;

    private final int MSG_ROUTE_READY = 1;

    private View naviView;
    private TextView timeText;
    private TextView distanceText;
    private View startButton;

    MainApp app;
    Context context;

    /**
     * Installed map apps offered by showMapChooser; filled on first use and queried again only
     * while it is still empty.
     */
    private ArrayList<String> mapApps = new ArrayList<String>();

    /**
     * elapsedTask is scheduled once in initViews; a TimerTask cannot be scheduled a second time,
     * so the timer is not restarted after onDestroy cancels it.
     */
    Timer elapsedTimer = new Timer();
    ElapsedTimeTask elapsedTask = new ElapsedTimeTask();
    long startTime = 0;
    long startSeconds = 0;
    long lastLocateTime = 0;
    /**
     * Set by confirmArrival to the formatted track distance.
     */
    String distance = "";

    /**
     * Elapsed seconds as text, set by confirmArrival.
     */
    String elapsedText = "";
    /**
     * Set by confirmArrival; while true, updateUnreadCount leaves the time label as it is, so the
     * shown time freezes.
     */
    boolean confirmed = false;

    LocateTask locateTask = new LocateTask();
    Timer locateTimer = new Timer();

    private View.OnClickListener clickListener = new NaviParkClickListener(this);

    Runnable uploadRunnable = new LocationReportTask(this);

    ResultListener uploadListener = new OrderEditCoreListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bc_self_report_return_car_navi_park);

        app = (MainApp) getApplication();
        context = this;

        // loadOrder must run before initViews, because initViews plans the route from returnOrder
        // and schedules the elapsed timer only when an order was found.
        bindViews();
        loadOrder();

        initViews();

        // Marks the self-report as running, turns on the navi-pre flag that NaviPreReceiver
        // checks, and records state 207 for this step.
        TrackStore.setSelfReporting(context, true);
        TrackStore.setNaviPre(context, true);
        TrackStore.setSelfReportState(context, 207);

        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("location_navi_pre_action");
        naviPreReceiver = new NaviPreReceiver();
        // Unregistered in onDestroy. The broadcast only redraws while TrackStore.isNaviPre is
        // set.
        registerReceiver(naviPreReceiver, iFilter);

        onDataReady();
    }

    private void initViews() {
        naviView = findViewById(R.id.navi_v);
        naviView.setOnClickListener(clickListener);
        timeText = (TextView) findViewById(R.id.navi_time);
        distanceText = (TextView) findViewById(R.id.navi_dis);
        startButton = findViewById(R.id.start_btn);
        startButton.setOnClickListener(clickListener);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交，请稍等...");

        // initMap must come before refreshDistance, which clears baiduMap and replans the route.
        initMap();
        updateUnreadCount();
        refreshDistance();

        // returnOrder is null when loadOrder found no stored order; the screen then closes without
        // starting the elapsed timer.
        if (returnOrder == null) {
            Toast.makeText(context, "请重新进入", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            showLocation();
            // First tick after 10 ms, then one every second until onDestroy cancels elapsedTimer.
            elapsedTimer.schedule(elapsedTask, 10, 1000);
        }
    }

    /**
     * Shows the remark area only for a non-empty remark. The address label reads from order, which
     * onCoreMsg sets to the same refreshed item as returnOrder when it finds a match.
     */
    final void showLocation() {
        if (!TextUtils.isEmpty(returnOrder.remark)) {
            findViewById(R.id.beizhu_v).setVisibility(View.VISIBLE);
        }

         ((TextView)findViewById(R.id.custom_loc)).setText(order.details);
    }

    private void initMap() {
        MapView mapView = (MapView) findViewById(R.id.navi_map_v);
        baiduMap = mapView.getMap();
        // The location layer must be on for setMyLocationData in planRoute to show the driver's
        // position.
        baiduMap.setMyLocationEnabled(true);

        // 初始化路线规划监听器, 设回调
        routeSearch = RoutePlanSearch.newInstance();
        // Results arrive in onGetWalkingRouteResult; only walking searches are started, so the
        // driving and transit callbacks stay empty.
        routeSearch.setOnGetRoutePlanResultListener(this);

        // 开始计算路径
        planRoute();
    }

    // 开始规划路线
    private void planRoute() {

        if (returnOrder == null) {
            Toast.makeText(context, "请重试", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The parking target is built from the order's bonusRate and serviceFee as latitude and
        // longitude, and the camera jumps there at zoom 16.
        LatLng oLocation = new LatLng(returnOrder.bonusRate, returnOrder.serviceFee);
        BitmapDescriptor iconS = BitmapDescriptorFactory.fromResource(R.drawable.map_start_icon);
        new MarkerOptions().position(oLocation).icon(iconS);

        LatLng mLocation = new LatLng(app.appState.getDriverLocation().latitude, app.appState.getDriverLocation().longitude);
        BitmapDescriptor iconE = BitmapDescriptorFactory.fromResource(R.drawable.map_end_icon);
        new MarkerOptions().position(mLocation).icon(iconE);

        MapStatus ms = new MapStatus.Builder().target(oLocation).zoom(16.0F).build();
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(ms);
        baiduMap.setMapStatus(msu);

        // 显示定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .direction(100)
                .latitude(app.appState.getDriverLocation().latitude)
                .longitude(app.appState.getDriverLocation().longitude)
                .build();
        baiduMap.setMyLocationData(locData);

        // 当前点, 终点
        PlanNode stNode = PlanNode.withLocation(mLocation);
        PlanNode enNode = PlanNode.withLocation(oLocation);

        // 去搜路线
        routeSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
    }

    private void loadOrder() {
        orderDao = new UnreportedOrderStore(this);
        // Looks up the order whose id TrackStore holds for the current drive, scoped to the
        // logged-in driver's userId.
        int id = Integer.valueOf(TrackStore.getDrivingOrderId(context));
        returnOrder = orderDao.getByOrderId(app.getAppState().driverAccount.userId, id);
        if (returnOrder == null) {
            Toast.makeText(context, "请重试", Toast.LENGTH_SHORT).show();
            finish();
        }

        // startTime is in milliseconds. startSeconds comes from the store in seconds and is what
        // confirmArrival measures against.
        startTime = System.currentTimeMillis();
        startSeconds = SelfReportStore.getSelfReportReturnCarNaviParkStartTime(context);
        // The first location run starts immediately and then repeats every 10 seconds.
        locateTimer.schedule(locateTask, 0, 10000);

        // A pending message id is marked as seen, and NaviParkInputFlusher is posted to
        // postHandler 3 seconds later.
        if (!TextUtils.isEmpty(app.appState.lastMessage)) {
            app.appState.seenIds.add(app.appState.lastMessage);

            postHandler.postDelayed(new NaviParkInputFlusher(this), 3000);
        }
    }

    // 应虑及UI线程
    class LocateTask extends TimerTask {

        public void run() {

           // Runs on the Timer's single thread; starting a separate thread keeps a slow
           // locateRunnable from holding up the next scheduled run.
           new Thread(locateRunnable).start();
        }
    }

    private Runnable locateRunnable = new OrderSyncTask(this);

    Runnable arriveRunnable = new ReturnCarTrackSendTask(this);

    // 应虑及UI线程
    class ElapsedTimeTask extends TimerTask {

        public void run() {

            // Views may only be touched on the thread that created them, so the tick goes through
            // timeHandler instead of touching timeText from the timer thread.
            Message message = new Message();
            message.what = MSG_TIMER_TICK;
            timeHandler.sendMessage(message);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    protected void showMapChooser() {

        if( mapApps.size() == 0 ){
            mapApps = SystemUtil.getMapApkS(context);
        }

        // With no map app found, only a toast is shown and the list stays empty, so the next call
        // queries again.
        if(mapApps.size() > 0){

            new MapChooserDialog(context, R.style.SelfReportDlg, mapApps).show();
        }else{
            // 没装地图
            Toast.makeText(context, "请先下载百度地图、高德地图等应用", Toast.LENGTH_SHORT).show();
        }
    }

    public void confirmArrival() {

        // Set before the dialog, so the per-second tick stops changing the time label as soon as
        // the driver asks to confirm.
        confirmed = true;

        AlertDialog.Builder builder = new AlertDialog.Builder(BcSelfReportReturnCarNaviParkAct.this);
        
        // 统计耗时
        long endSeconds = System.currentTimeMillis() / 1000;
        long elapsedSeconds = endSeconds - startSeconds;

        // Distance is recomputed from the saved navi track and kept in the distance field.
        ArrayList<LocationPoint> points = TrackStore.loadNaviTrack(context);
        String sd =  TrackDistance.formatDistance(points, 3);
        distance = sd;

        if (elapsedSeconds > 0) {
            // sd 单位公里, elapsedSeconds 单位秒
            String avgD = String.format("%.1f", Double.valueOf(sd) * 1000 / elapsedSeconds * 60);
        }

        elapsedText = String.valueOf(elapsedSeconds);

        builder.setMessage("现在时间是【"
                +TimeUtil.formatNowShort()
                +"】，您当前位置是【"+app.getAppState().getDriverLocation().address
                + "】，您确定已到达停车场了？确定后不可修改！还没到请点取消！");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new ReturnCarConfirmListener(this));
        builder.setNegativeButton("取消", new NaviParkCancelListener(this));

        builder.show();
    }

    // 更新计时器时间显示
    protected void updateUnreadCount() {

        // Reads the start time from SelfReportStore on every call, through a local that shadows
        // the field, so a changed stored start shows on the next tick.
        long nowSeconds = System.currentTimeMillis() / 1000;
        long startSeconds = SelfReportStore.getSelfReportReturnCarNaviParkStartTime(context);
        long elapsedSeconds = nowSeconds - startSeconds;

        // Hours do not wrap at 24, and each part is padded to two digits. For example, 3725 s
        // gives 3725/3600 = 1, 125/60 = 2 and 3725 % 60 = 5, shown as 01:02:05.
        NumberFormat nf = new DecimalFormat("00");
        String h = String.valueOf(nf.format(elapsedSeconds / 3600));
        String m = String.valueOf(nf.format((elapsedSeconds % 3600) / 60));
        String s = String.valueOf(nf.format(elapsedSeconds % 60));

        String str=new StringBuilder(String.valueOf(h)).append(":").append(String.valueOf(m)).append(":").append(String.valueOf(s)).toString();

        if (!confirmed) {
            timeText.setText("耗时：" + str);
        }
    }

    NaviPreReceiver naviPreReceiver;

    class NaviPreReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent){
            if(intent.getAction().equals("location_navi_pre_action")){

                if(TrackStore.isNaviPre(BcSelfReportReturnCarNaviParkAct.this.context)){

                    refreshDistance();
                }
            }
        }
    }

    Handler timeHandler = new NaviParkHandler(this);

    @Override
    public void onDestroy() {
        // Tears down everything onCreate started: the receiver, both timers and the route search.
        // Without cancelling, the timers would keep posting for a destroyed activity.
        unregisterReceiver(naviPreReceiver);
        elapsedTimer.cancel();
        locateTimer.cancel();
        routeSearch.destroy();

        super.onDestroy();
    }

    // 刷新行进距离与地图
    public void refreshDistance() {

        // Distance is taken from the whole navi track each time and shown as kilometres.
        String sd = TrackDistance.formatDistance(TrackStore.loadNaviTrack(context), 3);

        distanceText.setText("行进距离：" + sd + "公里");

        // 清除地图上覆盖物
        baiduMap.clear();

        // 重新规划路线
        planRoute();

        // 路线
        List<LatLng> locations = new ArrayList<LatLng>();

        // 本地存
        ArrayList<LocationPoint> points = TrackStore.loadNaviTrack(context);
        int pointN = points.size();
        int newN = pointN - TrackStore.getDrivingPointInd(context);
        // The camera moves only when at least two points exist past the index TrackStore keeps.
        // For example, 10 points with index 9 gives 1 and returns early, while index 8 gives 2 and
        // continues.
        if (newN < 2) {
            return;
        }
        Log.e(TAG, "n NaviPre pointN  = " + pointN + " " + TrackStore.getDrivingPointInd(context) + " " + newN);

        // Collects every point of the track, not only the new ones.
        for (int i = 0; i < pointN; i++) {
            double lat = points.get(i).lat;
            double lon = points.get(i).lng;
            locations.add(new LatLng(lat, lon));
        }

        // 移动地图到当前位置
        MapStatus ms = new MapStatus.Builder().target(new LatLng(app.appState.getDriverLocation().latitude, app.appState.getDriverLocation().longitude)).zoom(16.0F).build();
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(ms);
        baiduMap.animateMapStatus(msu);
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    // 更新路线图
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        // 检查是否有结果
        if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the first route line is drawn, and the overlay also becomes the map's marker click
        // listener.
        if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
            baiduMap.setOnMarkerClickListener(overlay);
            WalkingRouteLine routeLine = walkingRouteResult.getRouteLines().get(0);
            overlay.setData(routeLine);
            overlay.addToMap();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.e(TAG, "onResume");

        // The flag is cleared before the work is queued, so a later resume does not queue it
        // again. When nothing changed, remarkLoaded is set at once.
        if (app.appState.ordersChanged) {
            app.appState.ordersChanged = false;

            app.appState.threadPool.execute(resumeRunnable);
        } else {
            remarkLoaded = true;
        }
    }

    private Runnable resumeRunnable = new PendingOrderSendTask(this);

    // 应虑及UI线程
    @Override
    public void onCoreMsg(ResultData msg) {
        // Only a successful 408 response with a non-null couponList is used; any other message is
        // ignored.
        if (msg.requestCode == 408 && msg.statusCode == 200) {
            OrderState data = (OrderState) msg.data;

            if (data.couponList != null) {

                // Marks the orders as fresh and empties seenIds before scanning.
                app.appState.ordersStale = false;
                app.appState.seenIds.clear();
                // 用新数据替换当前订单
                for (int i = 0; i != data.couponList.size(); i ++) {
                    OrderInfo item = new OrderInfo();
                    item.fillFrom(data.couponList.get(i));

                    if (item.orderId == returnOrder.orderId) {
                        returnOrder = item;
                        order = item;
                        break;
                    }
                }

                postHandler.obtainMessage(MSG_REFRESH).sendToTarget(); // 在UI线程更新

                return;
            }
        }
    }

    ResultListener listener= new ReturnCarNoopCoreListener(this);

    Handler postHandler = new NaviParkReadyHandler(this);

    Handler mainHandler = new NaviParkResultHandler(this);
}
