/*
 * Shows a walking route on a Baidu map from the driver's current location to the order's pickup
 * point, with the time spent and the distance travelled so far, and records arrival. onCreate
 * loads the order, stores self-report state 101 and registers a receiver whose broadcasts redraw
 * the route. A one-second TickTask posts message 1 to tickHandler. A ten-second RefreshTask starts
 * a thread running locationRunnable. refreshRoute clears the map, plans the route again and shows
 * the distance from the stored navigation track. confirmArrival stores the arrival time and
 * address, then asks for confirmation. onCoreMsg replaces the order with a fresh copy when request
 * 408 succeeds.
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
 * 取件导航预览界面：显示到取件点的步行路线、取件耗时和行进距离
 */
public class ZsSelfReportNaviPreAct extends BaseActivity2 implements ResultListener, OnGetRoutePlanResultListener
{

	private TextView timeView;
	private TextView distanceView;
	private View startView;

	private ProgressDialog progressDialog;
	MainApp app;
	Context context;
	OrderInfo task;

	BaiduMap map;
	private UnreportedOrderStore taskDao;
	private View naviView;

	private final String tag = getClass().getSimpleName();

	private final int stateIdle = 0;
	private final int stateActive = 1;
	private final int stateLimit = 8;
	/**
	 * Defined as stateActive, so both are 1.
	 */
	private final int stateDone = stateActive;

	RoutePlanSearch routeSearch = null;

	/**
	 * Installed map apps, filled lazily by showMapChooser.
	 */
	private ArrayList<String> mapApps = new ArrayList<String>();

	Timer timer = new Timer();
	TickTask timeTask = new TickTask();

	/**
	 * startMillis is in milliseconds. savedStartSeconds is the stored navigation start in seconds,
	 * and confirmArrival uses it to measure elapsed time.
	 */
	long startMillis = 0;
	long savedStartSeconds = 0; // 从存储状态中读出的开始时间
	long pausedMillis = 0;

	/**
	 * Set by confirmArrival: the formatted navigation distance and the elapsed seconds as text.
	 */
	private String distanceText = "";
	private String elapsedText = "";

	/**
	 * Once true, updateUnreadCount stops overwriting the time label.
	 */
	boolean arrived = false;
	RefreshTask refreshTask = new RefreshTask();
	Timer refreshTimer = new Timer();

	LocationReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_zs_self_report_navi_pre);

		app = (MainApp) this.getApplication();
		context = this;

		bindViews();

		initData();
		// finish() in initData does not end onCreate, so this return keeps initViews from
		// dereferencing a null order.
		if (task == null)
		{
			return;
		}
		initViews();

		TrackStore.setNaviPre(context, true);
		// State 101 marks this navigation preview step in TrackStore.
		TrackStore.setSelfReportState(context, 101);
		TrackStore.setSelfReporting(context, true);

		IntentFilter f = new IntentFilter();
		f.addAction("location_navi_pre_action");
		receiver = new LocationReceiver();
		// Registered only after the order loaded; onDestroy unregisters only if a receiver exists.
		registerReceiver(receiver, f);

		onDataReady();

	}

	private void initViews()
	{
		naviView = findViewById(R.id.navi_v);
		naviView.setOnClickListener(clickListener);
		timeView = (TextView) findViewById(R.id.navi_time);
		distanceView = (TextView) findViewById(R.id.navi_dis);

		TextView text = (TextView) findViewById(R.id.custom_loc);
		text.setText(task.startLocation);

		TextView timeText = (TextView) findViewById(R.id.custom_time);
		// orderTime is in seconds, so it is scaled to milliseconds for formatting.
		timeText.setText("取件时间：" + TimeUtil.formatShortDateTime(task.orderTime * 1000));

		startView = findViewById(R.id.start_btn);
		startView.setOnClickListener(clickListener);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在提交，请稍等...");

		// initMap already plans the route once; refreshRoute then clears the map and plans it
		// again, along with drawing the distance.
		initMap();
		updateUnreadCount();

		refreshRoute();

		if (task == null)
		{
			Toast.makeText(context, "请重新进入", Toast.LENGTH_SHORT).show();
			finish();
		} else
		{
			showRemark();

			// Ticks after 10 ms, then every second.
			timer.schedule(timeTask, 10, 1000);// 1000 ms

		}

	}

	final void showRemark()
	{
		if (!TextUtils.isEmpty(task.remark))
		{
			findViewById(R.id.beizhu_v).setVisibility(View.VISIBLE);
		}
	}

	private void initMap()
	{
		MapView mapView = (MapView) findViewById(R.id.navi_map_v);
		// 获取百度地图
		map = mapView.getMap();

		map.setMyLocationEnabled(true);

		// The listener is registered before planRoute issues the search, because results arrive
		// only through onGetWalkingRouteResult.
		routeSearch = RoutePlanSearch.newInstance();
		routeSearch.setOnGetRoutePlanResultListener(this);
		planRoute();
	}

	/**
	 * 请求步行路线的网络请求
	 */
	private void planRoute()
	{

		if (task == null)
		{
			Toast.makeText(context, "请重试", Toast.LENGTH_SHORT).show();
			finish();
		} else
		{
			// 接单位置标注
			LatLng startPoint = new LatLng(task.startLatitude, task.startLongitude);
			BitmapDescriptor startBitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_start_icon);

			MarkerOptions startOption = new MarkerOptions().position(startPoint).icon(startBitmap);

			// 当前位置标注
			LatLng endPoint = new LatLng(app.appState.getDriverLocation().latitude, app.appState.getDriverLocation().longitude);
			BitmapDescriptor endBitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_end_icon);

			MarkerOptions endOption = new MarkerOptions().position(endPoint).icon(endBitmap);

			// 设置地图状态,以接单点为中心
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(startPoint).zoom(16.0f).build());
			map.setMapStatus(mapStatusUpdate);

			// 显示地图当前位置的小圆点
			MyLocationData locData = new MyLocationData.Builder().direction(100) // 此处设置开发者获取到的方向信息，顺时针0-360
					.latitude(app.appState.getDriverLocation().latitude).longitude(app.appState.getDriverLocation().longitude).build();
			// The location dot uses a fixed direction of 100 degrees.
			map.setMyLocationData(locData);

			PlanNode nd1 = PlanNode.withLocation(endPoint);
			PlanNode nd2 = PlanNode.withLocation(startPoint);

			// Asynchronous: from the driver (nd1) to the pickup (nd2); the result is drawn in
			// onGetWalkingRouteResult.
			routeSearch.walkingSearch(new WalkingRoutePlanOption().from(nd1).to(nd2));

		}
	}

	private void initData()
	{
		taskDao = new UnreportedOrderStore(this);

		// The stored id is a string; a non-numeric value throws NumberFormatException.
		int orderId = Integer.valueOf(TrackStore.getDrivingOrderId(context));

		task = taskDao.getByOrderId(app.getAppState().driverAccount.userId, orderId);
		if (task == null)
		{
			Toast.makeText(context, "请重试", Toast.LENGTH_SHORT).show();
			finish();
		}

		startMillis = System.currentTimeMillis();
		savedStartSeconds = TrackStore.getSelfReportNaviStartTime(context);

		// Runs immediately, then every 10 s, each run starting its own thread.
		refreshTimer.schedule(refreshTask, 0, 10 * 1000); // 每10秒执行一次

		// A pending message id is marked as seen, and NaviAddPendingRunnable is posted to
		// refreshHandler 3 s later.
		if (!TextUtils.isEmpty(app.appState.lastMessage))
		{
			app.appState.seenIds.add(app.appState.lastMessage);
			refreshHandler.postDelayed(new NaviAddPendingRunnable(this), 3 * 1000);
		}
	}

	private View.OnClickListener clickListener = new NaviClickListener2(this);

	@Override
	public void onPause()
	{

		super.onPause();
	}

	// 选择地图应用导航去取件
	protected void showMapChooser()
	{
		// Looks up installed map apps only while the list is empty, so the first non-empty result
		// is reused.
		if (mapApps.size() == 0)
		{
			mapApps = SystemUtil.getMapApkS(context);
		}

		if (mapApps.size() > 0)
		{
			new MapChooserDialog(context, R.style.SelfReportDlg, mapApps).show();

		} else
		{
			Toast.makeText(context, "请先下载百度地图、高德地图等应用", Toast.LENGTH_SHORT).show();
		}

	}

	public void confirmArrival()
	{
		// Set before the dialog appears, so the time label freezes even if the driver then taps
		// cancel.
		arrived = true;

		// Arrival time and address are stored at the moment of the tap, before the dialog is
		// answered.
		TrackStore.setSelfReportReadyTime(context, System.currentTimeMillis() / 1000); // 到达时间

		TrackStore.setSelfReportReadyLoc(context, app.appState.getDriverLocation().address); // 到达时间点位置

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);

		long elapsed = System.currentTimeMillis() / 1000 - savedStartSeconds; // 导航耗时

		distanceText = TrackDistance.formatDistance(TrackStore.loadNaviTrack(context), 3);

		String avgSpeed = "0";
		// Speed in metres per minute: 1.5 km over 600 s gives 1500 / 600 * 60 = 150.0. For zero or
		// negative elapsed time it stays "0".
		if (elapsed > 0L)
		{
			double mile = Double.valueOf(distanceText).doubleValue(); // 距离，单位公里
			double speed = mile * 1000 / elapsed * 60; // 速度,米/分钟
			avgSpeed = String.format("%.1f", speed);
		}

		elapsedText = String.valueOf(elapsed);

		builder.setMessage("现在时间是【" + TimeUtil.formatNowShort() + "】，您当前位置是【" + app.getAppState().getDriverLocation().address + "】，您确定已到达取件位置了？确定后不可修改！还没到请点取消！")//
		.setTitle("提示")//
		.setPositiveButton("确认", new ToQujianClickListener(this))//
		.setNegativeButton("取消", new ResetFlagDismissListener(this));

		builder.show();

	}

	protected void updateUnreadCount()
	{
		String timeText = ""; // 导航耗时

		// Counted from the stored navigation start, so it survives recreation. 3725 s shows
		// 01:02:05.
		long elapsed = System.currentTimeMillis() / 1000 - TrackStore.getSelfReportNaviStartTime(context);

		NumberFormat formatter = new DecimalFormat("00");
		String hours = String.valueOf(formatter.format(elapsed / 3600));
		String minutes = String.valueOf(formatter.format((elapsed % 3600) / 60));
		String seconds = String.valueOf(formatter.format(elapsed % 60));
		timeText = hours + ":" + minutes + ":" + seconds;

		if (!arrived)
		{
			timeView.setText("取件耗时：" + timeText);
		}
	}

	@Override
	public void onDestroy()
	{

		// Stops both timers, frees the route search and unregisters the receiver before the base
		// teardown.
		timer.cancel();
		refreshTimer.cancel();
		if (routeSearch != null)
		{
			routeSearch.destroy();
		}

		if (receiver != null)
		{
			unregisterReceiver(receiver);
		}

		super.onDestroy();
	}

	// 刷新行进距离和地图
	public void refreshRoute()
	{
		String distance = TrackDistance.formatDistance(TrackStore.loadNaviTrack(context), 3);

		distanceView.setText("行进距离：" + distance + "公里");

		// Clearing removes the previous route overlay; planRoute then requests and draws a fresh
		// one.
		map.clear();

		planRoute();

		List<LatLng> latLngs = new ArrayList<LatLng>();

		ArrayList<LocationPoint> pointList = TrackStore.loadNaviTrack(context);

		int n = pointList.size();
		// Index in the stored track where this leg's points begin.
		int startInd = TrackStore.getDrivingPointInd(context);

		// With fewer than two points since that index the camera is left alone. For example, n=5
		// and startInd=4 gives 1, so the method returns.
		if (n - startInd < 2)
		{
			return;
		} else
		{
			Log.e(tag, "n NaviPre pointN  = " + n + " " + TrackStore.getDrivingPointInd(context) + " " + (n - startInd));
			for (int i = 0; i < n; i++)
			{
				double latitude = pointList.get(i).lat;
				double longitude = pointList.get(i).lng;
				latLngs.add(new LatLng(latitude, longitude));
			}

			// Animates the camera to the driver's current position at zoom 16.
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(app.appState.getDriverLocation().latitude, app.appState.getDriverLocation().longitude)).zoom(16.0f).build());
			map.animateMapStatus(mapStatusUpdate);
		}

	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result)
	{

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result)
	{

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result)
	{
		// A null result or any error ends here with a toast, so only NO_ERROR results reach the
		// drawing below.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR)
		{
			Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR)
		{
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR)
		{
			WalkingRouteOverlay overlay = new WalkingRouteOverlay(map);
			map.setOnMarkerClickListener(overlay);
			// Only the first returned route line is drawn; the overlay also handles marker clicks.
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
		}

	}

	@Override
	public void onResume()
	{
		super.onResume();

		Log.e(tag, "onResume");

		// The flag is consumed here, so routeRunnable runs once per change on the app thread pool.
		// Otherwise remarkLoaded is set.
		if (app.appState.ordersChanged)
		{
			app.appState.ordersChanged = false;
			app.appState.threadPool.execute(routeRunnable);
		} else
		{
			remarkLoaded = true;
		}
	}

	private Runnable routeRunnable = new NaviPendingOrderRunnable(this);

	Runnable calcRunnable = new NaviRequestRunnable(this);

	ResultListener messageListener = new EmptyCoreMsgListener(this);

	Handler tickHandler = new NaviDelayedHandler(this);

	Handler refreshHandler = new NaviInitHandler(this);

	private Runnable locationRunnable = new NaviPollRunnable(this);

	class RefreshTask extends TimerTask
	{

		@Override
		public void run()
		{
			// Each run creates a new Thread rather than using the app thread pool.
			Thread mThread = new Thread(locationRunnable);
			mThread.start();

		}
	}

	class LocationReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("location_navi_pre_action"))
			{
				// 仅在导航预览界面时刷新
				if (TrackStore.isNaviPre(ZsSelfReportNaviPreAct.this.context))
					refreshRoute();
			}

		}
	}

	class TickTask extends TimerTask
	{
		@Override
		public void run()
		{
			Message msg = new Message();
			msg.what = 1;
			tickHandler.sendMessage(msg);
		}
	}

	@Override
	public void onCoreMsg(ResultData msg)
	{
		// Handles only request 408 with status 200 and a non-null couponList. It clears
		// ordersStale and seenIds, then replaces the order whose orderId matches.
		if (msg.requestCode == 408)
		{
			if (msg.statusCode == 200)
			{
				OrderState os = (OrderState) msg.data;
				if (os.couponList != null)
				{
					app.appState.ordersStale = false;
					app.appState.seenIds.clear();
					for (int i = 0; i != os.couponList.size(); i += 1)
					{
						OrderInfo o = new OrderInfo();
						o.fillFrom(os.couponList.get(i));
						if (o.orderId == task.orderId)
						{
							task = o;
							order = o;
							break;
						}
					}
					// Message 8 is sent whether or not a matching order was found.
					refreshHandler.obtainMessage(8).sendToTarget();
				}
			}
		}
	}
}
