/*
 * Runs the screen for a self-reported trip in progress: it loads the order whose id TrackStore
 * holds, fills a fare rule, and shows mileage (track distance plus a manual MileageStore offset),
 * wait time and the computed fare. On creation the saved self-report state picks the mode: 4
 * enters the waiting layout, and any other value restarts the app's location timer with its
 * driving task and stores 3. While driving, broadcasts with ACTION_NAME refresh mileage and fare;
 * while waiting, a one-second WaitTask on app.waitTimer sends ticks to handler. Arrival records a
 * last track point; submitDriving stores the stop data and queues the submit runnable; goToCost
 * cancels the timers, clears the offsets and opens SelfReportCostAct. State is shared through
 * TrackStore, MileageStore and app fields such as locationTimer, drivingTask and waitTimer, so
 * each cancelled Timer is replaced before anything is scheduled on it.
 */
package com.gallano.djdriver.report.activity;

import static com.gallano.djdriver.util.TrackDistance.formatDistanceKm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gallano.djdriver.activity.Main;
import com.gallano.djdriver.app.DriverAppData;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.order2.FareCalculator;
import com.gallano.djdriver.util.MileageStore;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djmb.R;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.FareDetail;
import com.driver.info.model.OrderState;
import com.driver.info.model.OrderDetail2;
import com.baidu.tts.sample.BaiDuPlayer;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p> <b>自助驾驶中页面</b>
 */
public class SelfReportDrivingAct extends ReportBaseActivity {

    final String tag = getClass().getSimpleName();
	Context activityContext;
	MainApp app;
	DriverAppData driverData;
	/**
	 * Finds the driving order by user id and order id in initOrder; onRouteResponse replaces that
	 * user's stored orders through it.
	 */
	private UnreportedOrderStore orderDao;
	/** 订单模型 */
	OrderInfo drivingOrder;
	/**
	 * Fare rule used by updateCost and updateMileage. It is filled in initOrder and replaced in
	 * onReportResponse; while it is null the fare text is not updated.
	 */
	private FareDetail report;
	
    SlidingMenu slidingMenu;
    
	private View backgroundView;
	View drivingLayout;
	View arriveButton;
	private TextView mileageText, waitTimeText, costInfoText;
	TextView startTimeText, costText;
	private Button waitButton;
	
	View waitLayout;
	
	private TextView alreadyWaitText;
	TextView addWaitTimeText;
	private Button resumeDrivingButton ;
	private Button trackButton;
	
	ProgressDialog progressDialog;
	
	private static final int NOTIFY = 6;
	private static final int NOTIFY_404 = 7;
	/**
	 * Sent to handler when FareCalculator.fillFareRule returns false in initOrder.
	 */
	private static final int 拿不出来费率 = 9;
    /**
     * Only broadcasts with this action are handled by LocationReceiver.
     */
    private static final String ACTION_NAME = "location_driving_action";
    
	/**
	 * Set to true by the first refreshDisplay call.
	 */
	private boolean distanceShown = false;

	boolean stateFlag = false;

    private View refreshView;

	/**
	 * Each run sends a what=1 message to handler. startWaiting schedules it at once and then every
	 * 1000 ms, so handler gets one tick per second while waiting.
	 */
	class WaitTask extends TimerTask{

		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
			
		}
		
	}
	
	/**
	 * Each run starts refreshRunnable on a new thread, so the work does not hold the Timer's own
	 * thread.
	 */
	class RefreshTask extends TimerTask {
        @Override
        public void run() {
            new Thread(refreshRunnable).start();
        }
	}


	/**
	 * Registered in onCreate before the order check and unregistered in onDestroy, so the two
	 * calls pair up even when the order fails to load.
	 */
	LocationReceiver locationReceiver;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_self_report_driving_h);
		bindViews();
		activityContext = this;
		app = (MainApp) this.getApplication();
		driverData = app.appState;
		initOrder();
		registerLocationReceiver();
        if(drivingOrder!=null){
            initViews();
            DriverUtils.showGpsWarning(this);
            initSlidingMenu();
            // State 4 restores the waiting mode and passes false, which keeps the stored wait
            // start time. Otherwise the old Timer is cancelled and replaced, because a cancelled
            // java.util.Timer rejects new tasks. drivingTask is reset because a TimerTask cannot
            // be scheduled twice; it first runs after 80 ms and then every 6000 ms.
            int selfMode = TrackStore.getSelfReportState(this);
            if (selfMode == 4) {
                startWaiting(false);
            } else {
                app.locationTimer.cancel();
                app.locationTimer = new Timer();
                app.resetDrivingTask();
                app.locationTimer.schedule(app.drivingTask, 80, 6000);
                TrackStore.setSelfReportState(this, 3);
    
            }
            // The pending message id is marked as seen at once, and lastMessage is cleared 5
            // seconds later on the handler.
            if (!TextUtils.isEmpty(app.appState.lastMessage)) {
                app.appState.seenIds.add(app.appState.lastMessage);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        app.appState.lastMessage = "";
                    }
                }, 5000);
            }
            // Posted instead of called directly, so it runs after onCreate returns. It starts the
            // background thread of updateRunnable.
            handler.postDelayed(new DrivingThreadRunnable(this), 0);
		
			// Sends NOTIFY to handler.
			requestRefresh();
			if(app.appState.isFlagY){
			    app.appState.isFlagY = false;
			}
			
			resumeTracking();
			
			// Starts the order query once at creation; updateUnreadCount repeats it for union
			// orders.
			new Thread(routeRunnable).start();
        } else {
            Toast.makeText(this, "订单初始化失败，请重试", Toast.LENGTH_SHORT).show();
            finish();
        }
	}
	/**
	 * The menu gets the self_drivingat_left_with width only when the base-class order has remark
	 * "ZD"; for other orders the behind width is the zero dimension. The setBehindWidthRes call
	 * replaces the earlier setBehindWidth value.
	 */
	private void initSlidingMenu() {
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slidingMenu.setBehindWidth(R.dimen.self_drivingat_left_with);
        slidingMenu.setShadowDrawable(R.drawable.left_menu_bg);
        if(order!=null&&"ZD".equals(order.remark)){
            slidingMenu.setBehindWidthRes(R.dimen.self_drivingat_left_with);	
        }else{
        	slidingMenu.setBehindWidthRes(R.dimen.zero);
        }
        slidingMenu.setFadeDegree(0.35f);
        if(slidingMenu!=null&&slidingMenu.getmViewBehind()!=null){
            slidingMenu.getmViewBehind().a(true,backgroundView);
        }
        
        slidingMenu.a(this, SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setMenu(R.layout.left_drivingt_fram);
	}
	/**
	 * Starts the listener service unless the driver status is "WORKING", compared without regard
	 * to case.
	 */
	private void resumeTracking() {
        if (!"WORKING".equalsIgnoreCase(app.appState.getDriverStatus())) {
            DriverUtils.startListenerService(context);
        }
    }
	
    /**
     * Integer.valueOf throws NumberFormatException if the stored order id is not numeric. When the
     * order is found, a fresh FareDetail is filled with the rule chosen by the order's updateTime,
     * cast to int.
     */
    private void initOrder() {
        orderDao = new UnreportedOrderStore(this);
        // 获取订单号
        int orderId = Integer.valueOf(TrackStore.getDrivingOrderId(this));
        drivingOrder = orderDao.getByOrderId(app.getAppState().driverAccount.userId, orderId);
        if(drivingOrder==null){
       	 Toast.makeText(this, "订单初始化失败，请重试", Toast.LENGTH_SHORT).show();
            finish();
       }else{
		 	report = new FareDetail();
		    if( !FareCalculator.fillFareRule(app,activityContext,report,  (int) drivingOrder.updateTime ) ){
		    	handler.obtainMessage(拿不出来费率, "").sendToTarget();
		    }
       }
    }
    
	/**
	 * Must run after initOrder, because showCostInfo reads drivingOrder.
	 */
	private void initViews() {
        backgroundView = findViewById(R.id.bg);

        drivingLayout = findViewById(R.id.self_driving_driving_ll);
        arriveButton = findViewById(R.id.self_driving_arrive_but);
        arriveButton.setOnClickListener(arriveClickListener );
        
        waitButton = (Button) findViewById(R.id.self_driving_wait_but);
        waitButton.setOnClickListener(waitClickListener);
        

        mileageText = (TextView) findViewById(R.id.self_driving_mileage_tv);
        mileageText.setTypeface(MainApp.digitFont);
        // The shown mileage is the track distance in km, parsed from its formatted string, plus
        // the manual offset, printed with two decimals. For example, a track of "3.40" and an
        // offset of 0.5 show "3.90".
        mileageText.setText(String.format("%.2f",Float.parseFloat(formatDistanceKm(activityContext,TrackStore.loadDrivingLocData(this))) + MileageStore.getMileageOffset(context)));
        
        if (TrackStore.loadDrivingLocData(this).size()>1) {
            mileageText.setText(String.format("%.2f",Float.parseFloat(formatDistanceKm(activityContext,TrackStore.loadDrivingLocData(this))) + MileageStore.getMileageOffset(context)));
		} 

        startTimeText = (TextView) findViewById(R.id.self_report_start_time);
        startTimeText.setTypeface(MainApp.digitFont);
        waitTimeText = (TextView) findViewById(R.id.self_report_wait_time);
        waitTimeText.setTypeface(MainApp.digitFont);
        
        waitLayout = findViewById(R.id.self_driving_wait_ll);
        waitLayout.setVisibility(View.GONE);
        
        alreadyWaitText = (TextView) findViewById(R.id.self_driving_already_wait_tv);
        alreadyWaitText.setTypeface(MainApp.digitFont);
        addWaitTimeText = (TextView) findViewById(R.id.self_driving_add_wait_time_tv);
        addWaitTimeText.setTypeface(MainApp.digitFont);

        resumeDrivingButton = (Button) findViewById(R.id.self_driving_resume_driving_btn);
        resumeDrivingButton.setOnClickListener(resumeClickListener );
        trackButton = (Button) findViewById(R.id.self_driving_track_but);
        trackButton.setOnClickListener(trackClickListener );

		costText = (TextView) findViewById(R.id.self_report_cost);
        costText.setTypeface(MainApp.digitFont);
        costInfoText = (TextView)findViewById(R.id.self_driving_cost_info);
        showCostInfo();
        
        // Both flags are cleared before the receiver can refresh the display, because
        // LocationReceiver skips updates while either one is set.
        TrackStore.setMidWait(this, false);
        TrackStore.setArriveClicked(this, false);
        updateAlreadyWait();

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        refreshView = findViewById(R.id.refresh_v);
        refreshView.setOnClickListener(refreshClickListener );
    }
    
    /**
     * The amount is flag plus baseDistance, truncated to int. For example, 20 and 10.5 give 30,
     * which is shown in red-brown at 16 sp; a zero or negative sum leaves the layout text
     * unchanged. Any exception shows a toast and closes the screen.
     */
    private void showCostInfo(){
    	if(drivingOrder==null){
    		Toast.makeText(activityContext, "请重试", Toast.LENGTH_SHORT).show();
            finish();
    	}
    	try{
	    	int offset=  (int) (drivingOrder.flag + drivingOrder.baseDistance);
	    	
	    	if(offset>0){
	    		costInfoText.setTextColor(Color.parseColor("#9f474d")); 
	    		costInfoText.setTextSize(16);
	    		costInfoText.setText("客户有"+offset+"元可用于支付代驾费\r\n抵达目的地后，请按报单步骤去收银台结算。");
	    	}
    	}catch (Exception e) {
    		Toast.makeText(activityContext, "请重试", Toast.LENGTH_SHORT).show();
            finish();
		}
    }
    
    private void registerLocationReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_NAME);
        locationReceiver = new LocationReceiver();
        registerReceiver(locationReceiver, filter);
    }

    class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The display is refreshed only while self-reporting, not in a mid-trip wait, before
            // arrival is clicked, and while the activity is not finishing.
            if (intent.getAction().equals(ACTION_NAME)) {
                if (TrackStore.isSelfReporting(SelfReportDrivingAct.this, app)
                        && !TrackStore.isMidWait(SelfReportDrivingAct.this)) {
                    if (!TrackStore.isArriveClicked(SelfReportDrivingAct.this)) {
                        Log.e(tag, "show distance");
                        if (!((Activity) SelfReportDrivingAct.this.context).isFinishing()) {
                            refreshDisplay();
                        }

                    }
                }
            }
        }
    }

	

    /**
     * Each click handler is built with this activity and attached to its button in initViews.
     */
    View.OnClickListener arriveClickListener = new DrivingSubmitClickListener(this);
    
    View.OnClickListener waitClickListener = new DrivingStartClickListener(this);
    
    View.OnClickListener trackClickListener = new ExitClickListener(this);
    
    View.OnClickListener resumeClickListener = new ArriveClickListener(this);

    private View.OnClickListener refreshClickListener = new RefreshClickListener3(this);

	@Override
	public void onDestroy() {
	    unregisterReceiver(locationReceiver);
		super.onDestroy();
	}
	
	
	/**
	 * Converts the stored wait seconds to HH:MM:SS, with each part padded to two digits. For
	 * example, 3725 s gives 3725/3600 = 1 hour, 125/60 = 2 minutes and 5 seconds, so "01:02:05".
	 */
	private void updateAlreadyWait(){
	    int t  = (int) TrackStore.getSelfReportDrivingMidWaitTime(this);

        NumberFormat formatter = new DecimalFormat("00");
		String hourString = String.valueOf(formatter.format(t / (60 * 60)));
        String minuteString = String.valueOf(formatter.format(t % (60 * 60) / 60));
        String secondString = String.valueOf(formatter.format(t % 60));
        
		alreadyWaitText.setText(hourString + ":" + minuteString + ":" + secondString);
	}

	/**
	 * Appends the current position, with a timestamp in seconds, to the saved track. It then
	 * refreshes mileage and fare, disables the arrive button and shows the progress dialog.
	 */
	protected void recordArrivalPoint() {
		// 记录当前位置，并显示里程
		LocationPoint loc = new LocationPoint();
		loc.lat = app.appState.currentLatLng.latitude;
		loc.lng = app.appState.currentLatLng.longitude;
        loc.time = System.currentTimeMillis() / 1000;
        ArrayList<LocationPoint> locs = TrackStore.loadDrivingLocData(this);
        
        // A point at 0,0 means there is no position yet; it is not added, but the track is still
        // saved and the display refreshed.
        if(loc.lat!=0 || loc.lng!=0){
            locs.add(loc);
        }
        TrackStore.saveDrivingLocData(this, locs);
        refreshDisplay();
        arriveButton.setClickable(false);
        progressDialog.setMessage("刷新中，请稍候");
        progressDialog.show();
        // The dialog cannot be dismissed during the 3 s delay. After that DrivingFinishRunnable
        // closes it and asks to confirm the distance before the submit step.
        progressDialog.setCancelable(false);
        handler.postDelayed(new DrivingFinishRunnable(this), 3000);

	}

	/**
	 * Stop time is stored in seconds, and the checkout distance is stored as the string of track
	 * km plus offset, such as "3.9". All of these values are written before submitRunnable is
	 * queued on the app thread pool.
	 */
	public void submitDriving() {
		TrackStore.setSelfReportDrivingStopTime(this, System.currentTimeMillis() / 1000);
		TrackStore.setDrivingTimeTaskRunning(this, false);
		TrackStore.setSelfCheckOutDistance(this,(Float.parseFloat(formatDistanceKm(activityContext,TrackStore.loadDrivingLocData(this))) + MileageStore.getMileageOffset(context)) + "");
		progressDialog.setMessage("正在提交，请稍等...");
		progressDialog.show();
		app.appState.threadPool.execute(submitRunnable);
	}

	Runnable submitRunnable = new SubmitDrivingOrderRunnable(this);

	ResultListener submitCallback = new OrderArriveListener2(this);

	Handler refreshHandler = new DrivingSubmitHandler(this);
	
    private final int code2 = 2;
    private final int code3 = 3;
    private final int code4 = 4;
    private final int code5 = 5;
    private final int code9 = 9;
    
    /**
     * On status 200 the new fare rule replaces report, NOTIFY is sent, and its JSON is cached
     * under the order id. On any other status the cached rule is loaded, and NOTIFY_404 is sent
     * only when no cache exists, which leaves report null.
     */
    protected void onReportResponse(ResultData data) {
        if (data.statusCode == 200) {
            report = (FareDetail) data.data;
            handler.sendEmptyMessage(NOTIFY);
            TrackStore.setDjPrices(activityContext, String.valueOf(drivingOrder.orderId), report.json.toString());
        } else {
            report = TrackStore.getDjPrices(activityContext, String.valueOf(drivingOrder.orderId)); // 服务器错误取缓存费率
            if (report == null) {
                handler.sendEmptyMessage(NOTIFY_404);
            }
        }
    }
    
    
    
    /**
     * Only union orders, as judged by isUnion, query the order list again.
     */
    protected void updateUnreadCount() {
        Toast.makeText(this, "刷新中，请稍候", Toast.LENGTH_SHORT).show();
        if (isUnion(drivingOrder)) {
            new Thread(routeRunnable).start();
        }
   }
    
    /**
     * Each couponList entry becomes an OrderInfo, and its id is added to seenIds. A null list
     * leaves the stored orders untouched, while an empty list replaces them with nothing.
     */
    protected void onRouteResponse(ResultData data) {
        if (data.statusCode == 200) {
            List<OrderInfo> orderInfoList = new ArrayList<OrderInfo>();
            OrderState orderState = (OrderState) data.data;
            if (orderState.couponList != null) {
                for (int i = 0; i!=orderState.couponList.size(); i++) { 
                    OrderInfo orderInfo = new OrderInfo();
                    orderInfo.fillFrom(orderState.couponList.get(i));
                    app.appState.seenIds.add(orderInfo.orderId + "");
                    orderInfoList.add(orderInfo);
                }
                orderDao.replaceAll(app.getAppState().driverAccount.userId, orderInfoList);
            }
        }
    }

    /**
     * Clears the arrive flag, stops the app's driving task and timer, and resets both manual
     * offsets so the next trip starts from zero. It then opens the cost screen and cancels this
     * screen's refresh timer before finishing.
     */
    protected void goToCost() {
        TrackStore.setArriveClicked(this,false);//复位点击状态
        app.drivingTask.cancel();
        app.locationTimer.cancel();
        MileageStore.clearMileageOffset(context);
        MileageStore.clearTimeOffset(activityContext);
        
        startActivity(new Intent(this, SelfReportCostAct.class));
        
        
        try {
            if(refreshTask!=null)
            {
        	refreshTask.cancel();
            }
            if (timer!=null) {
    		timer.cancel();
    	    }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        
        finish();
    }

    /**
     * Computes the fare from the same km-plus-offset string used for mileage, with an empty
     * OrderDetail2 and false, and shows the integer result. Nothing happens while report is null.
     */
    final void updateCost() {
        if (this.report != null) {
            String dis = formatDistanceKm(activityContext,TrackStore.loadDrivingLocData(this));
            int costFen = FareCalculator.calculateFare(this, this.report,new OrderDetail2(),
                (Float.parseFloat(dis) +  MileageStore.getMileageOffset(context)+ "") , false);
            costText.setText(costFen + "");
        
        } 
        
    }
    
    /**
     * Redraws the mileage, and the fare when a rule is present. Manual offset buttons and location
     * broadcasts both land here.
     */
    public void updateMileage(){
        String dis = formatDistanceKm(activityContext,TrackStore.loadDrivingLocData(this));
        mileageText.setText(String.format("%.2f",Float.parseFloat(dis) + MileageStore.getMileageOffset(context)));
        if (this.report != null) {
            int costFen =  FareCalculator.calculateFare(this, this.report, new OrderDetail2(),(Float.parseFloat(dis) + MileageStore.getMileageOffset(context))+"",false);
            costText.setText( costFen + "" );
        }
    }
	
	

    public void refreshDisplay() {
        if (!distanceShown) {
            updateMileage();
            distanceShown = true;
        }
        updateMileage();
    }


    /**
     * Shows a toast and a dialog that cannot be cancelled, quoting the self-entered distance.
     * Pressing OK runs onBackPressed.
     */
    final void showMileageWarning() {
        Toast.makeText(activityContext, "参数设置不合法，请到参数设置中调整", Toast.LENGTH_SHORT)
                .show();
        AlertDialog.Builder adb = new AlertDialog.Builder(activityContext)
                .setTitle("提示")
                .setMessage("本次打表里程" + TrackStore.getSelfInputDistance(app) + "公里。" +
                		"如里程异常，请与客户协商，按车载里程表收费，" +
                		"并在报单最后一步备注说明。" +
                		"如有争议联系客服协调。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed();
                    }
                });
        adb.setCancelable(false);
        adb.show();
    }
    

    @Override
	public void onResume() {
    	super.onResume();
        Log.e(tag, "onResume");
        updateWaitTime();
	}
    
    
    @Override
	public void onPause() {
		super.onPause();
        Log.e(tag, "onPause");
        if(!TrackStore.isFromSelfReportDrivingTabLocation(this)){
            Main.currentTab=2;
        }
	}

    private Runnable refreshRunnable = new RealTrackTask(this);

	ResultListener refreshCallback = new ReportCoreListener(this);

	/**
	 * This timer and refreshTask are both cancelled in goToCost.
	 */
	Timer timer = new Timer();

	RefreshTask refreshTask = new RefreshTask();

    /**
     * 判断是否为联盟订单
     * @param mOrderInfo
     * @return 联盟返回true,否则返回false
     */
    public boolean isUnion(OrderInfo mOrderInfo){
        return "联盟版".equals(mOrderInfo.extraText)
                || "UNION".equals(mOrderInfo.remark);
    }
    
    
	protected void requestRefresh() {
		handler.sendEmptyMessage(NOTIFY);
	}
	
	
	/**
	 * 等待计费相关
	 */
	
	WaitTask waitTask = new WaitTask();

	/**
	 * Shows whole minutes by integer division, so 125 s shows "2".
	 */
	final void updateWaitTime() {
		long t = TrackStore.getSelfReportDrivingMidWaitTime(this) ;
		waitTimeText.setText(t/60  + "");
	}

	/**
	 * Receives the WaitTask ticks and the NOTIFY, NOTIFY_404 and fare-rule messages sent in this
	 * activity.
	 */
	Handler handler = new DrivingTimerHandler(this);
	Runnable fetchRunnable = new ReportHeartbeatTask(this);
	ResultListener loadCallback = new EditOrderListener(this); 
	Handler loadHandler = new ReportTimerHandler(this);
	Runnable backgroundRunnable = new PendingOrderRunnable2(this);
	private Runnable routeRunnable = new OrderQueryRunnable(this);
	
	/**
	 * @param isMidWaitNeedWait 判断是否为中途等待，时间是否校正
	 */
	protected void startWaiting(boolean isMidWaitNeedWait) {
		TrackStore.setSelfReportState(this, 4);
		TrackStore.setMidWait(this, true);
		drivingLayout.setVisibility(View.GONE);
		waitLayout.setVisibility(View.VISIBLE);
        if (app.drivingTask!=null) {
		app.drivingTask.cancel();
	    }
		app.locationTimer.cancel();
	    app.waitTimer.cancel();
	    app.waitTimer = new Timer();
		if (waitTask != null) {
			waitTask.cancel();
		}
		
		if (isMidWaitNeedWait) {
		    TrackStore.setSelfReportMidWaitStartTime(this, System.currentTimeMillis() / 1000);
		}

		waitTask = new WaitTask();
		app.waitTimer.schedule(waitTask, 0, 1000);
		updateAlreadyWait();
		// Turns off touch on the sliding menu for the rest of the wait.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
	}
	
	 /**
     * 点击button后调此方法
     * @param v
     */
    public void click(View v) {
        switch (v.getId()) {
        	case R.id.mileage_im : // 里程
        		
        		MileageStore.addMileageOffset(activityContext,0.5F);
        		updateMileage();
        		break;
        	case R.id.mileage_im2 : // 里程
        		MileageStore.addMileageOffset(activityContext,1F);
        		updateMileage();
        		break;
        		
        	case R.id.mileage_im3 : // 里程
        		MileageStore.addMileageOffset(activityContext,-0.5F);
        		updateMileage();
        		break;
        		
        		
        	case R.id.time_im : // 加时
        		MileageStore.addTimeOffset(context, 60L*5L);
        		TrackStore.setSelfReportDrivingMidWaitTime(context, TrackStore.getSelfReportDrivingMidWaitTime(context) + 5L*60L);
        		updateWaitTime();
        		updateCost();
        		app.appState.threadPool.execute(addTimeRunnable);
        		break;
        	case R.id.time_im2 : // 减时
        		// Subtracts only while the time offset is positive, so an offset of 300 goes to 0
        		// and a further press changes nothing. The redraw and subTimeRunnable still run on
        		// every press.
        		if(MileageStore.getTimeOffset(context)>0){
	        		MileageStore.addTimeOffset(context, 60L*-5L);
	        		TrackStore.setSelfReportDrivingMidWaitTime(context, TrackStore.getSelfReportDrivingMidWaitTime(context) - 5L*60L);
        		}
	        	updateWaitTime();
	        	updateCost();
	        	app.appState.threadPool.execute(subTimeRunnable);
	        	break;
        	default : 
        		break;

        }
   }  
    
    /**
     * Run on the app thread pool after each add-time or subtract-time press.
     */
    private Runnable addTimeRunnable = new DrivingFetchRunnable(this);
    
    private Runnable subTimeRunnable = new DrivingFetchRetryRunnable(this);
	
	  /**
	   * Plays the text through BaiDuPlayer; any exception is printed and not passed to the caller.
	   */
	  void speak(String content) {
	        try {
	            BaiDuPlayer.getIntance().play(content);
	        } catch (Exception e) {
	            e.printStackTrace();
	    }
    }
}
