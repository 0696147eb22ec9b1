/*
 * Base screen for the order report flow. onCreate loads the current driving order from local
 * storage and starts LoadOrderTask on the thread pool. Its reply reaches OrderLoadCallback, which
 * calls checkServerTime, and a rejected time is posted to the handler so that showTimeErrorDialog
 * runs on the handler's thread. While the screen is resumed it holds a wake lock and may disable
 * the keyguard, and onPause releases both. bindViews and setTitleText look views up by id, so they
 * take effect only after a layout holding those views is set.
 */
package com.gallano.djdriver.report.activity;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.net.api.ResultListener;
import com.gallano.djdriver.activity.Root;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.util.AppUtil;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djdriver.util.TimeUtil;
import com.gallano.djdriver.widget.HtmlMessageDialog;
import com.gallano.djmb.R;
import com.easemob.chatuidemo.utils.MsgUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportBaseActivity extends Root {
	public MainApp app;
	/**
	 * Created on the first resume after a release and set back to null when released, so each
	 * resume and pause pair takes and frees one lock.
	 */
	private PowerManager.WakeLock wakeLock = null;
	/**
	 * Replaced with a new keyguard lock on every resume.
	 */
	private KeyguardManager.KeyguardLock keyguardLock = null;
	private Runnable loadOrderTask = new LoadOrderTask(this);
	ResultListener orderCallback = new OrderLoadCallback(this);
	/**
	 * Static, so every instance in the process shares one value; RemarkClickListener reads it
	 * before showing the remark.
	 */
	public static boolean remarkLoaded = false;
	public Context context;
	public OrderInfo order;
	private TextView unreadView;
	private UnreportedOrderStore orderLoader;
	/**
	 * Created while the activity is constructed, so it handles messages on that thread; background
	 * callbacks post to it to reach the UI.
	 */
	public Handler handler = new ReportBaseHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		context = this;
		app = (MainApp)getApplication();
		// 从本地加载订单，并开始后台请求服务器。
		orderLoader = new UnreportedOrderStore(this);
		// The stored driving order id is converted to an int and looked up together with the
		// driver's userId; if no order matches, a toast is shown and the screen closes without
		// starting the server request.
		int orderId = Integer.valueOf(TrackStore.getDrivingOrderId(context));
		order = orderLoader.getByOrderId(app.getAppState().driverAccount.userId, orderId);
		if (order == null) {
			Toast.makeText(context, "获取订单失败", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// Reached only with a non-null order, which LoadOrderTask needs for order.orderId.
			app.appState.threadPool.execute(loadOrderTask);
		}
	}

	/*
	 * 子类钩子，在onResume中调用。
	 */
	@Override
	public void onResumeHook() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// The screen lock is taken first, then the subclass hook runs, then the unread badge is
		// updated; the badge stays untouched until bindViews has found msg_unread_v.
		acquireScreenLock();
		onResumeHook();
		updateUnreadCount();
	}

	@Override
	public void onPause() {
		super.onPause();
		releaseScreenLock();
	}

	/*
	 * 时间校验不通过时，通知handler弹出时间错误提示窗。
	 */
	public void checkServerTime(long time) {
		// Only a timestamp that TimeUtil.isRecentTimestamp rejects is posted: the value goes into
		// msg.obj as a Long with code 3001, and ReportBaseHandler routes that code to
		// showTimeErrorDialog.
		if (!TimeUtil.isRecentTimestamp(time)) {
			Message msg = new Message();
			msg.what = 3001;
			msg.obj = time;
			handler.sendMessage(msg);
		}
	}

	/*
	 * 绑定联系、电话、备注按钮的事件。
	 */
	public void bindViews() {
		final Button contact = (Button)findViewById(R.id.contact_btn);
		// Missing views are skipped, so a layout without a contact, phone or remark control still
		// gets the rest bound.
		if (contact != null) {
			if (order == null) {
				Toast.makeText(context, "获取订单失败", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			// Without a sourceRemark the contact button is greyed out and given a listener that
			// does nothing.
			if (!TextUtils.isEmpty(order.sourceRemark)) {
				contact.setOnClickListener(new ContactClickListener(this));
			} else {
				contact.setTextColor(Color.parseColor("#C8C8C8"));
				contact.setOnClickListener(new EmptyClickListener(this));
			}
		}
		// Saved here so that updateUnreadCount, which runs on every resume, can show or hide the
		// badge.
		unreadView = (TextView)findViewById(R.id.msg_unread_v);
        TextView phone = (TextView)findViewById(R.id.phone_v);
        if (phone != null) {
        	// The label depends only on primaryItems being non-null; PhoneClickListener decides
        	// which number is dialled.
        	if(order.primaryItems != null){
        		phone.setText("组长电话");
        	}else{
        		phone.setText("电话");
        	}
			phone.setOnClickListener(new PhoneClickListener(this));
		}
        View remark = findViewById(R.id.beizhu_v);
        if (remark != null) {
        	remark.setOnClickListener(new RemarkClickListener(this));
        }
	}

	/*
	 * 获取亮屏锁，禁用键盘。
	 */
	private void acquireScreenLock() {
		KeyguardManager km = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLock = km.newKeyguardLock("ReportBaseAct.Lock");
		// The keyguard is disabled only when the device is currently in keyguard-restricted input
		// mode.
		if (km.inKeyguardRestrictedInputMode()) {
			keyguardLock.disableKeyguard();
		}

		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);      
			// SCREEN_DIM_WAKE_LOCK combined with ACQUIRE_CAUSES_WAKEUP turns the screen on when
			// the lock is acquired and keeps it at least dimly lit; the lock's tag is the concrete
			// subclass's name.
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, getClass().getCanonicalName());
			wakeLock.acquire();
		}
	}

	/*
	 * 释放亮屏锁，启用键盘
	 */
	private void releaseScreenLock() {
		if (keyguardLock != null) {
			KeyguardManager km = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
			// The keyguard is re-enabled only when the device is not in restricted input mode at
			// pause time.
			if (!km.inKeyguardRestrictedInputMode()) {
				keyguardLock.reenableKeyguard();
			}
		}

		// Clearing the field lets the next acquireScreenLock create a fresh wake lock.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	/**
	 *  设置未读的消息数量
	 */
	private void updateUnreadCount() {
		// Skipped while the app is in the background, and before bindViews has found the badge
		// view.
		if (AppUtil.isAppInForeground(context) && unreadView != null) {
			// 获取未读消息数
			int count = MsgUtil.getUnreadMsgCount(order.sourceRemark);
			// 设置未读消息数
			if (count > 0) {
				unreadView.setVisibility(View.VISIBLE);
				unreadView.setText(String.valueOf(count));
			} else {
				// A count of zero or below hides the badge instead of showing 0; a count of 3
				// shows the badge with the text 3.
				unreadView.setVisibility(View.GONE);
			}
		}
	}
	
	protected void showTimeErrorDialog(Message msg) {
		// msg.obj holds the server time in seconds as a Long, so it is multiplied by 1000 for
		// Date; for example 60 becomes 60000 ms. SimpleDateFormat formats it in the device's
		// default time zone.
		long time = (Long)msg.obj;
		String pattern = "yyyy年MM月dd日 HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		time = time * 1000;
		String dateString = sdf.format(new Date(time));
		// The dialog is not cancelable, so the only way out is its button, which opens date
		// settings and finishes this screen.
		new AlertDialog.Builder(this).setTitle("手机时间错误，无法报单")
						.setMessage("当前正确时间为" + dateString + "，请访问“设定”→“日期和时间”选择自动日期和时间")
						.setPositiveButton("确定", new DateSettingsClickListener(this)).setCancelable(false)
						.create().show();;
	}

	/**
	 * 显示订单备注
	 */
	public void showNoticeDialog() {
		// The dialog is built on every call but shown only when the remark has text and the screen
		// is not finishing.
		HtmlMessageDialog hmd = new HtmlMessageDialog(context, R.style.SelfReportDlg,
				order.remark);
		hmd.setCancelable(false);
		if(!TextUtils.isEmpty(order.remark) && !isFinishing()){
			hmd.show();
		}
	}

	/**
	 * 顶部标题栏文字设置。
	 * @param title 标题内容。
	 */
	public void setTitleText(String title) {
		// Works only on layouts that contain the title_all bar; it then hides the right title
		// view, shows the given text in the middle and turns the left image into a back button.
		if(findViewById(R.id.title_all) != null){
			findViewById(R.id.title_right).setVisibility(View.GONE);
			TextView titleTxt = ((TextView)findViewById(R.id.title_mid_text));
			titleTxt.setText(title);
			titleTxt.setVisibility(View.VISIBLE);
			ImageView backBtn = (ImageView)findViewById(R.id.title_left);
			backBtn.setImageResource(R.drawable.header_back);
			// The back button goes through TitleBackClickListener, which sets appState.backPressed
			// before finishing.
			backBtn.setOnClickListener(new TitleBackClickListener(this));
		}
	}
}
