/*
 * Runs the driver's home screen: it shows work status, today's order count, online hours and
 * balance, shows banners for pending and reserve orders, and lets the driver start or stop taking
 * orders. onCreate captures the hosting MainAct and builds the position checker and a broadcast
 * filter. Each onResume registers the receiver, starts two tasks on app.appState.threadPool and
 * posts delayed runnables to uiHandler; onPause unregisters the receiver. Results come back
 * through onCoreMsg, chosen by requestCode, which write into the shared app.appState and then send
 * messages to uiHandler and delayHandler. Most screen state lives in app.appState, so other
 * screens see the same values.
 */
package com.gallano.djdriver.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;
import com.driver.info.api.data.ScoreResult;
import com.gallano.djdriver.activity.TabOrder;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.order2.OrderHelper;
import com.gallano.djdriver.order2.StatusChecker;
import com.gallano.djdriver.order2.TitleBar;
import com.gallano.djdriver.util.AppUtil;
import com.gallano.djdriver.util.CardSlotPrefs;
import com.gallano.djdriver.util.ProtocolUtil;
import com.gallano.djdriver.widget.RoundImageView;
import com.gallano.djdriver.widget.SlideShowView;
import com.gallano.djmb.R;
import com.baidu.tts.sample.BaiDuPlayer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements ResultListener, so the fragment itself is passed to background tasks and receives
 * their results in onCoreMsg.
 */
public class HomeFragment extends Fragment implements ResultListener {
	private final String tag = getClass().getSimpleName();
	private int statusCode = -1;
	/**
	 * These are the what-codes that onCoreMsg sends to uiHandler: MSG_ORDER_LIST carries
	 * agentText, MSG_INFO carries the bridges data and MSG_REFRESH_DONE has no payload.
	 */
	private final int MSG_INFO = 41;
	private final int MSG_ORDER_LIST = 40;
	private final int MSG_REFRESH_DONE = 42;
	private final int MSG_OFFLINE_CHECK = 31;
	TextView todayOrderNum;
	TextView moneyText;

	private TextView onlineTimeText;
	SlideShowView slideShow;

	private View modeContainer, pendingOrderContainer, ongoingOrderContainer,
			parkingOrderContainer;
	View smallOrderContainer;
	private View infoFeeContainer;
	private TextView modeText, pendingOrderText, ongoingOrderText,
			parkingOrderText;
	TextView infoMoneyText;
	MainAct mainActivity;
	UnreportedOrderStore dataHelper;

	private ImageView workStatusIcon;
	private TextView workStatusText, workStatusSubText, workStatusButton;

	private CheckBox driverCheckBox;

	TextView titleRightText;

	private TextView offWorkButton;

	MainApp app;
	TextView posText, posDetailText;

	OrderInfo dataModel = new OrderInfo();
	WorkStatusFragment statsTracker = new WorkStatusFragment();
	/**
	 * Stays empty until handleAgreementUrl finds that an agreement is needed; openServiceAgreement
	 * reads it as the page url.
	 */
	private String agentUrl = "";

	/**
	 * These hold local copies of the last successful code 424 result. balance is first taken from
	 * stored money in initViews and is compared with minBalance by toggleWork and
	 * updateLowBalanceStatus.
	 */
	private int todayOrderCount = 0;
	private double balance = 0;
	/**
	 * Holds the placeholder "-" until handleLevelInfo sets it from serviceInfo.todayIncome.
	 */
	String driverLevel = "-";

	/**
	 * Set from checkedIn in a code 424 result, or to true by a successful code 449 result; while
	 * it is true, loadDriverInfoIfNeeded starts no fetch.
	 */
	boolean loaded = false;
	/**
	 * updateOngoingOrders shows the ongoing-order banner only when this is above zero.
	 */
	int ongoingCount = 0;
	private StatusChecker positionUpdater;
	IntentFilter statusFilter;
	/**
	 * Holds the hosting activity. It is cast to MainAct in several methods, so the fragment must
	 * live inside MainAct.
	 */
	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();

		// The cast throws ClassCastException if the host is another activity, so every later use
		// of mainActivity depends on it succeeding here.
		mainActivity = ((MainAct) getActivity());
		app = (MainApp) getActivity().getApplication();
		dataHelper = new UnreportedOrderStore(context);

		// workHandler is a field initializer, so it already exists when onCreate runs and the
		// checker gets a non-null handler.
		positionUpdater = new StatusChecker(app, context, workHandler);
		// Tasks on the thread pool report back through broadcasts with these four actions;
		// onCoreMsg itself sends driver_status_update_action, so a successful code 424 result also
		// reaches this receiver while the fragment is resumed.
		statusFilter = new IntentFilter();
		statusFilter.addAction("position_update_action");
		statusFilter.addAction("position_update_failed_action");
		statusFilter.addAction("driver_status_update_action");
		statusFilter.addAction("driver_status_update_fail");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.frag_main, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// This is paired with the unregister in onPause, so the receiver is registered exactly
		// once for each resumed period.
		context.registerReceiver(statusReceiver, statusFilter);

		// Draws the stored status right away, before the background tasks below return fresh data.
		refreshStatusUi();

		app.appState.threadPool.execute(loadDriverInfoTask);
		app.appState.threadPool.execute(statusTask);

		// The position refresh waits 3000 ms when a cached address exists and 9000 ms when it does
		// not. For example, an empty address gives a 9 s wait and leaves the position labels
		// unchanged.
		int interval = 3000;
		if (TextUtils.isEmpty(app.appState.getDriverLocation().address)) {
			interval = 9000;
		} else {
			posText.setText(app.appState.getDriverLocation().address);
			posDetailText.setText(app.appState.getDriverLocation().poiName);
		}
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshPosition();
			}
		}, interval);

		// This flag is a one-shot: it is cleared before the preference is reset, so the reset
		// happens once per change.
		if (app.appState.cardSlotChanged) {
			app.appState.cardSlotChanged = false;
			CardSlotPrefs.setNeedShowNotice(app, context, false);
		}

		// The flag is set before the post, so the delayed start runs at most once while the flag
		// stays true, even across several resumes.
		if (!app.appState.freeOrderAsked) {
			app.appState.freeOrderAsked = true;
			uiHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					checkDelayedStart();
				}
			}, 1000);
		}

		// The banners are drawn from the stored counts first; ScheduledQueryTask runs one second
		// later.
		updatePendingOrders();
		updateParkingOrders();
		uiHandler.postDelayed(new ScheduledQueryTask(this), 1000);

		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Both counts must be positive. For example, reserveOrderCount 3 with
				// newReserveOrderCount 0 shows nothing.
				if (app.appState.reserveOrderCount > 0
						&& app.appState.newReserveOrderCount > 0) {
					mainActivity.showParkingOrders(app.appState.reserveOrderIds,
							app.appState.newReserveOrderCount);
				}
			}
		}, 1000);

		// A leftover notice dialog is closed only when no invitation is pending.
		if ((mainActivity.noticeDialog != null)
				&& (app.getAppState().showInvitation == false)) {
			if (mainActivity.noticeDialog.isShowing()) {
				mainActivity.noticeDialog.dismiss();
			}
		}

		if (app.getAppState().showInvitation == true) {
			// The flag is cleared before the dialog is shown, so a later resume does not show the
			// invitation again.
			app.getAppState().showInvitation = false;
			showInvitationDialog();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	/**
	 * Runs after the status branch in refreshStatusUi and overrides it: an uncertified driver
	 * always sees the start label and no off-work button.
	 */
	private void showStartButton() {
		String toWork = "Y";
		if (!app.appState.certified.equals(toWork)) {
			workStatusButton.setText("开始接单");
			workStatusButton.setTextColor(Color.parseColor("#ffffff"));
			offWorkButton.setVisibility(View.GONE);
		}
	}

	private void showInvitationDialog() {
		// When called from onResume the flag is already false, so a notice dialog that is already
		// showing is dismissed and no invitation is built in that call.
		if ((mainActivity.noticeDialog != null)
				&& (app.getAppState().showInvitation == false)
				&& mainActivity.noticeDialog.isShowing()) {
			mainActivity.noticeDialog.dismiss();
		} else {
			if ((mainActivity.noticeDialog == null)
					|| !mainActivity.noticeDialog.isShowing()) {
				// The dialog is kept on mainActivity.noticeDialog so that onResume and both click
				// handlers act on the same instance.
				mainActivity.noticeDialog = new Dialog(context,
						R.style.NoTitleDialog);
				LayoutInflater layoutInflater = LayoutInflater.from(context);
				View dialogView = layoutInflater.inflate(
						R.layout.inviation_dialog, null);
				RoundImageView inviat_btn = (RoundImageView) dialogView
						.findViewById(R.id.inviation_im);
				inviat_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((MainAct) context).leftMenuFragment
								.openInvitation();
						mainActivity.noticeDialog.dismiss();
					}
				});
				ImageView close_btn = (ImageView) dialogView
						.findViewById(R.id.close);
				close_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mainActivity.noticeDialog.dismiss();
					}
				});
				mainActivity.noticeDialog.setContentView(dialogView);
				Window window = mainActivity.noticeDialog.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				Display display = getActivity().getWindowManager()
						.getDefaultDisplay();
				lp = window.getAttributes();
				// Sizes the dialog relative to the display. For example, on a 1080 x 1920 display
				// it becomes 864 wide and 1305 tall (1920 × 0.68 = 1305.6, truncated).
				lp.height = (int) (display.getHeight() * 0.68);
				lp.width = (int) (display.getWidth() * 0.80);
				window.setAttributes(lp);
				// Back and outside touches do not close it, so only the invitation and close
				// buttons dismiss it.
				mainActivity.noticeDialog.setCancelable(false);
				if (!mainActivity.noticeDialog.isShowing()) {
					mainActivity.noticeDialog.show();
				}

			}
		}
	}

	final void showCalcMode() {
		// Uses the stored template name when there is one; otherwise it shows the fixed default
		// rule label.
		if (!TextUtils.isEmpty(app.getAppState().driverAccount.templateName)) {
			modeText.setText("当前使用计费模板：" + app.getAppState().driverAccount.templateName);
		} else {
			modeText.setText("当前使用计费模板：计费规则1");
		}
		// fetch the template when its id is not known yet
		if (TextUtils.isEmpty(app.getAppState().driverAccount.templateId)) {
			loadCalcTemplate();
		}
		modeContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends the driver uid through UploadTask on the shared pool, and the result goes to an
	 * OrderDetailCallback that holds this fragment.
	 */
	private void loadCalcTemplate() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", app.appState.driverAccount.uid);
		OrderDetailCallback orderDetailCallback = new OrderDetailCallback(this);
		UploadTask reRunner = new UploadTask(this, orderDetailCallback, param);
		app.appState.threadPool.execute(reRunner);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Mirrors the register in onResume; unregistering a receiver that was not registered would
		// throw IllegalArgumentException.
		context.unregisterReceiver(statusReceiver);
		slideShow.stopPlay();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// This must be looked up before initViews, because initViews calls updateStatsText, which
		// sets this container's visibility.
		infoFeeContainer = view.findViewById(R.id.xinxifei_all);
		initViews(view);
		TitleBar.setupFragmentTitle(this, context, view);
		view.findViewById(R.id.title_all).setBackgroundColor(
				Color.parseColor("#ffffff"));
		((TextView) view.findViewById(R.id.title_mid_text))
				.setTextColor(Color.parseColor("#282828"));
		((TextView) view.findViewById(R.id.title_mid_text)).setText("代驾咪表");

		// The dialog is built once per view; its positive button goes to NoticeDialogListener,
		// which holds this fragment.
		newNoticeDialog = new AlertDialog.Builder(context)
				.setTitle(MainApp.appName + "新公告")
				.setMessage("公告")
				.setPositiveButton("查看",
						new NoticeDialogListener(this))
				.setCancelable(false).create();
		// Needs the status views that initViews has just assigned.
		updateStatusDisplay();
		view.findViewById(R.id.check).setOnClickListener(
				new WalletClickListener(this));

		// The banner slideshow gets data only when hideBanner is false; otherwise it keeps
		// whatever its layout shows.
		if (app.hideBanner == false) {
			slideShow.setdata(app.getAppState().bannerData);
		}
	}

	private void initViews(View view) {
		titleRightText = (TextView) view
				.findViewById(R.id.title_right_text);
		titleRightText.setVisibility(View.GONE);
		titleRightText.setOnClickListener(clickListener);

		moneyText = (TextView) view.findViewById(R.id.money);
		onlineTimeText = (TextView) view.findViewById(R.id.online_time);
		todayOrderNum = (TextView) view.findViewById(R.id.today_order_num);
		// Seeds balance from stored money, so the low-balance checks work before the first code
		// 424 result arrives.
		balance = app.appState.getMoney();
		posText = (TextView) view.findViewById(R.id.pos);
		posDetailText = (TextView) view.findViewById(R.id.pos_detail);
		workStatusIcon = (ImageView) view.findViewById(R.id.work_status_iv);
		workStatusText = (TextView) view.findViewById(R.id.work_status);
		workStatusSubText = (TextView) view.findViewById(R.id.work_status_sub);
		workStatusSubText.setText("");
		workStatusButton = (TextView) view
				.findViewById(R.id.work_status_circle);
		workStatusButton.setOnClickListener(clickListener);
		infoMoneyText = (TextView) view.findViewById(R.id.info_money);
		offWorkButton = (TextView) view.findViewById(R.id.work_status_offwork);
		offWorkButton.setOnClickListener(clickListener);
		slideShow = (SlideShowView) view.findViewById(R.id.slideshowView);
		View refresh = view.findViewById(R.id.work_status_refresh);
		refresh.setOnClickListener(clickListener);
		view.findViewById(R.id.loc_start).setOnClickListener(clickListener);
		view.findViewById(R.id.status_all).setOnClickListener(clickListener);
		view.findViewById(R.id.xinxifee_charge).setOnClickListener(
				clickListener);
		view.findViewById(R.id.create_order).setOnClickListener(clickListener);
		view.findViewById(R.id.param_set).setOnClickListener(clickListener);
		view.findViewById(R.id.online_money_all).setOnClickListener(
				clickListener);
		// infoFeeText is assigned here, before updateStatsText at the end reads it.
		infoFeeText = (TextView) view.findViewById(R.id.xinxifee_info);
		pendingOrderContainer = view.findViewById(R.id.pending_order_all);
		pendingOrderText = (TextView) view.findViewById(R.id.pending_order_info);
		view.findViewById(R.id.pending_order_go).setOnClickListener(
				clickListener);
		ongoingOrderContainer = view.findViewById(R.id.ongoing_order_all);
		ongoingOrderText = (TextView) view.findViewById(R.id.ongoing_order_info);
		view.findViewById(R.id.ongoing_order_go).setOnClickListener(
				clickListener);
		view.findViewById(R.id.money_up_lay).setOnClickListener(clickListener);
		view.findViewById(R.id.today_order_num_lay).setOnClickListener(
				clickListener);
		view.findViewById(R.id.info_money_lay)
				.setOnClickListener(clickListener);
		parkingOrderContainer = view.findViewById(R.id.parking_order_all);
		parkingOrderText = (TextView) view.findViewById(R.id.parking_order_info);
		view.findViewById(R.id.parking_order_go).setOnClickListener(
				clickListener);

		smallOrderContainer = view.findViewById(R.id.xiaodan_all);
		smallOrderContainer.setVisibility(View.GONE);
		smallOrderText = (TextView) view.findViewById(R.id.xiaodan_info);
		modeContainer = view.findViewById(R.id.mode_all);
		modeContainer.setVisibility(View.GONE);
		modeText = (TextView) view.findViewById(R.id.mode_info);
		view.findViewById(R.id.to_param_set).setOnClickListener(clickListener);

		// Widths are adjusted before refreshStatusUi sets the text and background of the same
		// buttons.
		adjustLayoutWidths(view);

		// These two calls need every view above to be assigned; the checkbox and agent views below
		// are not used by them.
		refreshStatusUi();
		updateStatsText();

		driverCheckBox = (CheckBox) view.findViewById(R.id.js_driver_cb);
		// In flavor 2 the checkbox is hidden, but the listener below is still attached.
		if (MainApp.appFlavor == 2) {
			driverCheckBox.setVisibility(View.GONE);
		}
		driverCheckBox
				.setOnCheckedChangeListener(new DrivingStatusSwitchListener(
						this));

		agentContainer = (RelativeLayout) view.findViewById(R.id.daili_all);
		checkAgentText = (TextView) view.findViewById(R.id.check_daili);
		agentInfoText = (TextView) view.findViewById(R.id.daili_info);
	}

	/**
	 * Posted through uiHandler so the sign-in label is set on that handler's looper, because
	 * onCoreMsg can be reached from tasks run on app.appState.threadPool.
	 */
	private void scheduleDataRefresh() {
		uiHandler.post(new SignInButtonUpdater(this));
	}

	private void adjustLayoutWidths(View view) {
		int screenWidth = AppUtil.getScreenWidth(context);
		// Only screens wider than 600 (as AppUtil reports width) get fixed widths of 150 dp for
		// the status button and 80 dp for the off-work button. For example, 720 widens both and
		// 480 leaves the layout widths unchanged.
		if (screenWidth > 600) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) workStatusButton
					.getLayoutParams();
			layoutParams.width = DriverUtils.dpToPx(context, 150.0F);
			workStatusButton.setLayoutParams(layoutParams);

			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) offWorkButton
					.getLayoutParams();
			layoutParams2.width = DriverUtils.dpToPx(context, 80.0F);
			offWorkButton.setLayoutParams(layoutParams2);
		}
	}

	final void updateStatsText() {
		todayOrderNum.setText("" + todayOrderCount);
		// onlineTime is divided by 3600 and shown with two decimals; the float cast comes before
		// the division, so 5400 shows "1.50" rather than a whole-number result.
		onlineTimeText.setText(String.format("%.2f",
				(float) app.getAppState().onlineTime / 3600));
		// The info-fee row appears only when a tip text is stored and is hidden otherwise.
		if (!TextUtils.isEmpty(app.getAppState().infoFeeTip)) {
			infoFeeContainer.setVisibility(View.VISIBLE);
			infoFeeText.setText(app.getAppState().infoFeeTip);
		} else {
			infoFeeContainer.setVisibility(View.GONE);
		}
		// Shows the stored money value, not the local balance field.
		infoMoneyText.setText("" + app.appState.getMoney());
	}

	/**
	 * Result types are told apart by resultData.requestCode. Only code 200 is treated as success, and
	 * each type carries its own data class.
	 */
	@Override
	public void onCoreMsg(ResultData resultData) {
		if (resultData.requestCode == 424) {

			if (resultData.statusCode == 200) {

				OrderState orderState = (OrderState) resultData.data;
				// With no new promotions, the stored promotion title and url are kept.
				if (orderState.priceDetail.promotionCount <= 0) {
					orderState.priceDetail.promotionTitle = app.getAppState().getPromotion().promotionTitle;
					orderState.priceDetail.promotionUrl = app.getAppState().getPromotion().promotionUrl;
				}
				// The check-in state comes from the server, so a fresh result can set loaded back
				// to false.
				loaded = orderState.priceDetail.checkedIn;
				scheduleDataRefresh();
				// New ArrayList copies are stored, so later changes to the result lists do not
				// change app.appState.
				app.appState.cancelReasons = new ArrayList<>(orderState.priceDetail.cancelReasons);
				app.appState.parkingCancelReasons = new ArrayList<>(orderState.priceDetail.parkingCancelReasons);

				// Without a contact block, the previous manager name, time and phone are kept.
				if (orderState.priceDetail.contact != null) {
					app.appState.driverManagerName = orderState.priceDetail.contact.name;
					app.appState.driverManagerTime = orderState.priceDetail.contact.time;
					app.appState.driverManagerPhone = orderState.priceDetail.contact.phone;
				}
				app.appState.agentText = orderState.priceDetail.zdAgentMsg;

				// This reads the stored promotion count before setPromotion below replaces it, so
				// the sum uses the previous count. Saving first would add the new value to itself.
				orderState.priceDetail.promotionCount = orderState.priceDetail.promotionCount
						+ app.getAppState().getPromotion().promotionCount;

				// All messages go to the same handler queue in send order, so MSG_REFRESH_DONE,
				// sent after templateId and templateName are written, sees the new template
				// values.
				Message msg = new Message();
				msg.what = MSG_ORDER_LIST;
				msg.obj = app.appState.agentText;
				uiHandler.sendMessage(msg);

				Message checkInfo = new Message();
				checkInfo.what = MSG_INFO;
				checkInfo.obj = orderState.priceDetail.bridges;
				uiHandler.sendMessage(checkInfo);

				// onlineTime is assigned before saveCounters so the saved counters include it.
				app.getAppState().onlineTime = orderState.priceDetail.ot;
				app.getAppState().saveCounters(context);
				// setPromotion runs after the sum above, so it saves the combined count.
				app.getAppState().setPromotion(context, orderState.priceDetail);
				todayOrderCount = orderState.priceDetail.orders;
				app.getAppState().setMoney(context, orderState.priceDetail.money);
				// Keeps the local balance equal to the stored money for the low-balance checks.
				balance = orderState.priceDetail.money;
				app.getAppState().savePoints(context, orderState.priceDetail.score);
				app.getAppState().saveRating(context, orderState.priceDetail.totalIncome);
				app.getAppState().saveCredit(context, orderState.priceDetail.income);
				app.getAppState().saveDeposit(context, orderState.priceDetail.level);
				app.getAppState().inviteUrl = orderState.priceDetail.inviteLink;

				app.appState.noticeContent = orderState.priceDetail.notice;
				app.appState.infoFeeTip = orderState.priceDetail.moneyMsg;
				// certified and minBalance control the gates in toggleWork and the label overrides
				// in refreshStatusUi.
				app.appState.certified = orderState.priceDetail.auditStatus;
				app.appState.certifyTip = orderState.priceDetail.zdMsg;
				app.appState.rechargeTip = orderState.priceDetail.zdAgent;
				app.appState.lowBalanceTip = orderState.priceDetail.ptMsg;
				app.appState.inviteTitle = orderState.priceDetail.zdIncome;
				app.appState.inviteContent = orderState.priceDetail.zdIncomeUrl;
				app.appState.certifyUrl = orderState.priceDetail.cancelOrderMsg;
				app.appState.minBalance = orderState.priceDetail.minMoney;

				// Must run after the account phone is known; it may send 310 to workHandler.
				handleAgreementUrl(orderState.priceDetail.protocol);

				app.appState.driverAccount.templateId = orderState.priceDetail.priceTemplateId;
				app.appState.driverAccount.templateName = orderState.priceDetail.priceTemplateName;

				Message updateCalc = new Message();
				updateCalc.what = MSG_REFRESH_DONE;
				uiHandler.sendMessage(updateCalc);

				context.sendBroadcast(new Intent("driver_status_update_action"));

				// This empty message 0 goes to delayHandler after all state has been saved.
				delayHandler.sendEmptyMessage(0);

			} else {
				// A failed code 424 result only sends what=1 to uiHandler; no state is changed.
				uiHandler.sendEmptyMessage(1);
			}

		} else if (resultData.requestCode == 449) {

			if (resultData.statusCode == 200) {

				// A code 449 result acts only when both the status is 200 and success is true.
				ScoreResult result = (ScoreResult) resultData.data;
				handleDriverMessage(result);

			}
		} else if (resultData.requestCode == 448) {
			if (resultData.statusCode == 200) {
				handleLevelInfo((OrderState) resultData.data);
			}
		} else if (resultData.requestCode == 453) {

			// A code 453 result is passed on whatever its status code; a code 462 result checks it
			// inside its handler.
			handleTemplateResult(resultData);

		} else if (resultData.requestCode == 462) {

			handleAbnormalResult(resultData);

		}
	}

	private void handleAbnormalResult(ResultData resultData) {
		// The message is used only on the failure path, where what=1001 carries errorMsg to
		// errorHandler.
		android.os.Message msg = new android.os.Message();
		if (resultData.statusCode == 200) {

			OrderState orderState = (OrderState) resultData.data;
			// The new template id is saved before MSG_REFRESH_DONE is sent, so the refresh reads
			// it.
			app.getAppState().driverAccount.templateId = orderState.customerInfo.templateId;
			app.getAppState().saveDriverInfo(app.getApplicationContext());

			Message updateCalc = new Message();
			updateCalc.what = MSG_REFRESH_DONE;
			uiHandler.sendMessage(updateCalc);

		} else {
			msg.what = 1001;
			msg.obj = resultData.errorMsg;
			errorHandler.sendMessage(msg);
		}
	}

	private void handleTemplateResult(ResultData resultData) {
		OrderState orderState = (OrderState) resultData.data;
		// The template id is read from endAddress and passed with an empty route, so
		// requestTemplate adds no action entry.
		String id = orderState.endAddress;

		requestTemplate(id, "");

	}

	private void requestTemplate(String id, String prefRoute) {
		HashMap<String, String> param = new HashMap<String, String>();
		// Empty arguments are left out of the map. For example, id "" and route "" send only uid.
		if (!TextUtils.isEmpty(id)) {
			param.put("template_id", id);
		}
		param.put("uid", app.appState.driverAccount.uid);
		if (!TextUtils.isEmpty(prefRoute)) {
			param.put("action", prefRoute);
		}
		Runnable uploadTask = new HashMapUploadTask(this, param);
		app.appState.threadPool.execute(uploadTask);
	}

	private void handleDriverMessage(ScoreResult result) {
		if (result.success == true) {
			// Marks the profile as loaded, posts the points toast on delayHandler and resets the
			// sign-in label.
			loaded = true;
			delayHandler.post(new PointsToastTask(this, result));
			scheduleDataRefresh();
		}
	}

	private void handleLevelInfo(OrderState orderState) {
		// driverLevel is written before SubtitleUpdater is posted, so the runnable reads the new
		// value.
		driverLevel = orderState.serviceInfo.todayIncome;
		uiHandler.post(new SubtitleUpdater(this));
	}

	private void handleAgreementUrl(String agreementUrl) {
		// The url is stored and message 310 is sent only when ProtocolUtil reports that this phone
		// still needs to accept the agreement at that url.
		if (ProtocolUtil.needsAgreement(context, app.appState.driverAccount.phone, agreementUrl)) {
			agentUrl = agreementUrl;
			workHandler.sendEmptyMessage(310);
		}
	}

	final void updateStatusDisplay() {

		// Account state 1 sets the normal text and sub-text first; updateStatusIcon then
		// overwrites the icon and main text for a known driver status, so the status label wins.
		if (app.appState.accountState == 1) {
			workStatusIcon.setImageResource(R.drawable.work_status_on);
			workStatusText.setText("状态正常");
			workStatusSubText.setText(app.appState.accountStateText);
		}

		updateStatusIcon();
	}

	private void updateStatusIcon() {
		// Any status other than these three leaves the icon and texts unchanged.
		if (app.getAppState().getDriverStatus().equals("ONLINE")) {
			workStatusIcon.setImageResource(R.drawable.work_status_on);
			workStatusSubText.setVisibility(View.VISIBLE);
			workStatusText.setText("空闲中");
		} else if (app.getAppState().getDriverStatus().equals("WORKING")) {
			workStatusIcon.setImageResource(R.drawable.work_status_busy);
			workStatusSubText.setVisibility(View.VISIBLE);
			workStatusText.setText("服务中");
		} else if (app.getAppState().getDriverStatus().equals("OFFLINE")) {
			workStatusIcon.setImageResource(R.drawable.work_status_off);
			workStatusSubText.setVisibility(View.GONE);
			workStatusText.setText("已下班");
		}
	}

	public void openServiceAgreement() {
		// The pending flag and the menu fragment's page fields are all set before showHomeFragment
		// is called.
		app.appState.agreementPending = true;
		((MainAct) context).leftMenuFragment.pageTitle = "服务协议";
		((MainAct) context).leftMenuFragment.showTitle = false;
		((MainAct) context).leftMenuFragment.pageUrl = agentUrl;
		((MainAct) context).leftMenuFragment.showHomeFragment();
	}
	
	protected void checkDelayedStart() {
		// Only flavor 1 does this: two seconds after this call (about three seconds after the
		// first resume) it calls toggleWork, which flips the current status, so a driver who is
		// already online goes offline.
		if (MainApp.appFlavor == 1) {
			Runnable autoStart = new Runnable() {
				@Override
				public void run() {
					toggleWork();
				}
			};
			delayHandler.postDelayed(autoStart, 2000);
		}
	}

	@SuppressLint("NewApi")
	final void refreshStatusUi() {

		// The guard skips every view update while the fragment is not attached, because
		// getResources needs an attached fragment.
		if (isAdded()) {
			if (app.getAppState().getDriverStatus().equals("ONLINE")) {

				workStatusButton.setText("停止接单");
				workStatusButton.setTextColor(Color.parseColor("#ffffff"));
				offWorkButton.setVisibility(View.GONE);
			} else if (app.getAppState().getDriverStatus().equals("WORKING")) {

				workStatusButton.setText("停止接单");
				workStatusButton.setTextColor(Color.parseColor("#ffffff"));

				offWorkButton.setVisibility(View.GONE);
			} else if (app.getAppState().getDriverStatus().equals("OFFLINE")) {

				workStatusButton.setText("开始接单");
				workStatusButton.setTextColor(Color.parseColor("#ffffff"));
				offWorkButton.setVisibility(View.GONE);
			}
			updateStatusIcon();

			onlineTimeText.setText(String.format("%.2f",
					(float) app.getAppState().onlineTime / 3600));
			updateParkingOrders();

			// These two calls run after the status branch and can replace the stop label with the
			// start label. For example, ONLINE with balance 5 and minBalance 10 ends up showing
			// the start label.
			showStartButton();

			updateLowBalanceStatus();

			// The background is chosen from the final label text, so it matches whatever the
			// overrides above left.
			if ("开始接单".equals(workStatusButton.getText().toString())) {
				if (android.os.Build.VERSION.SDK_INT >= 16)
					workStatusButton.setBackground(getResources().getDrawable(
							R.drawable.button_bg_small_cui));
				else
					workStatusButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.button_bg_small_cui));
			} else {
				if (android.os.Build.VERSION.SDK_INT >= 16)
					workStatusButton.setBackground(getResources().getDrawable(
							R.drawable.button_bg_small_cu_jiedani));
				else
					workStatusButton
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.button_bg_small_cu_jiedani));
			}

		}

	}

	private void updateLowBalanceStatus() {
		// The comparison is strict, so a balance equal to minBalance keeps the status label.
		if (balance < app.appState.minBalance) {

			workStatusButton.setText("开始接单");
			workStatusButton.setTextColor(Color.parseColor("#ffffff"));

			offWorkButton.setVisibility(View.GONE);
		}
	}

	TextView checkAgentText;
	TextView agentInfoText;
	RelativeLayout agentContainer;

	/**
	 * Both handlers are field initializers, so they exist before onCreate passes workHandler to
	 * the position checker.
	 */
	private Handler workHandler = new MainMessageHandler(this);

	private Handler uiHandler = new OrderInfoHandler(this);

	protected void openIncome() {
		((MainAct) context).leftMenuFragment.pageTitle = "收入明细";
		((MainAct) context).leftMenuFragment.showTitle = false;
		((MainAct) context).leftMenuFragment.pageUrl = "http://www.driver-portal.example/m/w/income.php?source=ZD";
		((MainAct) context).leftMenuFragment.menuState = 1;
		((MainAct) context).leftMenuFragment.showHomeFragment();
	}

	protected void openOrderList() {
		Intent i = new Intent(getActivity(), TabOrder.class);
		// The static tab index is set before the activity starts, so TabOrder opens on tab 1.
		TabOrder.currentTab = 1;
		getActivity().startActivity(i);
		getActivity().overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}

	final void returnToMain() {
		mainActivity.leftMenuFragment.openSettings();
	}

	protected void createOrder() {
		// Creating a new order is refused while any unfinished order exists.
		if (app.appState.unfinishedOrderCount > 0) {
			DriverUtils.showLongToast(getActivity(), "您有未完成订单，不能再次创建订单");
		} else {
			OrderHelper.openOrderAdd(mainActivity, context, app);
		}
	}

	protected void toggleWork() {
		String toWork = "Y";
		// The checks run in a fixed order: certification first, then balance, and only then the
		// status toggle; each failed check shows its own dialog and changes nothing.
		if (!app.appState.certified.equals(toWork)) {
			new AlertDialog.Builder(context).setTitle("提示")
					.setMessage(app.appState.certifyTip)
					.setPositiveButton("立即认证", new RealNameAuthDialogListener(this))
					.setNegativeButton("再看看", null).setCancelable(false)
					.create().show();
		} else if (balance < app.appState.minBalance) {
			new AlertDialog.Builder(context).setTitle("提示")
					.setMessage(app.appState.lowBalanceTip)
					.setNegativeButton("立即充值", new ChargeDialogListener(this))
					.setPositiveButton("知道了", null).setCancelable(false)
					.create().show();
		} else {
			// Marks the change as manual before the status is written.
			app.appState.statusSource = "manual";
			// WORKING and ONLINE both go OFFLINE (notification 300), and OFFLINE goes ONLINE
			// (notification 200); any other status changes nothing but still refreshes the UI and
			// restarts the listener service.
			if (app.getAppState().getDriverStatus().equals("WORKING")
					|| app.getAppState().getDriverStatus().equals("ONLINE")) {
				app.appState.changeDriverStatus(context, tag, "OFFLINE");
				DriverUtils.showOrderNotification(context, app,
						300, "");
				speak("停止接单了。");
			} else if (app.getAppState().getDriverStatus().equals("OFFLINE")) {
				app.appState.changeDriverStatus(context, tag, "ONLINE");
				updateStatusDisplay();
				DriverUtils.showOrderNotification(context, app,
						200, "");
				speak("开始接单了。");
			}
			refreshStatusUi();
			refreshPosition();
			DriverUtils.startListenerService(context);
		}
	}

	private void speak(String words) {
		// Any exception from the speech player is caught, so a speech failure does not stop the
		// status change.
		try {
			BaiDuPlayer.getIntance().play(words);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void openOrders() {
		mainActivity.leftMenuFragment.showOrdersFragment();
	}

	protected void loadDriverInfoIfNeeded() {
		// A fetch starts only while loaded is false; results set it through onCoreMsg.
		if (!loaded) {
			app.appState.threadPool.execute(new ProfileFetchTask(this));
		}
	}

	protected void refreshPosition() {
		// The sub-text shows the updating label until the position checker reports back.
		workStatusSubText.setText("更新中...");
		positionUpdater.startCheck();
	}

	protected void startLocating() {
		posDetailText.setText("正在更新，请稍等...");
		posText.setText("...");
		// The client is started only if it is not already running, and a location request is made
		// on every call.
		if (!app.appState.locationClient.isStarted()) {
			app.appState.locationClient.start();
		}
		app.appState.locationClient.requestLocation();
	}

	private BroadcastReceiver statusReceiver = new StatusBroadcastReceiver(this);

	View.OnClickListener clickListener = new MainClickListener(this);

	Handler delayHandler = new AnnouncementHandler(this);

	private TextView infoFeeText;
	/**
	 * statusTask and loadDriverInfoTask are the two tasks that each onResume runs on the thread
	 * pool.
	 */
	private Runnable statusTask = new InfoFetchTask(this);

	protected void goOffline() {
		// Unlike toggleWork, this skips the certification and balance checks and plays no speech.
		app.appState.statusSource = "manual";
		app.appState.changeDriverStatus(context, tag, "OFFLINE");
		DriverUtils.showOrderNotification(context, app,
				300, "");

		refreshStatusUi();

		DriverUtils.startListenerService(context);
	}

	/**
	 * errorHandler receives what=1001 messages with the error text from handleAbnormalResult.
	 */
	Handler dataHandler = new StatusTimeoutHandler(this), errorHandler = new ToastMessageHandler(
			this);


	public void updatePendingOrders() {
		// Exceptions from the view calls are caught, so the banner can also be updated safely
		// before the views exist. For example, a count of 2 shows the banner with the number 2 in
		// its text.
		try {
			if (app.appState.unfinishedOrderCount > 0) {
				pendingOrderContainer.setVisibility(View.VISIBLE);
				pendingOrderText.setText("您有" + app.appState.unfinishedOrderCount + "个待服务的订单");
			} else {

				pendingOrderContainer.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateOngoingOrders() {
		try {
			// Zero or a negative count hides the banner; this method sets no text.
			if (ongoingCount > 0) {
				ongoingOrderContainer.setVisibility(View.VISIBLE);
			} else {
				ongoingOrderContainer.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateParkingOrders() {
		try {
			// This runs from onResume and from refreshStatusUi, so the reserve banner follows each
			// status refresh.
			if (app.appState.reserveOrderCount > 0) {
				parkingOrderContainer.setVisibility(View.VISIBLE);
				parkingOrderText.setText("预约大厅有" + app.appState.reserveOrderCount + "个待接订单");
			} else {
				parkingOrderContainer.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Runnable refreshTask = new PendingOrderPushTask(this);
	ResultListener coreListener = new OrderListCallback(this);

	Runnable reloadTask = new OrderUploadTask(this);

	Runnable loadDriverInfoTask = new EarningsFetchTask(this);

	/**
	 * Assigned in initViews; the small-order row starts hidden.
	 */
	TextView smallOrderText;

	/**
	 * Built in onViewCreated for each new view.
	 */
	AlertDialog newNoticeDialog;

}
