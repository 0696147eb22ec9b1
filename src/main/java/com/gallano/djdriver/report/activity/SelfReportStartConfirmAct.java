/*
 * Times how long the driver waits before setting off, then records the wait and the starting
 * position and submits them. onCreate loads the order, restores the stored wait start time from
 * TrackStore and starts a daemon timer. Each second the timer's ElapsedTickTask posts message 1 to
 * tickHandler, and ArriveCountTask posts message 2 when the driver is early. confirmWaitTime stops
 * the elapsed timer and shows the last computed hours, minutes and seconds for confirmation.
 * updateUnreadCount stores the checkout start, the wait seconds and one location point, then runs
 * submitTask on the app thread pool.
 */
package com.gallano.djdriver.report.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gallano.djdriver.activity.Main;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djdriver.util.TimeUtil;
import com.gallano.djmb.R;
import com.app.net.api.ResultListener;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 出发前开启计时器，同时获得位置，点取件按钮开启自主报单流程
 */
public class SelfReportStartConfirmAct extends ReportBaseActivity
{

	private TextView timeView;

	private Button startButton;

	TextView waitInfoView;

	ProgressDialog progressDialog;
	private Context context;

	MainApp app;
	OrderInfo task;

	private UnreportedOrderStore taskDao;

	final String tag = getClass().getSimpleName();

	/**
	 * Self-report state codes written through TrackStore.setSelfReportState; onCreate stores
	 * stateWaiting, which is 2.
	 */
	private final int stateIdle = 1;
	private final int stateWaiting = 2;
	private final int stateCounting = 3;
	private final int stateDone = 4;

	/**
	 * Both objects are replaced in onCreate by a daemon Timer and a fresh task, because a
	 * cancelled Timer cannot accept new tasks.
	 */
	Timer timer = new Timer();
	ElapsedTickTask elapsedTask = new ElapsedTickTask();

	/**
	 * Scheduled only by initViews, when the driver arrives before the order time; onDestroy
	 * cancels whichever instance is held.
	 */
	Timer arriveTimer = new Timer();
	ArriveCountTask arriveTask = new ArriveCountTask();

	/**
	 * Zero-padded parts of the last displayed wait. updateElapsedTime sets them and
	 * confirmWaitTime reads them. They stay "0" until the wait start time has passed.
	 */
	String hours = "0";
	String minutes = "0";
	String seconds = "0";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_self_report_start_confirm);

		context = this;
		// Marks self-reporting as active before any view or timer is set up.
		TrackStore.setSelfReporting(context, true);

		bindViews();

		setTitleText("出发前等候");

		loadTask();
		initViews();

		timer = new Timer(true);
		elapsedTask = new ElapsedTickTask();

		// Must run before updateElapsedTime, which reads the start time that this call stores.
		restoreStartTime();

		// Fills the label once straight away, so it is not blank until the first tick.
		updateElapsedTime();

		// The first tick comes after 10 ms, then one every 1000 ms.
		timer.schedule(elapsedTask, 10, 1000);

		TrackStore.setSelfReportState(this, stateWaiting);

		Log.e(tag, "onCreate");
	}

	/**
	 * Arriving early pins the wait start to the order time, so waiting is counted only from then.
	 * For example, with order time 1000 and a tap at 940, the start becomes 1000. On a later
	 * arrival only the first call stores now.
	 */
	private void restoreStartTime()
	{
		long now = System.currentTimeMillis() / 1000; // 当前时间秒单位

		// 出发前专用,出发开始时间,防提前到达问题,在提前到达点击开始时,记录提前到达的情况,并开始第一次计时

		if (now < TrackStore.getSelfReportRealOrderTime(this))
		{
			TrackStore.setSelfReportConfirmWaitStartTime(this, TrackStore.getSelfReportRealOrderTime(this));
		} else
		{
			// 第一次到达点击等候时记录,仅仅记录一次
			if (!TrackStore.isSelfReportConfirmWaitStartTimeInit(this))
			{
				TrackStore.setSelfReportConfirmWaitStartTime(this, now);
			}
		}
		// The flag is set on both paths. After that, a recreation past the order time keeps the
		// stored start instead of resetting it to now.
		TrackStore.setSelfReportConfirmWaitStartTimeInit(this, true);

	}

	private void loadTask()
	{
		app = (MainApp) getApplication();

		taskDao = new UnreportedOrderStore(this);

		// The stored order id is a string; a non-numeric value makes Integer.valueOf throw
		// NumberFormatException.
		int orderId = Integer.valueOf(TrackStore.getDrivingOrderId(this));

		task = taskDao.getByOrderId(app.getAppState().driverAccount.userId, orderId);

	}

	private void initViews()
	{

		timeView = (TextView) findViewById(R.id.self_start_confirm_wait_time_tv);
		startButton = (Button) findViewById(R.id.start_btn);
		startButton.setOnClickListener(clickListener);
		waitInfoView = (TextView) findViewById(R.id.self_start_confirm_wait_time_info_tv);

		long now = System.currentTimeMillis() / 1000;

		// 出发前提醒到达时间
		if (now < TrackStore.getSelfReportRealOrderTime(this))
		{
			// Seconds left until waiting is counted. For example, order time 1200 with now 1000
			// gives 200.
			long time = TrackStore.getSelfReportRealOrderTime(this) - now;
			waitInfoView.setText("您提前到达, 【" + TimeUtil.formatDurationClock(time) + "】后开始为您计算等候时间。");

			waitInfoView.setVisibility(View.VISIBLE);

			arriveTimer = new Timer(true);
			arriveTask = new ArriveCountTask();
			arriveTimer.schedule(arriveTask, 10, 1000);
		}

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在提交，请稍等...");
		// Not cancelable, so the back key cannot dismiss the dialog while a submission runs.
		progressDialog.setCancelable(false);

	}

	private View.OnClickListener clickListener = new StartConfirmClickListener(this);

	protected void confirmWaitTime()
	{

		if (elapsedTask != null)
		{
			elapsedTask.cancel();
		}

		// After cancel the Timer accepts no more tasks, so the shown figures freeze at the values
		// being confirmed.
		timer.cancel();

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// Integer.valueOf drops the padding: "01", "05", "09" become 1时5分9秒.
		builder.setMessage("您等候了 【" + String.valueOf((Integer.valueOf(hours) + "时" + Integer.valueOf(minutes))) + "分" + Integer.valueOf(seconds) + "秒】，确定后不可修改！要修改请点取消！")//
		.setTitle("确定后不可修改")//
		.setPositiveButton("确认", new ConfirmDialogListener2(this))//
		.setNegativeButton("取消", new ConfirmTimerStartListener(this));

		builder.show();

	}

	protected boolean releaseScreenLock()
	{
		return true;
	}

	protected void updateUnreadCount()
	{
		TrackStore.setSelfCheckOutStartTime(this, System.currentTimeMillis() / 1000); // 出发开始时间

		long timeStamp = System.currentTimeMillis() / 1000; // 当前时间秒单位

		long waitTime = 0;

		// The wait stays 0 while the start time is still ahead, as on an early arrival. A start of
		// 1000 and now 1300 gives 300.
		if (timeStamp > TrackStore.getSelfReportConfirmWaitStartTime(this))
		{
			waitTime = timeStamp - TrackStore.getSelfReportConfirmWaitStartTime(this); // 当前时间-到达时间,得到第二次等待总时长
		}

		// Narrowed to int before widening back to long.
		TrackStore.setSelfCheckOutWaitTime(context, (long) (int) waitTime); // 出发后取件前等待时间

		ArrayList<LocationPoint> pointList = new ArrayList<LocationPoint>();

		LocationPoint point = new LocationPoint();

		point.lat = app.appState.getDriverLocation().latitude;
		point.lng = app.appState.getDriverLocation().longitude;

		point.time = System.currentTimeMillis() / 1000;

		// The point is kept only if a coordinate is non-zero; otherwise an empty list is saved as
		// the track.
		if (point.lat != 0d || point.lng != 0d)
		{
			pointList.add(point);
		}

		TrackStore.saveDrivingLocData(this, pointList);// 把该点作为轨迹保存
		TrackStore.setSelfReportStartLoc(this, app.appState.getDriverLocation().address); // 保存起点位置

		// The dialog is shown on the UI thread before the background submit begins.
		progressDialog.show();
		app.appState.threadPool.execute(submitTask);

	}

	private Runnable submitTask = new ConfirmOrderRunnable(this); // 子线程提交任务

	ResultListener messageListener = new ConfirmEditOrderListener(this);

	Handler submitHandler = new ConfirmResultHandler(this);

	final void updateElapsedTime()
	{
		long now = System.currentTimeMillis() / 1000; // 当前时间秒单位
		long elapsed = 0; // 已经过去的秒数
		// When now is not past the start, the fields and label keep their previous values.
		if (now > TrackStore.getSelfReportConfirmWaitStartTime(this))
		{
			// Example: 3725 s gives 01:02:05; the "00" pattern is a minimum, so 100 hours prints
			// as 100.
			elapsed = now - TrackStore.getSelfReportConfirmWaitStartTime(this); // 等待的流逝时间
			NumberFormat formatter = new DecimalFormat("00");
			hours = String.valueOf(formatter.format(elapsed / 3600));
			minutes = String.valueOf(formatter.format((elapsed % 3600) / 60));
			seconds = String.valueOf(formatter.format(elapsed % 60));
			String time = hours + ":" + minutes + ":" + seconds;

			// 显示等候时间
			this.timeView.setText(time);
		}

	}

	// 处理计时任务发来的消息
	Handler tickHandler = new ConfirmCountdownHandler(this);

	@Override
	public void onResume()
	{
		super.onResume();

		Log.e(tag, "onResume");
	}

	@Override
	public void onPause()
	{

		Main.currentTab = 2;
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		// Both timers are cancelled and queued tick messages dropped, so no tick reaches the views
		// after destruction.
		timer.cancel();
		arriveTimer.cancel();
		tickHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	class ArriveCountTask extends TimerTask
	{
		@Override
		public void run()
		{
			Message msg = new Message();
			msg.what = 2;
			tickHandler.sendMessage(msg);
		}
	}

	class ElapsedTickTask extends TimerTask
	{
		@Override
		public void run()
		{
			Message msg = new Message();
			msg.what = 1;
			tickHandler.sendMessage(msg);
		}
	}
}
