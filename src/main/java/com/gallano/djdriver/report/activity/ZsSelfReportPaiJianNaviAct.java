/*
 * Runs the delivery navigation screen. On creation it loads the current order from the
 * unreported-order store, starts a 1 s timer that posts msgTimerTick to timerHandler and a 10 s
 * timer that starts a thread running positionRunnable, and marks the store as navigating with
 * state 103. A receiver for location_navi_pre_action redraws the traveled distance and the walking
 * route from the driver to the order's start point. confirmArrival computes distance and duration
 * and opens a confirm dialog handled by helper listeners, while onCoreMsg swaps in the refreshed
 * order and posts a route refresh; onDestroy releases timers, route search and receiver.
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
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djdriver.util.SelfReportStore;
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

/**
 * 派件导航界面
 */
public class ZsSelfReportPaiJianNaviAct extends BaseActivity2 implements ResultListener, OnGetRoutePlanResultListener {

    /**
     * Set in initMap; refreshRoute clears it and draws a new route each time.
     */
    BaiduMap baiduMap;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    NaviPreReceiver naviReceiver;

    MainApp mainApp;
    Context context;

    /**
     * Current order; when it is null, loadTask and initViews finish the screen. onCoreMsg replaces
     * it with the refreshed entry that has the same orderId.
     */
    OrderInfo task;
    private UnreportedOrderStore taskRepository;
    private final String logTag = getClass().getSimpleName();
    private View naviView;

    private final int stateIdle = 0;

    private final int stateNavi = 1;


    /**
     * The what code posted to uiHandler after onCoreMsg refreshes the order list.
     */
    private final int msgRouteRefresh = 8;

    /**
     * The what code ElapsedTimeTask sends to timerHandler once per second.
     */
    private final int msgTimerTick = 1;

    private TextView timeText;
    private TextView distanceText;

    private View startButton;

    private ProgressDialog progressDialog;

    /**
     * Created in initMap before planRoute uses it and destroyed in onDestroy.
     */
    RoutePlanSearch routeSearch = null;

    /**
     * Filled on the first showMapChooser call; when the lookup finds nothing, it is queried again
     * on the next call.
     */
    private ArrayList<String> mapAppNames = new ArrayList<>();

    Timer elapsedTimer = new Timer();
    ElapsedTimeTask elapsedTask = new ElapsedTimeTask(); // 定时任务实例

    long startTimeMillis = 0;
    /**
     * Navigation start in epoch seconds from SelfReportStore, compared with
     * currentTimeMillis()/1000 in confirmArrival.
     */
    long startSeconds = 0;
    long lastRouteTime = 0;

    /**
     * Both strings stay empty until the arrival dialog is opened in confirmArrival.
     */
    private String distanceKm = "";
    /**
     * Holds whole seconds as decimal text, for example "1800" after half an hour.
     */
    private String elapsedSeconds = "";

    /**
     * Set true in confirmArrival; while it is true, updateUnreadCount leaves the time label
     * unchanged.
     */
    boolean arrived = false;

    PositionUploadTask positionTask = new PositionUploadTask();
    Timer positionTimer = new Timer();

    private View.OnClickListener clickListener = new PaiJianNaviClickListener(this);

    ResultListener orderTrackListener = new PaiJianEmptyCoreMsgListener(this);

    Handler timerHandler = new PaiJianNaviDelayedHandler(this);

    private Runnable resumeRunnable = new PaiJianPendingOrderRunnable(this);

    Handler uiHandler = new PaiJianInitHandler(this);

    private Runnable positionRunnable = new PaiJianPollRunnable(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zs_self_report_paijian_navi);

        mainApp = (MainApp) getApplication();
        context = this;
        bindViews();
        // loadTask must precede initViews, which reads task for the location label and the route
        // plan.
        loadTask();
        initViews();

        // NaviPreReceiver redraws only while isPaiJianNavi returns the true value written here.
        SelfReportStore.setPaiJianNavi(context, true);
        TrackStore.setSelfReportState(context, 103);
        TrackStore.setSelfReporting(context, true);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("location_navi_pre_action");
        naviReceiver = new NaviPreReceiver();
        // Registered after initViews, so a broadcast that triggers refreshRoute finds distanceText
        // and baiduMap already set.
        this.registerReceiver(naviReceiver, intentFilter);

        onDataReady();

    }

    // =================================================================

    private void initViews() {

        naviView = findViewById(R.id.navi_v);
        naviView.setOnClickListener(clickListener);

        timeText = (TextView) findViewById(R.id.navi_time);
        distanceText = (TextView) findViewById(R.id.navi_dis);

        ((TextView) findViewById(R.id.custom_loc)).setText(task != null ? task.startLocation : "");

        startButton = findViewById(R.id.start_btn);
        startButton.setOnClickListener(clickListener);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交，请稍等...");

        // initMap must run before refreshRoute, which calls planRoute through routeSearch.
        initMap();
        // Writes the elapsed time into timeText once, before the first timer tick.
        updateUnreadCount();
        refreshRoute();

        if (task == null) {
            Toast.makeText(context, "请重新进入", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            showRemarkIfAny();
            // First tick after 10 ms, then every 1000 ms, on the Timer's background thread.
            elapsedTimer.schedule(elapsedTask, 10, 1000);  // 定时器
        }
    }

    /**
     * Shows the remark view only when task.remark is non-empty; task must be non-null here.
     */
    final void showRemarkIfAny() {
        if (!TextUtils.isEmpty(task.remark)) {
            findViewById(R.id.beizhu_v).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enables the my-location layer and registers this activity for route results, then plans the
     * first route.
     */
    private void initMap() {

        MapView mMapView = (MapView) findViewById(R.id.navi_map_v);
        baiduMap = mMapView.getMap();
        baiduMap.setMyLocationEnabled(true);

        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);

        planRoute();
    }

    /**
     * Centres the map at zoom 16 on the order's start point, shows the driver's location with a
     * fixed direction of 100, and requests a walking route from the driver to the start point; the
     * result arrives in onGetWalkingRouteResult.
     */
    private void planRoute() {

        if (task == null) {
            Toast.makeText(context, "请重试", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        LatLng llA = new LatLng(task.startLatitude, task.startLongitude);
        BitmapDescriptor bd = BitmapDescriptorFactory
                .fromResource(R.drawable.map_start_icon);
        new MarkerOptions().position(llA).icon(bd);

        // The route origin is the driver's current location held in app state.
        final LatLng pp = new LatLng(mainApp.appState.getDriverLocation().latitude, mainApp.appState.getDriverLocation().longitude);
        BitmapDescriptor bd1 = BitmapDescriptorFactory
                .fromResource(R.drawable.map_end_icon);
        new MarkerOptions().position(pp).icon(bd1);

        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(llA).zoom(16).build());
        baiduMap.setMapStatus(mapStatusUpdate);

        MyLocationData locData = new MyLocationData.Builder()
                .direction(100)
                .latitude(mainApp.appState.getDriverLocation().latitude)
                .longitude(mainApp.appState.getDriverLocation().longitude)
                .build();
        baiduMap.setMyLocationData(locData);

        PlanNode stNode = PlanNode.withLocation(pp);
        PlanNode enNode = PlanNode.withLocation(llA);

        routeSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
    }

    /**
     * 加载数据
     */
    private void loadTask() {
        taskRepository = new UnreportedOrderStore(this);
        // Integer.valueOf throws NumberFormatException if the stored order id is not an integer
        // string.
        int orderId = Integer.valueOf(TrackStore.getDrivingOrderId(context));
        // Looked up by both userId and orderId; null when no stored order matches.
        task = taskRepository.getByOrderId(mainApp.getAppState().driverAccount.userId, orderId);
        if (task == null) {
            Toast.makeText(context, "请重试", Toast.LENGTH_SHORT).show();
            // finish() only schedules the close, so the code below still runs and the timers
            // start; onDestroy cancels them.
            finish();
        }

        startTimeMillis = System.currentTimeMillis();
        startSeconds = SelfReportStore.getNaviStartTime(context);

        // The first upload fires at once and then every 10 s.
        positionTimer.schedule(positionTask, 0, 10000);
        // A non-empty lastMessage is queued in seenIds, and PaiJianAddPendingRunnable runs 3 s later.
        if (!TextUtils.isEmpty(mainApp.appState.lastMessage)) {
            mainApp.appState.seenIds.add(mainApp.appState.lastMessage);
            uiHandler.postDelayed(new PaiJianAddPendingRunnable(this), 3000);
        }
    }

    /**
     * Runs on the Timer's thread and only posts msgTimerTick to timerHandler, so the tick's work
     * runs on that handler's thread.
     */
    class ElapsedTimeTask extends TimerTask {

        @Override
        public void run() {
            Message message = new Message();
            message.what = msgTimerTick;
            timerHandler.sendMessage(message);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    class PositionUploadTask extends TimerTask {

        @Override
        public void run() {
            // Each tick starts a new Thread, so a slow run can overlap the next one.
            new Thread(positionRunnable).start();
        }
    }

    /**
     * With at least one installed map app it opens MapChooserDialog listing them; otherwise it
     * shows a toast asking the user to install one.
     */
    protected void showMapChooser() {

        if (mapAppNames.size() == 0) {
            mapAppNames = SystemUtil.getMapApkS(context);
        }
        // 有地图APP
        if (mapAppNames.size() > 0) {
            new MapChooserDialog(context, R.style.SelfReportDlg, mapAppNames).show();
        } else {
            Toast.makeText(context, "请先下载百度地图、高德地图等应用", Toast.LENGTH_SHORT).show();
        }
    }

    //----------------------------------------------------------------------------

    public void confirmArrival() {
        // Set before the dialog opens, so the time label stops changing while the user decides.
        arrived = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        long currentTime = System.currentTimeMillis() / 1000;
        long duringSeconds = currentTime - startSeconds;
        // The speed below parses distanceKm back with Double.valueOf and computes
        // km×1000/seconds×60, metres per minute; for example 2.500 km in 600 s gives 2500/600×60 =
        // 250.0. When the duration is zero or negative, the speed is left empty.
        distanceKm = TrackDistance.formatDistance(SelfReportStore.loadNaviTrack(context), 3);
        // 计算速度
        String speed = duringSeconds > 0 ? String.format("%.1f", Double.valueOf(distanceKm) * 1000 / (double) duringSeconds * 60) : "";

        elapsedSeconds = String.valueOf(duringSeconds);
        builder.setMessage("现在时间是【" + TimeUtil.formatNowShort()
                + "】，您当前位置是【" + mainApp.getAppState().getDriverLocation().address + "】，您确定已到达派件位置了？确定后不可修改！还没到请点取消！");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new ToPaiJianClickListener(this));
        builder.setNegativeButton("取消", new PaiJianResetFlagDismissListener(this));
        builder.show();
    }

    /**
     * Formats the seconds since the stored navigation start as HH:MM:SS with two-digit fields; for
     * example 3725 s gives 01:02:05. Hours are not capped, so 100 hours shows as 100.
     */
    protected void updateUnreadCount() {

        long currentTime = System.currentTimeMillis() / 1000;
        long dur = currentTime - SelfReportStore.getNaviStartTime(context);
        NumberFormat nf = new DecimalFormat("00");
        String h = String.valueOf(nf.format(dur / 3600));
        String m = String.valueOf(nf.format(dur % 3600 / 60));
        String s = String.valueOf(nf.format(dur % 60));
        String duration = h + ":" + m + ":" + s;
        if (!arrived)
            timeText.setText("派件耗时：" + duration);
    }

    //-----------------------------------------------------------------------------------

    @Override
    public void onDestroy() {
        // The timers are cancelled first, so no further tick or upload is scheduled while the
        // route search and receiver are released.
        elapsedTimer.cancel();
        positionTimer.cancel();
        routeSearch.destroy();
        unregisterReceiver(naviReceiver);
        super.onDestroy();
    }

    //-----------------------------------------------------------------------------------

    class NaviPreReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to the action the activity registered for.
            if (intent.getAction().equals("location_navi_pre_action")) {
                // Uses the activity's context field, not the receiver's context parameter that
                // shadows it.
                if (SelfReportStore.isPaiJianNavi(ZsSelfReportPaiJianNaviAct.this.context)) {
                    refreshRoute();
                }
            }
        }
    }

    /**
     * 刷新路径
     */
    public void refreshRoute() {
        // The distance label is built from the whole stored navigation track.
        String des = TrackDistance.formatDistance(SelfReportStore.loadNaviTrack(context), 3);
        distanceText.setText("行进距离：" + des + "公里");
        // Removes the previous route overlay before planRoute requests a new one.
        baiduMap.clear();
        planRoute();
        List<LatLng> points = new ArrayList<>();
        ArrayList<LocationPoint> points1 = TrackStore.loadNaviTrack(context);
        int pointN1 = points1.size();
        // Counts the points after the stored driving point index; for example, 12 points with
        // index 9 gives 3, which is enough to recentre the map.
        int pointN = pointN1 - TrackStore.getDrivingPointInd(context);
        if (pointN >= 2) {
            Log.e(logTag, "n NaviPre pointN  = " + pointN1 + " " + TrackStore.getDrivingPointInd(context) + " " + pointN);
            // Converts all pointN1 stored points to LatLng, including those before the index.
            for (int i = 0; i < pointN1; i++) {
                double lat = points1.get(i).lat;
                double lng = points1.get(i).lng;
                points.add(new LatLng(lat, lng));
            }
            // Animates the map back to the driver's position at zoom 16.
            MapStatusUpdate u1 = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target
                    (new LatLng(mainApp.appState.getDriverLocation().latitude, mainApp.appState.getDriverLocation().longitude)).zoom(16).build());
            baiduMap.animateMapStatus(u1);
        }

    }

    //-----------------------------------------------------------------------------------

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {

        // A null result or any error shows a not-found toast and draws nothing; past this check
        // only NO_ERROR remains, so the overlay branch always runs.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Draws the first returned route line, and the overlay also receives marker clicks on
            // the map.
            WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
            baiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
        }
    }

    /**
     * Ignored because the shown code issues only walking searches.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {

    }

    //-----------------------------------------------------------------------------------

    @Override
    public void onResume() {
        super.onResume();
        Log.e(logTag, "onResume");
        // The flag is cleared before resumeRunnable is queued on the shared thread pool, so a
        // second resume does not queue it again.
        if (mainApp.appState.ordersChanged) {
            mainApp.appState.ordersChanged = false;
            mainApp.appState.threadPool.execute(resumeRunnable);
        } else {
            remarkLoaded = true;
        }

    }

    @Override
    public void onCoreMsg(ResultData result) {

        // Only request code 408 with status 200 is handled; every other result is dropped.
        if (result.requestCode == 408
                && result.statusCode == 200) {
            OrderState orderState = (OrderState) result.data;
            if (orderState.couponList != null) {
                // A non-null coupon list clears ordersStale and seenIds, even when no entry matches
                // the current order.
                mainApp.appState.ordersStale = false;
                mainApp.appState.seenIds.clear();
                // Stops at the first entry whose orderId equals task.orderId; with no match, task
                // keeps its previous value.
                for (int i = 0; i != orderState.couponList.size(); ++i) {
                    OrderInfo info = new OrderInfo();
                    info.fillFrom(orderState.couponList.get(i));
                    if (info.orderId == task.orderId) {
                        task = info;
                        order = info;
                        break;
                    }
                }

                // Posted even when no entry matched, so uiHandler performs the refresh on its own
                // thread.
                uiHandler.obtainMessage(msgRouteRefresh).sendToTarget();
            }
        }
    }
}
