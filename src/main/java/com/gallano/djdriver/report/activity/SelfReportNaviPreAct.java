/*
 * Shows the trip from the driver's position to the customer's pickup point during a self-reported
 * order, and lets the driver confirm arrival. onCreate loads the order through the driving order
 * id held in TrackStore, sets the TrackStore flags for this stage and registers a receiver for
 * "location_navi_pre_action" broadcasts. A one-second timer posts tick messages to tickHandler,
 * and a ten-second timer starts fetchRunnable on a new thread. Each location broadcast clears the
 * map, re-centres it and requests a new walking route, which onGetWalkingRouteResult draws.
 * onDestroy releases the receiver, both timers and the route search.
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
import com.driver.info.model.OrderState;
import com.easemob.chatuidemo.utils.SystemUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SelfReportNaviPreAct extends ReportBaseActivity implements ResultListener,OnGetRoutePlanResultListener {
	
	/**
	 * Log tag, taken from the runtime class name.
	 */
	final String tag = getClass().getSimpleName();

	
	MainApp mainApp;
	Context context;
	ProgressDialog progressDialog;
	
	private final int statusIdle = 0;
	private final int statusStarted = 1;
	private final int eventWhat = 8;
	private final int statusNavi = 1;

	OrderInfo order;
	
	private UnreportedOrderStore orderDao;
	BaiduMap baiduMap;
	RoutePlanSearch routePlanSearch = null;
	
	private ArrayList<String> mapApps = new ArrayList<String>();
	
	/**
	 * 服务开始计时timer
	 */
	Timer elapsedTimer = new Timer();
	/**
	 * Scheduled in initViews only when an order was found, so ticks never start for a missing
	 * order.
	 */
	ElapsedTask elapsedTask = new ElapsedTask();

	long arriveTime = 0;
	long startTime = 0;
	long lastTime = 0;
	String distance = "";
	String durationSeconds = "";
	
	PollTask pollTask = new PollTask();
	Timer pollTimer = new Timer();
	

	NaviReceiver naviReceiver;
	
	private TextView naviTimeText;
	private TextView naviDisText;
	private View startButton;

	private View.OnClickListener clickListener = new NaviPreClickListener(this);
	
	/**
	 * Set by confirmArrival; once true, updateUnreadCount stops refreshing the elapsed-time label.
	 */
	boolean confirmed = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_self_report_navi_pre);
		
		mainApp = (MainApp) getApplication();
		context = this;
		
		// The order matters: loadOrder must run before initViews, because initViews and the route
		// planning inside initMap both read order.
		bindViews();
		setTitleText("前往客户位置");
		
		loadOrder();
		
		initViews();

		// NaviReceiver only redraws while the navi-pre flag set here is true.
		TrackStore.setNaviPre(context, true);
		TrackStore.setSelfReportState(context, 7);
		TrackStore.setSelfReporting(context, true);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("location_navi_pre_action");
		naviReceiver =  new NaviReceiver();
		// Registered for the activity's lifetime; onDestroy unregisters it.
		registerReceiver(naviReceiver, filter);
		

		checkWorking();
	}

	private void checkWorking() {
		"WORKING".equalsIgnoreCase(mainApp.appState.getDriverStatus());
	}
	
	private TextView rightTitleText;

	private void initViews() {
		rightTitleText = (TextView) findViewById(R.id.title_right_text);
		rightTitleText.setVisibility(View.VISIBLE);
		rightTitleText.setText("导航");
		rightTitleText.setOnClickListener(clickListener);
		
		naviTimeText = (TextView) findViewById(R.id.navi_time);
		naviDisText = (TextView) findViewById(R.id.navi_dis);
		
		startButton = findViewById(R.id.start_btn);
		startButton.setOnClickListener(clickListener);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在提交，请稍等...");
		
		
		initMap();
		
		updateUnreadCount();
		// updateDistance uses baiduMap, so it can only run after initMap has created it.
		updateDistance();
		
		if (order == null) {
			Toast.makeText(context, "请重新进入", Toast.LENGTH_SHORT).show();
			finish();
		}
		else {
			showOrderInfo();
			// The first tick comes after 10 ms, then one every 1000 ms.
			elapsedTimer.schedule(elapsedTask, 10, 1000);
		}
	}
	
	final void showOrderInfo() {
		if (!TextUtils.isEmpty(order.remark)) {
			findViewById(R.id.beizhu_v).setVisibility(View.VISIBLE);
		}
		((TextView) findViewById(R.id.custom_loc)).setText(order.startLocation);
		if (!TextUtils.isEmpty(order.endLocation)) {
			findViewById(R.id.end_loc_all).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.end_loc)).setText(order.endLocation);
		}
		else {
			findViewById(R.id.end_loc_all).setVisibility(View.GONE);
		}
		// orderTime is held in seconds and converted to milliseconds for formatting.
		String t = TimeUtil.formatShortDateTime(order.orderTime * 1000L);
		((TextView) findViewById(R.id.custom_time)).setText("客户出发时间：" + t);
	}
	

	private void initMap() {
		MapView mapView = (MapView) findViewById(R.id.navi_map_v);
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		
		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(this);
		
		planRoute();
	}

	private void planRoute() {
		if (order == null) {
			Toast.makeText(context, "请重试", Toast.LENGTH_SHORT).show();
			finish();
		}else{
			LatLng llA = new LatLng(order.startLatitude,order.startLongitude);
			BitmapDescriptor bdA = BitmapDescriptorFactory
					.fromResource(R.drawable.map_start_icon);
			OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA);
			
			// llB is the driver's current position; the walking route below runs from llB to the
			// customer point llA.
			LatLng llB = new LatLng(mainApp.appState.getDriverLocation().latitude,mainApp.appState.getDriverLocation().longitude);
			BitmapDescriptor bdB = BitmapDescriptorFactory
					.fromResource(R.drawable.map_end_icon);
			OverlayOptions ooB = new MarkerOptions().position(llB).icon(bdB);
			
			// Centres the map on the customer at zoom 16 on every call, including each redraw from
			// updateDistance.
			MapStatus mMapStatus = new MapStatus.Builder().target(llA).zoom(16).build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus); 
			baiduMap.setMapStatus(mMapStatusUpdate);  
			
			// Places the driver's location dot with a fixed heading of 100.
			MyLocationData locData = new MyLocationData.Builder().direction(100).latitude(mainApp.appState.getDriverLocation().latitude).longitude(mainApp.appState.getDriverLocation().longitude).build();
			baiduMap.setMyLocationData(locData);
			
			PlanNode startPt = PlanNode.withLocation(llB);
			PlanNode endPt = PlanNode.withLocation(llA);
			
			// The search is asynchronous; the result arrives in onGetWalkingRouteResult.
			routePlanSearch.walkingSearch(new WalkingRoutePlanOption()
					.from(startPt)
					.to(endPt));
		}
	}
	
	private void loadOrder() {
		orderDao = new UnreportedOrderStore(this);
		// The stored id is a string; Integer.valueOf throws NumberFormatException if it is not
		// numeric.
		int orderId = Integer.valueOf(TrackStore.getDrivingOrderId(context));
		order = orderDao.getByOrderId(mainApp.getAppState().driverAccount.userId, orderId);
		if (order == null) {
			Toast.makeText(context, "请重试", Toast.LENGTH_SHORT).show();
			finish();
		}
		try {
			((TextView) findViewById(R.id.custom_loc)).setText(order.startLocation);
			String t = TimeUtil.formatShortDateTime(order.orderTime * 1000L);
			((TextView) findViewById(R.id.custom_time)).setText("客户出发时间：" + t);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		
		arriveTime = System.currentTimeMillis();
		// startTime is in seconds; confirmArrival subtracts it from the current time in
		// seconds.
		startTime = TrackStore.getSelfReportNaviStartTime(context);
		
		// Polls immediately, then every 10 seconds until onDestroy cancels the timer.
		pollTimer.schedule(pollTask, 0, 10000);
		
		// A pending last message is marked as seen, and NaviSaveDraftRunnable runs on
		// messageHandler three seconds later.
		if (!TextUtils.isEmpty(mainApp.appState.lastMessage)) {
			mainApp.appState.seenIds.add(mainApp.appState.lastMessage);
			messageHandler.postDelayed(new NaviSaveDraftRunnable(this), 3000);
		}
	}
	
	Runnable refreshRunnable = new NaviPriceRunnable(this);

	@Override
	public void onPause() {
		super.onPause();
	}

	ResultListener eventListener = new NoOpListener(this);
	
	protected void showMapChooser() {
		// The list of installed map apps is fetched lazily and queried again only while it is
		// empty.
		if (mapApps.size() == 0) {
			mapApps = SystemUtil.getMapApkS(context);
		}
		if (mapApps.size() > 0) {
			new MapChooserDialog(context, R.style.SelfReportDlg, mapApps).show();
		}
		else {
			Toast.makeText(context, "请先下载百度地图、高德地图等应用", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void confirmArrival() {
		confirmed = true;
		// The ready time is stored in seconds, not milliseconds.
		TrackStore.setSelfReportReadyTime(context, System.currentTimeMillis()/1000);
		TrackStore.setSelfReportReadyLoc(context, mainApp.appState.getDriverLocation().address);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		long t = System.currentTimeMillis() / 1000;
		if (order.orderTime > t) {
		}
			// Seconds since navigation started; for example, startTime 1000 and t 1600 give
			// elapsed 600 and durationSeconds "600".
			long elapsed = t - startTime;
			// Distance of the stored navigation track, as a kilometre string with 3 decimals, kept
			// in the distance field.
			distance = TrackDistance.formatDistance(TrackStore.loadNaviTrack(context), 3);
			String speed = "";
			if (elapsed > 0) {
				// Kilometres × 1000 / seconds × 60 gives metres per minute; for example, "1.500"
				// km over 600 s gives "150.0".
				speed = String.format("%.1f", Double.valueOf(distance) * 1000 / elapsed * 60);
			}
			durationSeconds = String.valueOf(elapsed);
			String msg = "现在时间是【" + TimeUtil.formatNowShort() + "】，您当前位置是【" + mainApp.getAppState().getDriverLocation().address + "】，您确定已到达客户所在位置附近了？确定后不可修改！还没到请点取消！";
			builder.setMessage(msg);
		
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new NaviStartDialogListener(this));
		builder.setNegativeButton("取消", new NaviDialogCancelListener(this));
		
		builder.show();
	}

	protected void updateUnreadCount() {
		// Elapsed seconds since navigation start are split into hh:mm:ss; for example, t = 3725
		// gives 01:02:05.
		long t = System.currentTimeMillis()/1000 - TrackStore.getSelfReportNaviStartTime(context);
		NumberFormat formatter = new DecimalFormat("00");
		String hh = String.valueOf(formatter.format(t / 3600));
		String mm = String.valueOf(formatter.format(t % 3600 / 60));
		String ss = String.valueOf(formatter.format(t % 60));
		String time = hh + ":" + mm + ":" + ss;
		if (!confirmed) {
			naviTimeText.setText("耗时：" + time);
		}
	}

	@Override
	public void onDestroy() {
		// Teardown stops broadcasts, ticks and polls from posting to this activity's handlers
		// after it is gone.
		unregisterReceiver(naviReceiver);
		pollTimer.cancel();
		elapsedTimer.cancel();
		if (routePlanSearch != null) {
			routePlanSearch.destroy();
		}
		super.onDestroy();
	}
	
	Handler tickHandler = new NaviTickHandler(this);

	class ElapsedTask extends TimerTask {
		
		@Override
		public void run() {
			Message m = new Message();
			// Each tick is sent as message 1 to tickHandler, which runs on the thread that created
			// it.
			m.what = 1;
			tickHandler.sendMessage(m);
		}
	}


	
	Handler messageHandler = new NaviPreInitHandler(this);
	
	Handler submitHandler = new NaviPreSubmitHandler(this);
	

	ResultListener netHandler = new NaviOrderListener(this);
	
	Runnable mapRunnable = new NaviUploadRunnable(this);
	
	@Override
	public void onCoreMsg(ResultData result) {
		// Only a successful response to request code 408 is handled. order is swapped for the
		// first couponList entry with the same orderId and keeps its old value if none matches.
		// messageHandler then gets message 8.
		if (result.requestCode == 408 && result.statusCode == 200) {
			OrderState os = (OrderState) result.data;
			if (os.couponList != null) {
				mainApp.appState.ordersStale = false;
				mainApp.appState.seenIds.clear();
				for (int i = 0; i != os.couponList.size(); i++) {
					OrderInfo cycleOrder = new OrderInfo();
					cycleOrder.fillFrom(os.couponList.get(i));
					if (cycleOrder.orderId == order.orderId) {
						order = cycleOrder;
						order = cycleOrder;
						break;
					}
				}
				messageHandler.obtainMessage(8).sendToTarget();
			}
		}
	}
	
	class NaviReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("location_navi_pre_action")) {
				// Uses the activity's context field rather than the receiver's context parameter.
				if (TrackStore.isNaviPre(SelfReportNaviPreAct.this.context)) {
					updateDistance();
				}
			}
			
		}
	}

	public void updateDistance() {
		String dis = TrackDistance.formatDistance(TrackStore.loadNaviTrack(context), 3);
		naviDisText.setText("我的行进距离：" + dis + "公里");
		
		// Clearing removes the previous route overlay before planRoute requests a new one.
		baiduMap.clear();
		planRoute();
		
		List<LatLng> pointList = new ArrayList<LatLng>();
		ArrayList<LocationPoint> points = TrackStore.loadNaviTrack(context);
		int n = points.size();
		// pointN counts the track points recorded after the stored driving-point index; for
		// example, 10 points with index 9 gives 1, so the method returns before moving the camera.
		final int pointN = n - TrackStore.getDrivingPointInd(context);
		if (pointN < 2) {
			return;
		}
		Log.e(tag, "n NaviPre pointN  = " + n + " " + TrackStore.getDrivingPointInd(context) + " " + pointN);
		for (int i = 0; i != n; i++) {
			double latitude = points.get(i).lat;
			double longitude = points.get(i).lng;
			pointList.add(new LatLng(latitude, longitude));
		} 
		// Animates the camera to the driver's current position at zoom 16.
		MapStatus mMapStatus = new MapStatus.Builder().target(new LatLng(mainApp.appState.getDriverLocation().latitude, mainApp.appState.getDriverLocation().longitude)).zoom(16).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus); 
		baiduMap.animateMapStatus(mMapStatusUpdate);
	}
	
	class PollTask extends TimerTask {
		
		@Override
		public void run() {
			// Each poll gets its own thread, so slow work in fetchRunnable does not hold up the
			// timer thread.
			new Thread(fetchRunnable).start();
		}
	}
	
	private Runnable fetchRunnable = new NaviTrackRunnable(this);

	private Runnable resumeRunnable = new NaviPreOrderRunnable(this);


	@Override
	public void onResume() {
		super.onResume();
		Log.e(tag, "onResume");
		// The ordersChanged flag is consumed once: it is cleared before the reload is queued on
		// the shared thread pool.
		if (mainApp.appState.ordersChanged) {
			mainApp.appState.ordersChanged = false;
			mainApp.appState.threadPool.execute(resumeRunnable);
		}
		else {
			remarkLoaded = true;
		}
	}
	
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// A null result or any error code shows a toast and draws nothing.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			//起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
			   baiduMap.setOnMarkerClickListener(overlay);
				// Only the first returned route line is drawn.
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
		}
	}
}
