/*
 * Runs the driver status tab. It shows name, avatar, star rating, score, balance, income and
 * current address, and a radio group mirrors the ONLINE/WORKING/OFFLINE status. Between onResume
 * and onPause it listens for four position and status broadcasts, and each resume starts a
 * location request and runs refreshRunnable. onCoreMsg handles the 424 reply: it merges promotion
 * counts, posts the notice text and stores cancel reasons, promotion and money. It then tries the
 * EaseMob chat login and the protocol-agreement check, broadcasts a status update and signals
 * statusHandler to redraw.
 */
package com.gallano.djdriver.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.util.ProtocolUtil;
import com.gallano.djmb.R;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("HandlerLeak")
public class TabStatus extends Root implements ResultListener {

	final String tag = this.getClass().getSimpleName();

	MainApp app;
	TextView positionTv, updateTimeTv, driverScoreTv, activityCountTv,
			noticeTv, driverBalanceTv, driverIncomeTv, driverTotalIncomeTv;
	CheckBox needCompanionCb, jsDriverCb;
	AlertDialog noticeDialog;
	private Button updateBtn;
	private Button priceBtn;
	private Button activityBtn;
	View noticeAll;
	private RadioGroup statusGroup;
	private ImageView avatarIv;
	private TextView driverNameTv;
	private LinearLayout driverLevelLl;
	private TextView driverLevelTv;
	/**
	 * minCode is the promotion-count threshold in onCoreMsg, and msgStatusUpdate is the message
	 * code used to post the notice text.
	 */
	private final int minCode = 0, maxPosition = 31, msgStatusUpdate = 40;
	private Dialog agreementDialog;
	private boolean registered = false;
	/**
	 * Stays empty until a token that needs agreement arrives through onTokenReceived.
	 */
	String currentToken = "";
	
	private IntentFilter statusFilter;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.tab_status);
		initFilter();
		initViews();
		initListeners();
	}
	
	/**
	 * When ProtocolUtil says the driver's phone still needs to agree to this token, the token is
	 * kept and message 310 goes to loginHandler; otherwise nothing changes.
	 */
	private void onTokenReceived(String token){
		if(!ProtocolUtil.needsAgreement(this, app.appState.driverAccount.phone, token)){
			return;
		}
		currentToken = token;
		loginHandler.sendEmptyMessage(310);
	}
	
	/**
	 * Also sets app, so it has to run before initViews, which reads app throughout.
	 */
	private void initFilter(){
		app = (MainApp) getApplication();
		statusFilter = new IntentFilter();
		statusFilter.addAction("position_update_action");
		statusFilter.addAction("position_update_failed_action");
		statusFilter.addAction("driver_status_update_action");
		statusFilter.addAction("driver_status_update_fail");
	}

	private void initViews() {
		priceBtn = (Button) findViewById(R.id.price_btn);
		priceBtn.setOnClickListener(clickListener);
		activityBtn = (Button) this.findViewById(R.id.activity_btn);
		activityBtn.setOnClickListener(clickListener);
		avatarIv = (ImageView) findViewById(R.id.driver_avatar_iv);
		ImageLoader.getInstance().displayImage(
				app.appState.driverAccount.avatar, avatarIv);
		driverNameTv = (TextView) findViewById(R.id.driver_name_tv);
		driverNameTv.setText(app.appState.driverAccount.name);
		noticeAll = findViewById(R.id.notice_all);
		noticeTv = (TextView) findViewById(R.id.notice);
		noticeAll.setVisibility(View.GONE);

		driverLevelLl = (LinearLayout) findViewById(R.id.driver_level_ll);
		// Fills five stars from the level: whole units are on, the next star is half when the
		// fraction is at least 0.5, and the rest are off. Level 3.6 gives on, on, on, half, off;
		// level 3.4 gives on, on, on, off, off. The first five children of driverLevelLl must be
		// ImageViews.
		double radius = app.appState.driverAccount.level;
		for (int i = 0; i < 5; ++i) {
			if (i < Math.floor(radius)) {
				((ImageView) driverLevelLl.getChildAt(i))
						.setImageResource(R.drawable.star_on);
				continue;
			}
			// Reached only for stars above the whole part of the level, which are always off.
			if (i != (int) Math.floor(radius)) {
				((ImageView) driverLevelLl.getChildAt(i))
						.setImageResource(R.drawable.star_off);
				continue;
			}
			if ((radius - Math.floor(radius) >= 0.5D)) {
				((ImageView) driverLevelLl.getChildAt(i))
						.setImageResource(R.drawable.star_half);
			} else {
				((ImageView) driverLevelLl.getChildAt(i))
						.setImageResource(R.drawable.star_off);
			}
		}
		driverLevelTv = (TextView) findViewById(R.id.driver_level_tv);
		driverLevelTv.setText(new StringBuilder().append(
				app.appState.driverAccount.level).toString());

		driverScoreTv = (TextView) findViewById(R.id.driver_score_tv);
		driverScoreTv.setText(new StringBuilder().append(
				app.appState.getPromotion().score).toString());
		driverScoreTv.setOnClickListener(clickListener);
		driverScoreTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		driverScoreTv.getPaint().setAntiAlias(true);

		driverBalanceTv = (TextView) findViewById(R.id.driver_balance_tv);
		driverBalanceTv.setText(String.format("%.1f",
				(double) app.appState.getMoney()));
		driverBalanceTv.setOnClickListener(clickListener);
		driverBalanceTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		driverBalanceTv.getPaint().setAntiAlias(true);

		driverIncomeTv = (TextView) findViewById(R.id.driver_income_tv);
		driverIncomeTv.setText(new StringBuilder().append(
				app.appState.getPromotion().income).toString());
		driverTotalIncomeTv = (TextView) findViewById(R.id.driver_total_income_tv);
		driverTotalIncomeTv.setText(new StringBuilder().append(
				app.appState.getPromotion().totalIncome).toString());

		activityCountTv = (TextView) findViewById(R.id.activity_count_tv);
		activityCountTv.setVisibility(View.GONE);

		needCompanionCb = (CheckBox) findViewById(R.id.need_companion_cb);
		needCompanionCb
				.setOnCheckedChangeListener(new ToggleCheckListener(TabStatus.this));
		jsDriverCb = (CheckBox) findViewById(R.id.js_driver_cb);
		jsDriverCb
				.setOnCheckedChangeListener(new TabStatusCheckedListener(TabStatus.this));
		statusGroup = (RadioGroup) findViewById(R.id.driver_status_rg);
		statusGroup.setOnCheckedChangeListener(new StatusRadioListener(this));
		// Selects the radio for the current status; a status other than the three known strings
		// leaves the group unchanged.
		updateStatusSelection();
		// Not cancelable, so only the "查看" button closes it.
		noticeDialog = new AlertDialog.Builder(this)
				.setTitle(new StringBuilder().append(MainApp.appName).append("新公告").toString())
				.setMessage("公告")
				.setPositiveButton("查看", new NoticeClickListener(this))
				.setCancelable(false).create();
		positionTv = (TextView) findViewById(R.id.position_tv);
		positionTv.setText(app.appState.getDriverLocation().address);
		updateTimeTv = (TextView) findViewById(R.id.update_time_tv);
		updateTimeTv.setText("更新时间：" + DateFormat.format("MM/dd kk:mm:ss",
				System.currentTimeMillis()));
		updateBtn = (Button) findViewById(R.id.update_btn);
		updateBtn.setOnClickListener(clickListener);

	}

	private void initListeners() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so each registration is paired with exactly
		// one removal.
		registerReceiver(statusReceiver, statusFilter);
		// Placeholder text until the receiver delivers a new position.
		positionTv.setText("正在更新，请稍等...");
		// The location client is started only when needed, and requestLocation is called on every
		// resume.
		if (!app.appState.locationClient.isStarted()) {
			app.appState.locationClient.start();
		}
		app.appState.locationClient.requestLocation();
		updateStatusSelection();
		app.appState.threadPool.execute(refreshRunnable);
	}

	/**
	 * All three known states hide the companion box and show the js box. equals is called on the
	 * status, so a null status would throw.
	 */
	final void updateStatusSelection() {
		if (app.getAppState().getDriverStatus().equals("ONLINE")) {
			statusGroup.check(R.id.available_rb);
			needCompanionCb.setVisibility(View.GONE);
			jsDriverCb.setVisibility(View.VISIBLE);
		} else if (app.getAppState().getDriverStatus().equals("WORKING")) {
			statusGroup.check(R.id.working_rb);
			needCompanionCb.setVisibility(View.GONE);
			jsDriverCb.setVisibility(View.VISIBLE);
		} else if (app.getAppState().getDriverStatus().equals("OFFLINE")) {
			statusGroup.check(R.id.offwork_rb);
			needCompanionCb.setVisibility(View.GONE);
			jsDriverCb.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(statusReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		getParent().onBackPressed();
	}

	/**
	 * Handles only request 424 with status 200; any other reply is ignored.
	 */
	@Override
	public void onCoreMsg(ResultData resultData) {
		if (resultData.requestCode == 424
				&& resultData.statusCode == 200) {
			OrderState orderState = (OrderState) resultData.data;
			// With no new promotions the title and link of the stored promotion are kept.
			if (orderState.priceDetail.promotionCount <= minCode) {
				orderState.priceDetail.promotionTitle = app.getAppState().getPromotion().promotionTitle;
				orderState.priceDetail.promotionUrl = app.getAppState().getPromotion().promotionUrl;
			}
			// The stored count is always added. Example: new 0 and stored 2 give 2.
			orderState.priceDetail.promotionCount += app.getAppState().getPromotion().promotionCount;
			// The notice text goes to msgHandler as message 40, so the UI work happens on the
			// handler's thread.
			Message msg = new Message();
			msg.what = msgStatusUpdate;
			msg.obj = orderState.priceDetail.notice;
			msgHandler.sendMessage(msg);
			app.getAppState().cancelReasons = orderState.priceDetail.cancelReasons;
			app.getAppState().parkingCancelReasons = orderState.priceDetail.parkingCancelReasons;
			// The promotion is stored only after the count merge above, so the stored count
			// already includes the earlier one.
			app.getAppState().setPromotion(this, orderState.priceDetail);
			app.getAppState().setMoney(getApplicationContext(),orderState.priceDetail.money);
			// EaseMob login only when this driver is not yet logged in to chat and a chat
			// username exists.
			if (!app.getAppState().loggedInMap
					.containsKey(app.getAppState().driverAccount.userId) 
					&& !TextUtils.isEmpty(app.getAppState().driverAccount.imUser)) {
				loginEaseMob(app.getAppState().driverAccount.imUser, app
						.getAppState().driverAccount.imPassword);
			}
			// The protocol version is the token checked for agreement.
			onTokenReceived(orderState.priceDetail.protocol);
			// Other listeners for this action are told that the status was refreshed.
			sendBroadcast(new Intent("driver_status_update_action"));
			statusHandler.sendEmptyMessage(0);
		}
	}

	public void loginEaseMob(final String username, final String pwd) {
		// Skipped when retryCount is above 3 or either credential is empty. Exceptions
		// thrown by login are printed and dropped.
		if (app.appState.retryCount > 3) {
			return;
		}
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
			return;
		}
		try {
			// The outcome arrives later through ChatLoginCallback, not from this call.
			EMChatManager.getInstance().login(username, pwd,
					new ChatLoginCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The dialog is built once and reused, and the isShowing check keeps repeated calls from
	 * stacking it.
	 */
	protected void showAgreementDialog() {
		if (agreementDialog == null) {
			agreementDialog = new AlertDialog.Builder(this)
					.setTitle("服务协议更新通知")
					.setMessage("查阅协议并继续使用软件的，视为同意该修改，后续服务按新协议标准执行。")
					.setPositiveButton("查看", new ConfirmClickListener(TabStatus.this))
					.setCancelable(false).create();
		}
		if (!agreementDialog.isShowing()) {
			agreementDialog.show();
		}
	}

	/**
	 * Same star rule as in initViews, but read from the promotion's level (the 424 reply).
	 */
	protected void refreshLevelStars() {
		// Reads the promotion's level, not the account's level used in initViews, and looks the
		// star layout up again before redrawing it.
		double radius = app.appState.getPromotion().level;
		driverLevelLl = (LinearLayout) this.findViewById(R.id.driver_level_ll);
		for (int i = 0; i < 5; ++i) {
			if (i < Math.floor(radius)) {
				((ImageView) driverLevelLl.getChildAt(i))
						.setImageResource(R.drawable.star_on);
				continue;
			}
			if (i != (int) Math.floor(radius)) {
				((ImageView) driverLevelLl.getChildAt(i))
						.setImageResource(R.drawable.star_off);
				continue;
			}
			if ((radius - Math.floor(radius) >= 0.5D)) {
				((ImageView) driverLevelLl.getChildAt(i))
						.setImageResource(R.drawable.star_half);
			} else {
				((ImageView) driverLevelLl.getChildAt(i))
						.setImageResource(R.drawable.star_off);
			}
		}
		driverLevelTv.setText(new StringBuilder().append(
				app.appState.getPromotion().level).toString());
	}
	
	/**
	 * These fields are built when the object is constructed, before onCreate, so initViews and
	 * onResume can attach them.
	 */
	private BroadcastReceiver statusReceiver = new PositionStatusReceiver(this);
	private Handler loginHandler = new RefreshHandler(this);
	private Handler msgHandler = new NoticeTextHandler(this);
	Handler statusHandler = new UpdateUiHandler(this);
	Handler timeoutHandler = new ChatErrorHandler(this);
	private Runnable refreshRunnable = new LocationUploadTask(this);
	Runnable updateRunnable = new StatusUploadTask(this);
	private View.OnClickListener clickListener = new TabStatusClickListener(this);
}
