/*
 * Drives the driver's home screen: work status, location, balance and order counts, rows for
 * pending and booked orders, membership, and an advert slideshow and dialog. onCreate caches the
 * host activity, the application and a StatusUpdater. onViewCreated binds the views and fills them
 * from the partner config cached in PreferenceStore. onResume registers a status receiver, starts
 * refresh tasks on the shared executor and posts delayed work to mainHandler. Server results
 * arrive in onCoreMsg, which copies the partner config into the shared mainApp.appData, saves it,
 * and sends messages to the handlers so the views update. The start and stop buttons change the
 * work status in appData and report each change.
 */
package com.gallano.djdriver.cui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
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
import android.widget.Toast;

import com.gartetia.taxi.core.CoreListener;
import com.gartetia.taxi.core.CoreMessage;
import com.gartetia.taxi.core.djentity.CEDJDataBox;
import com.gartetia.taxi.core.djentity.CEDJPartnerConfig;
import com.gartetia.taxi.core.entity.AdInfo;
import com.gartetia.taxi.core.entity.CECheckin;
import com.gallano.djdriver.activity.AccountCenter;
import com.gallano.djdriver.activity.GuideActivity;
import com.gallano.djdriver.activity.LoginType;
import com.gallano.djdriver.activity.SendOrderAct;
import com.gallano.djdriver.activity.TabOrder;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.entity.DialogHelper;
import com.gallano.djdriver.entity.OrderInfo;
import com.gallano.djdriver.location.LocationHelper;
import com.gallano.djdriver.manager.ActivityTitleHelper;
import com.gallano.djdriver.manager.OrderLauncher;
import com.gallano.djdriver.manager.StatusUpdater;
import com.gallano.djdriver.util.PreferenceStore;
import com.gallano.djdriver.util.PromoHelper;
import com.gallano.djdriver.util.ProtocolChecker;
import com.gallano.djdriver.widget.SlideShowView;
import com.gallano.djdriver.widget.SlideShowYuanView;
import com.gallano.djmb.R;
import com.baidu.tts.sample.BaiDuPlayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implementing CoreListener lets this fragment receive server results through onCoreMsg. Many
 * helper objects get this fragment in their constructor so they can reach its package-visible
 * fields and methods.
 */
public class MainFrag extends Fragment implements CoreListener {

	/**
	 * Passed as the caller argument to every setWorkStatus call made here.
	 */
	private final String tag = this.getClass().getSimpleName();
	
	private int pendingState = -1;
	

	Context context;
	MainApp mainApp;

	LocationHelper locationHelper;

	// 显示待服务的订单等信息
	private View pendingOrderAll;
	private TextView pendingOrderInfo;
	private View ongoingOrderAll;
	private TextView ongoingOrderInfo;
	private View parkingOrderAll;
	private TextView parkingOrderInfo;

	// 小单
	View xiaodanAll;
	TextView xiaodanInfo;
	View sendOrderAll;

	private TextView modeInfo;
	private View modeAll;

	TextView titleRightText;
	ImageView titleRightImage;
	private TextView workStatusText;
	private TextView workStatusSubText;
	private TextView workStatusCircle;
	private ImageView workStatusImage;
	private TextView workStatusOffWork;
	private TextView onlineTimeText;
	private TextView sendOrderText;
	TextView ydayDaijiaText;
	TextView ydayZhangdanText;
	TextView ydayYaoqingText;
	TextView membersText;
	ImageView membersImage;
	private ImageView showInfoImage;

	private TextView xinxifeeInfo;

	// 是否显示信息费的布局，当没有数据时隐藏
	private View xinxifeeAllView;
	private CheckBox jsDriverCheckBox;

	AlertDialog noticeDialog;
	SlideShowView slideShowView;
	SlideShowYuanView slideShowYuanView;
	Dialog adDialog;

	private StatusUpdater statusUpdater;

	double orderInvite2;
	double sendOrderIncome;
	private String pendingProtocol;

	RelativeLayout dailiAll;
	TextView checkDailiText;
	TextView dailiInfoText;

	IntentFilter statusIntentFilter;

	TextView infoMoneyText;
	TextView moneyText;
	TextView todayOrderNumText;
	TextView posText;
	TextView posDetailText;

	OrderInfo orderInfo = new OrderInfo();
	WorkStatusFrag workStatusFrag = new WorkStatusFrag();

	/**
	 * What codes for messages sent to mainHandler: msgInfo carries the config's info, msgBridge
	 * its begin_bridge, msgAgent the zdAgentMsg, and msgStatus carries no object.
	 */
	private final int msgInfo = 41;
	private final int msgAgent = 43;
	private final int msgBridge = 40;
	private final int msgStatus = 42;
	@SuppressWarnings("unused")
	private final int msgUnused = 31;

	/**
	 * Filled from the config's orders field in onCoreMsg and shown by refreshOrderStats.
	 */
	private int orderCount = 0;

	MainAct mainAct;

	/**
	 * Local copy of the driver's money, set from appData.getMoney() in bindViews and from mMoney
	 * in onCoreMsg. refreshStartButtonLowBalance and toggleWorkStatus compare it with
	 * appData.maxMoney.
	 */
	private double balance = 0;

	/**
	 * Both income strings stay "-" until updateIncome copies in the server values.
	 */
	String todayIncome = "-";
	private String orderInvite = "-";

	/**
	 * Set from the config's checkin flag and by a successful check-in; while true,
	 * checkRegistration sends nothing.
	 */
	boolean checkedIn = false;

	/**
	 * refreshOngoingOrders shows the ongoing-order row only when this is above zero.
	 */
	int ongoingCount = 0;

	DisplayImageOptions displayOptions;
	int subNum = 0;

	/**
	 * showAd opens the advert dialog only when this list is non-empty, and shows a toast
	 * otherwise.
	 */
	ArrayList<AdInfo> adList = new ArrayList<AdInfo>();

	/**
	 * These helpers are built when the fragment is constructed, before onCreate has set context,
	 * mainApp or mainAct.
	 */
	Runnable initialSyncTask = new PartnerSyncTask(this);

	CoreListener coreListener = new PartnerCoreListener(this);

	Runnable statusSyncTask = new StatusSyncTask(this);

	Runnable orderRefreshTask = new OrderRefreshTask(this);

	private Runnable locationRefreshTask = new LocationRefreshTask(this);

	/**
	 * Given to StatusUpdater as its callback handler; handleProtocol also sends it message 310.
	 */
	private Handler partnerHandler = new PartnerHandler(this);

	private Handler mainHandler = new MainHandler(this);

	Handler refreshHandler = new RefreshHandler(this);

	/**
	 * Registered in onResume and unregistered in onPause with statusIntentFilter, so it receives
	 * broadcasts only while the fragment is resumed.
	 */
	private BroadcastReceiver statusReceiver = new StatusReceiver(this);

	View.OnClickListener clickListener = new MainClickListener(this);

	Handler uiHandler = new UiHandler(this);

	Handler toastHandler = new ToastHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this.getActivity();
		mainAct = (MainAct) this.getActivity();
		mainApp = (MainApp) this.getActivity().getApplication();

		locationHelper = new LocationHelper(context);

		statusUpdater = new StatusUpdater(mainApp, context, partnerHandler);

		// Four actions are listed. onCoreMsg broadcasts driver_status_update_action itself, so
		// this fragment's own receiver gets it whenever the fragment is resumed.
		statusIntentFilter = new IntentFilter();
		statusIntentFilter.addAction("position_update_action");
		statusIntentFilter
				.addAction("position_update_failed_action");
		statusIntentFilter.addAction("driver_status_update_action");
		statusIntentFilter.addAction("driver_status_update_fail");


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

			// Inflated without attaching to the container; views are looked up later in
			// onViewCreated.
			return inflater.inflate(R.layout.frag_main, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Registration happens on each resume and is undone on each pause, so registrations never
		// pile up across resumes.
		context.registerReceiver(statusReceiver, statusIntentFilter);

		refreshWorkButton();

		// Both refresh tasks run on the shared executor, off this thread.
		mainApp.appData.executor.execute(orderRefreshTask);
		mainApp.appData.executor.execute(locationRefreshTask);

		// Start location after 3000 ms when a position text is already cached and after 9000 ms
		// when pos is empty. With a cached position, the detail line prefers posDetail and falls
		// back to pos. Example: pos "A", posDetail empty, shows "A" on both lines and posts the
		// start after 3000 ms.
		int startDelay = 3000;
		if (TextUtils.isEmpty(mainApp.appData.getLocationInfo().pos)) {
			startDelay = 9000;
		} else {
			if (!TextUtils.isEmpty(mainApp.appData.getLocationInfo().posDetail)) {
				posDetailText.setText(mainApp.appData.getLocationInfo().posDetail);
			} else {
				posDetailText.setText(mainApp.appData.getLocationInfo().pos);
			}
			posText.setText(mainApp.appData.getLocationInfo().pos);
		}
		mainHandler.postDelayed(new LocationStartTask(this), startDelay);

		// showPromo is a one-shot flag; clearing it before the check keeps later resumes from
		// repeating the promo check.
		if (mainApp.appData.showPromo) {
			mainApp.appData.showPromo = false;

			PromoHelper.check(mainApp, context, false);
		}

		// syncStarted lives in appData rather than in this fragment, so recreating the fragment
		// does not schedule the initial sync again.
		if (!mainApp.appData.syncStarted) {
			mainApp.appData.syncStarted = true;
			mainHandler.postDelayed(new InitialSyncTask(this), 1 * 1000);
		}

		// The order rows are refreshed right away from the cached counts, then again by
		// PendingRefreshTask one second later.
		refreshPendingOrders();
		refreshParkingOrders();
		mainHandler.postDelayed(new PendingRefreshTask(this), 1000);

		// The activity's dialog is dismissed on resume unless keepDialog is set. keepDialog holds
		// for a single resume and is then cleared.
		if (mainAct.dialog != null && !mainApp.getAppData().keepDialog) {
			if (mainAct.dialog.isShowing()) {
				mainAct.dialog.dismiss();
			}
		}

		if (mainApp.getAppData().keepDialog) {
			mainApp.getAppData().keepDialog = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Runs after the work-status branches in refreshWorkButton. When auditStatus is not "Y" it
	 * forces the label back to 开始接单, whatever the status.
	 */
	private void refreshStartButtonState() {
		if (!mainApp.appData.auditStatus.equals("Y")) {
			workStatusCircle.setText("开始接单");
			workStatusCircle.setTextColor(Color.parseColor("#ffffff"));
			workStatusOffWork.setVisibility(View.GONE);
			return;
		}
	}

	/**
	 * Shows the template name, or a fixed default label when the name is empty. It asks the server
	 * for a template when template_id is empty, and reveals the mode row that bindViews hides.
	 */
	final void refreshModeText() {
		if (!TextUtils.isEmpty(mainApp.getAppData().user.name)) {
			modeInfo.setText("当前使用计费模板：" + mainApp.getAppData().user.name);
		} else {
			modeInfo.setText("当前使用计费模板：计费规则1");
		}
		if (TextUtils.isEmpty(mainApp.getAppData().user.template_id)) {
			requestTemplate();
		}
		modeAll.setVisibility(View.VISIBLE);
	}

	/**
	 * The request map holds only the user's token under "uid". The request object and the map are
	 * handed to TemplateRequestTask on the executor.
	 */
	private void requestTemplate() {
		HashMap sendMap = new HashMap();
		sendMap.put("uid", mainApp.appData.user.mToken);
		RequestTemplateR request = new RequestTemplateR(this);
		mainApp.appData.executor.execute(new TemplateRequestTask(this, request, sendMap));
	}

	@Override
	public void onPause() {
		super.onPause();

		// Matches the registration in onResume; both slideshows are stopped while the fragment is
		// not visible.
		context.unregisterReceiver(statusReceiver);

		slideShowView.stop();
		slideShowYuanView.stop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Found before bindViews because bindViews calls refreshOrderStats, which sets this view's
		// visibility.
		xinxifeeAllView = view.findViewById(R.id.xinxifei_all);
		// 图片显示选项初始化
		initImageOptions();
		// The advert dialog is built before ActivityTitleHelper.init, which receives it.
		initAdDialog();
		bindViews(view);

		ActivityTitleHelper.init(this, context, view, adDialog);

		view.findViewById(R.id.title_all).setBackgroundColor(
				Color.parseColor("#ffffff"));
		((TextView) view.findViewById(R.id.title_mid_text)).setTextColor(Color
				.parseColor("#282828"));
		((TextView) view.findViewById(R.id.title_mid_text)).setText("代驾咪表");
		((TextView) view.findViewById(R.id.title_mid_text))
				.setVisibility(View.GONE);

		// Built but not shown here; it cannot be cancelled, so the positive button's
		// NoticeClickListener is its exit.
		noticeDialog = new AlertDialog.Builder(context)
				.setTitle(MainApp.appName + "新公告").setMessage("公告")
				.setPositiveButton("查看", new NoticeClickListener(this))
				.setCancelable(false).create();

		// Runs after bindViews because it writes to the work-status views bound there.
		refreshWorkStatus();

		view.findViewById(R.id.check).setOnClickListener(
				new CheckClickListener(this));

		// Fills membership and posts info and bridge messages from the last saved config, before
		// any fresh server result.
		loadPartnerConfig();

		slideShowView.setdata(mainApp.getAppData().adImages, displayOptions);
	}

	private void initImageOptions() {

		// The load drawable is used while loading, for an empty URI and on failure; images are
		// cached in memory and on disk, and EXIF orientation is applied.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.load)
				.showImageForEmptyUri(R.drawable.load)
				.showImageOnFail(R.drawable.load).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}

	/**
	 * Reads the raw JSON that onCoreMsg saved on a successful config response. Only a stored code
	 * of 200 is applied. Any exception, such as one from missing or malformed content, is printed
	 * and the views keep their defaults.
	 */
	private void loadPartnerConfig() {
		String content = PreferenceStore.load(context);
		try {
			JSONObject jobj = new JSONObject(content);
			int code = jobj.getInt("code");

			CEDJDataBox box = new CEDJDataBox();
			if (code == 200) {
				box.mPartnerConfig = new CEDJPartnerConfig();
				box.mPartnerConfig.initWithJson(jobj);

				// is_zdvip picks the membership image and text. Example: end_vip_time 5 gives
				// "会员剩余5天", and a non-member sees "成为会员".
				if (box.mPartnerConfig.is_zdvip) {
					membersImage.setImageResource(R.drawable.goumai_after);
					membersText.setText("会员剩余"
							+ box.mPartnerConfig.end_vip_time + "天");
				} else {
					membersImage.setImageResource(R.drawable.goumai_before);
					membersText.setText("成为会员");
				}

				mainApp.getAppData().inviteLink = box.mPartnerConfig.invite_link;

				// Sends the same info and bridge messages that onCoreMsg sends for a fresh config,
				// but not the agent or status messages.
				Message msg1 = new Message();
				msg1.what = msgInfo;
				msg1.obj = box.mPartnerConfig.info;
				mainHandler.sendMessage(msg1);

				Message msg2 = new Message();
				msg2.what = msgBridge;
				msg2.obj = box.mPartnerConfig.begin_bridge;
				mainHandler.sendMessage(msg2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up views and attaches the single shared clickListener to every clickable view. It also
	 * sets starting visibility: the xiaodan, send-order and mode rows begin hidden.
	 */
	private void bindViews(View view) {
		view.findViewById(R.id.yday_daijia_lay).setOnClickListener(
				clickListener);

		// 广告页
		titleRightText = (TextView) view
				.findViewById(R.id.title_right_text);
		titleRightText.setVisibility(View.GONE);
		titleRightText.setOnClickListener(clickListener);

		titleRightImage = (ImageView) view.findViewById(R.id.title_right);
		titleRightImage.setVisibility(View.VISIBLE);
		titleRightImage.setScaleType(ImageView.ScaleType.FIT_XY);
		titleRightImage.setImageResource(R.drawable.ad_before);
		titleRightImage.setOnClickListener(clickListener);

		moneyText = (TextView) view.findViewById(R.id.money);
		onlineTimeText = (TextView) view.findViewById(R.id.online_time);
		todayOrderNumText = (TextView) view.findViewById(R.id.today_order_num);

		// 余额
		balance = mainApp.appData.getMoney();

		posText = (TextView) view.findViewById(R.id.pos);
		posDetailText = (TextView) view.findViewById(R.id.pos_detail);

		// 顺风单
		sendOrderText = (TextView) view.findViewById(R.id.send_order);
		sendOrderText.setOnClickListener(clickListener);

		workStatusImage = (ImageView) view.findViewById(R.id.work_status_iv);
		workStatusText = (TextView) view.findViewById(R.id.work_status);
		workStatusSubText = (TextView) view.findViewById(R.id.work_status_sub);
		workStatusSubText.setText("");

		workStatusCircle = (TextView) view
				.findViewById(R.id.work_status_circle);
		workStatusCircle.setOnClickListener(clickListener);
		
		infoMoneyText = (TextView) view.findViewById(R.id.info_money);

		// 状态
		workStatusOffWork = (TextView) view
				.findViewById(R.id.work_status_offwork);
		workStatusOffWork.setOnClickListener(clickListener);

		slideShowView = (SlideShowView) view.findViewById(R.id.slideshowView);

		// 定位信息和在线信息的显示
		view.findViewById(R.id.work_status_refresh).setOnClickListener(
				clickListener);
		view.findViewById(R.id.loc_start).setOnClickListener(clickListener);
		view.findViewById(R.id.loc_all).setOnClickListener(clickListener);
		view.findViewById(R.id.status_all).setOnClickListener(clickListener);
		// 信息费
		view.findViewById(R.id.xinxifee_charge).setOnClickListener(
				clickListener);
		// 创建订单
		view.findViewById(R.id.create_order).setOnClickListener(clickListener);
		// 参数设置
		view.findViewById(R.id.param_set).setOnClickListener(clickListener);
		view.findViewById(R.id.online_money_all).setOnClickListener(
				clickListener);

		xinxifeeInfo = (TextView) view.findViewById(R.id.xinxifee_info);

		// 待服务的订单
		pendingOrderAll = view.findViewById(R.id.pending_order_all);
		pendingOrderInfo = (TextView) view.findViewById(R.id.pending_order_info);
		view.findViewById(R.id.pending_order_go).setOnClickListener(
				clickListener);

		// 正在服务的订单
		ongoingOrderAll = view.findViewById(R.id.ongoing_order_all);
		ongoingOrderInfo = (TextView) view
				.findViewById(R.id.ongoing_order_info);
		view.findViewById(R.id.ongoing_order_go).setOnClickListener(
				clickListener);
		view.findViewById(R.id.money_up_lay).setOnClickListener(clickListener);
		view.findViewById(R.id.today_order_num_lay).setOnClickListener(
				clickListener);
		view.findViewById(R.id.info_money_lay).setOnClickListener(
				clickListener);

		// 预约大厅的订单
		parkingOrderAll = view.findViewById(R.id.parking_order_all);
		parkingOrderInfo = (TextView) view.findViewById(R.id.parking_order_info);
		view.findViewById(R.id.parking_order_go).setOnClickListener(
				clickListener);

		// 小单相关
		xiaodanAll = view.findViewById(R.id.xiaodan_all);
		xiaodanAll.setVisibility(View.GONE);
		xiaodanInfo = (TextView) view.findViewById(R.id.xiaodan_info);

		// 顺风接单
		sendOrderAll = view.findViewById(R.id.sendorder_all);
		sendOrderAll.setVisibility(View.GONE);
		view.findViewById(R.id.sendorder_check)
				.setOnClickListener(clickListener);

		modeAll = view.findViewById(R.id.mode_all);
		modeAll.setVisibility(View.GONE);

		modeInfo = (TextView) view.findViewById(R.id.mode_info);
		view.findViewById(R.id.to_param_set).setOnClickListener(clickListener);

		view.findViewById(R.id.zhuanqian_tv).setOnClickListener(clickListener);

		// Called after every view these two methods touch has been bound above.
		refreshWorkButton();

		refreshOrderStats();

		jsDriverCheckBox = (CheckBox) view.findViewById(R.id.js_driver_cb);
		// On channel 2 the checkbox is hidden, though its change listener is still attached below.
		if (MainApp.channel == 2) {
			jsDriverCheckBox.setVisibility(View.GONE);
		}
		jsDriverCheckBox.setOnCheckedChangeListener(new WorkCheckedListener(
				this));

		dailiAll = (RelativeLayout) view.findViewById(R.id.daili_all);
		checkDailiText = (TextView) view.findViewById(R.id.check_daili);
		dailiInfoText = (TextView) view.findViewById(R.id.daili_info);

		// 顺风单接单
		sendOrderAll = view.findViewById(R.id.sendorder_all);

		// 初始化昨日相关的数据
		ydayDaijiaText = (TextView) view.findViewById(R.id.yday_daijia_tv);
		ydayZhangdanText = (TextView) view.findViewById(R.id.yday_zhangdan_tv);
		ydayYaoqingText = (TextView) view.findViewById(R.id.yday_yaoqing_tv);

		membersText = (TextView) view.findViewById(R.id.members_tv);
		membersImage = (ImageView) view.findViewById(R.id.members_im);

		showInfoImage = (ImageView) view.findViewById(R.id.show_info);
		showInfoImage.setOnClickListener(clickListener);

		// 会员
		view.findViewById(R.id.huiyuan).setOnClickListener(clickListener);
		view.findViewById(R.id.account_lay).setOnClickListener(clickListener);
	}

	/**
	 * Posting to mainHandler defers the VIP refresh to that handler's thread instead of running it
	 * on the caller's thread.
	 */
	private void scheduleRefresh() {

		mainHandler.post(new VipRefreshTask(this));
	}

	/**
	 * Online time is divided by 3600 and shown with two decimals. Example: 5400 gives "1.50". The
	 * fee row shows only when moneyMsg is non-empty.
	 */
	final void refreshOrderStats() {
		todayOrderNumText.setText("" + orderCount);
		onlineTimeText.setText(String.format("%.2f",
				((float) mainApp.getAppData().onlineTime / 3600f)));

		// 有数据才显示
		if (!TextUtils.isEmpty(mainApp.getAppData().moneyMsg)) {
			xinxifeeAllView.setVisibility(View.VISIBLE);
			xinxifeeInfo.setText(mainApp.getAppData().moneyMsg);
		} else {
			xinxifeeAllView.setVisibility(View.GONE);
		}

		infoMoneyText.setText("" + mainApp.appData.getMoney());
		infoMoneyText.setTypeface(MainApp.numberTypeface);
	}

	// 处理接口回调结果
	@Override
	public void onCoreMsg(CoreMessage cm) {
		// Dispatches on the message type. The branches for types 424, 449 and 448 act only on code
		// 200, apart from the 8010 branch.
		if (cm.type == 424) {
			if (cm.code == 200) {
				// The raw JSON is cached only when non-empty; loadPartnerConfig parses it on the
				// next view creation.
				if (!TextUtils.isEmpty(cm.json)) {
					PreferenceStore.save(context, cm.json);
				}

				CEDJDataBox box = (CEDJDataBox) cm.data;
				// With no new promotions, the previous title and url are kept from the saved
				// config. Further down, the saved promotion count is added to the new one.
				// Example: 2 new and 3 saved gives 5, and that sum is what savePartnerConfig
				// stores.
				if (box.mPartnerConfig.mNewPromotions <= 0) {
					box.mPartnerConfig.mTitle = mainApp.getAppData().getPartnerConfig().mTitle;
					box.mPartnerConfig.mUrl = mainApp.getAppData().getPartnerConfig().mUrl;
				}

				mainApp.appData.alertMsg = box.mPartnerConfig.alert_msg;
				checkedIn = box.mPartnerConfig.checkin;
				mainApp.appData.endVipTime = box.mPartnerConfig.end_vip_time;
				mainApp.appData.isZdVip = box.mPartnerConfig.is_zdvip;
				scheduleRefresh();
				mainApp.appData.chargeMsg = box.mPartnerConfig.charge_msg;
				mainApp.appData.zdCardUrl = box.mPartnerConfig.zd_card_url;
				// Both reason lists are stored as new ArrayList instances built from the config's
				// lists.
				mainApp.appData.cancelReasons = new ArrayList<>(
						box.mPartnerConfig.cancel_reasons);
				mainApp.appData.parkingCancelReasons = new ArrayList<>(
						box.mPartnerConfig.parking_cancel_reasons);

				// Contact fields are optional; when contact is null, the previous contact values
				// in appData stay.
				if (box.mPartnerConfig.contact != null) {
					mainApp.appData.contactName = box.mPartnerConfig.contact.name;
					mainApp.appData.contactTime = box.mPartnerConfig.contact.time;
					mainApp.appData.contactPhone = box.mPartnerConfig.contact.phone;
				}

				mainApp.appData.zdAgentMsg = box.mPartnerConfig.zd_agent_msg;
				box.mPartnerConfig.mNewPromotions += mainApp.getAppData().getPartnerConfig().mNewPromotions;

				// Three messages go to mainHandler in order: agent, info, bridge.
				Message msg = new Message();
				msg.what = msgAgent;
				msg.obj = mainApp.appData.zdAgentMsg;
				mainHandler.sendMessage(msg);

				Message msg1 = new Message();
				msg1.what = msgInfo;
				msg1.obj = box.mPartnerConfig.info;
				mainHandler.sendMessage(msg1);

				Message msg2 = new Message();
				msg2.what = msgBridge;
				msg2.obj = box.mPartnerConfig.begin_bridge;
				mainHandler.sendMessage(msg2);

				mainApp.getAppData().onlineTime = box.mPartnerConfig.mOnlineTime;
				mainApp.getAppData().saveOnlineTime(context);
				mainApp.getAppData().savePartnerConfig(context, box.mPartnerConfig);

				orderCount = box.mPartnerConfig.orders;

				// balance mirrors the saved money, so later balance checks use the fresh value.
				mainApp.getAppData().saveMoney(context, box.mPartnerConfig.mMoney);

				balance = box.mPartnerConfig.mMoney;
				mainApp.getAppData().saveScore(context, box.mPartnerConfig.mScore);
				mainApp.getAppData().saveTotalIncome(context, box.mPartnerConfig.mTotalIncome);
				mainApp.getAppData().saveIncome(context, box.mPartnerConfig.mIncome);
				mainApp.getAppData().saveLevel(context, box.mPartnerConfig.mLevel);

				mainApp.getAppData().inviteLink = box.mPartnerConfig.invite_link;
				mainApp.appData.minMoney = box.mPartnerConfig.min_money;
				mainApp.appData.moneyMsg = box.mPartnerConfig.money_msg;
				// auditStatus gates toggleWorkStatus and refreshStartButtonState.
				mainApp.appData.auditStatus = box.mPartnerConfig.audit_status;
				mainApp.appData.zdMsg = box.mPartnerConfig.zd_msg;
				mainApp.appData.zdAgent = box.mPartnerConfig.zd_agent;
				mainApp.appData.ptMsg = box.mPartnerConfig.pt_msg;
				mainApp.appData.zdIncome = box.mPartnerConfig.zd_income;
				mainApp.appData.zdIncomeUrl = box.mPartnerConfig.zd_income_url;
				mainApp.appData.cancelOrderMsg = box.mPartnerConfig.cancel_order_msg;
				mainApp.appData.maxMoney = box.mPartnerConfig.max_money;

				// 协议
				handleProtocol(box.mPartnerConfig.protocol);
				mainApp.appData.user.template_id = box.mPartnerConfig.template_id;
				mainApp.appData.user.name = box.mPartnerConfig.name;

				mainApp.appData.bikan = box.mPartnerConfig.bikan;

				// After the status message, driver_status_update_action is broadcast; this
				// fragment's receiver gets it if it is registered.
				Message msg3 = new Message();
				msg3.what = msgStatus;
				mainHandler.sendMessage(msg3);

				Intent intent = new Intent("driver_status_update_action");
				context.sendBroadcast(intent);

				subNum = box.mPartnerConfig.sub_num;

				refreshHandler.sendEmptyMessage(0);

			} else {
				// Any code other than 200 for this type sends empty message 1 to mainHandler.
				mainHandler.sendEmptyMessage(1);

			}
		} else if (cm.type == 449) {
			if (cm.code == 200) {
				handleCheckin((CECheckin) cm.data);
			}
		} else if (cm.type == 448) {
			if (cm.code == 200) {
				updateIncome((CEDJDataBox) cm.data);
			} else if (cm.code == 8010) { // invalid user
				handleInvalidUser(cm);
			}
		} else if (cm.type == 453) {
			handleTemplateSelected(cm);
		} else if (cm.type == 462) {
			handleTemplateResult(cm);
		}
	}

	/**
	 * Login state is cleared on every call. The rest runs only once, guarded by
	 * is_invalid_user_handled in app_settings: go OFFLINE, refresh, turn off auto login, set the
	 * guard, broadcast invalid_user_action, open LoginType, then report 8010. commit writes each
	 * flag synchronously.
	 */
	private void handleInvalidUser(CoreMessage cm) {
		mainApp.getAppData().setLoginState(mainApp.getApplicationContext(), false);

		SharedPreferences sp = context.getSharedPreferences("app_settings", 0);
		if (sp.getBoolean("is_invalid_user_handled", false)) {
			return;
		}

		mainApp.getAppData().setWorkStatus(context, tag, "OFFLINE");
		DialogHelper.refresh(context);

		sp.edit().putBoolean("is_auto_login", false).commit();
		sp.edit().putBoolean("is_invalid_user_handled", true).commit();

		Intent intent = new Intent("invalid_user_action");
		context.sendBroadcast(intent);

		Intent i = new Intent(context, LoginType.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The server's message goes to LoginType as login_out_reason.
		i.putExtra("login_out_reason", cm.msg);
		context.startActivity(i);

		DialogHelper.report(context, mainApp, 8010, "");
	}

	/**
	 * On 200 the new template_id is stored and the user saved, then a msgStatus message is sent.
	 * On any other code the server message goes to toastHandler as what 1001. msg is used only in
	 * that failure path.
	 */
	private void handleTemplateResult(CoreMessage cm) {

		Message msg = new Message();
		if (cm.code == 200) {

			CEDJDataBox box = (CEDJDataBox) cm.data;
			mainApp.getAppData().user.template_id = box.mUser.template_id;
			mainApp.getAppData().saveUser(mainApp.getApplicationContext());

			Message msg3 = new Message();
			msg3.what = msgStatus;
			mainHandler.sendMessage(msg3);
		} else {
			msg.what = 1001;
			msg.obj = cm.msg;
			toastHandler.sendMessage(msg);
		}
	}

	private void handleTemplateSelected(CoreMessage cm) {
		CEDJDataBox box = (CEDJDataBox) cm.data;
		// An empty name means the request map gets no "action" key.
		requestTemplateById(box.template_id, "");
	}

	/**
	 * Keys are added only when non-empty; uid is always present. Example: tid "7" and name "" give
	 * {template_id: "7", uid: token}. The map is sent by TemplateSaveTask on the executor.
	 */
	private void requestTemplateById(String tid, String name) {
		HashMap sendMap = new HashMap();
		if (!TextUtils.isEmpty(tid)) {
			sendMap.put("template_id", tid);
		}
		sendMap.put("uid", mainApp.appData.user.mToken);
		if (!TextUtils.isEmpty(name)) {
			sendMap.put("action", name);
		}
		Runnable setRequest = new TemplateSaveTask(this, sendMap);
		mainApp.appData.executor.execute(setRequest);
	}

	/**
	 * Only a successful check-in sets checkedIn, posts CheckinRunnable to refreshHandler and
	 * schedules the VIP refresh.
	 */
	private void handleCheckin(CECheckin checkin) {
		if (checkin.success) {
			checkedIn = true;
			refreshHandler.post(new CheckinRunnable(this, checkin));
			scheduleRefresh();
		}
	}

	/**
	 * Copies the four income values, then posts IncomeRunnable to mainHandler.
	 */
	private void updateIncome(CEDJDataBox box) {

		todayIncome = box.partnerInfo.today_income;
		orderInvite = box.partnerInfo.order_invite;
		orderInvite2 = box.partnerInfo.order_invite2;
		sendOrderIncome = box.partnerInfo.sendorder_income;

		mainHandler.post(new IncomeRunnable(this));
	}

	/**
	 * ProtocolChecker decides from the user's mobile and the protocol value. The protocol is kept
	 * for openServiceAgreement, and partnerHandler gets message 310.
	 */
	private void handleProtocol(String protocol) {
		// 需要展示协议时记下协议地址
		if (ProtocolChecker.needShow(context, mainApp.appData.user.mMobile, protocol)) {
			pendingProtocol = protocol;

			partnerHandler.sendEmptyMessage(310);
		}
	}

	/**
	 * With gpsState 1, the image, text and GPS sub-text are set. updateWorkStatusView then
	 * overwrites the image and main text for ONLINE, WORKING and OFFLINE, so the "状态正常" text
	 * survives only for other status values.
	 */
	final void refreshWorkStatus() {
		if (mainApp.appData.gpsState == 1) {
			workStatusImage.setImageResource(R.drawable.work_status_on);
			workStatusText.setText("状态正常");
			workStatusSubText.setText(mainApp.appData.gpsStateMsg);
		}

		updateWorkStatusView();
	}

	/**
	 * Status values other than the three listed leave the views unchanged.
	 */
	private void updateWorkStatusView() {
		if (mainApp.getAppData().getWorkStatus().equals("ONLINE")) {
			workStatusImage.setImageResource(R.drawable.work_status_on);
			workStatusSubText.setVisibility(View.VISIBLE);
			workStatusText.setText("空闲中");

		} else if (mainApp.getAppData().getWorkStatus().equals("WORKING")) {
			workStatusImage.setImageResource(R.drawable.work_status_busy);
			workStatusSubText.setVisibility(View.VISIBLE);
			workStatusText.setText("服务中");

		} else if (mainApp.getAppData().getWorkStatus().equals("OFFLINE")) {
			workStatusImage.setImageResource(R.drawable.work_status_off);
			workStatusSubText.setVisibility(View.GONE);
			workStatusText.setText("已下班");
		}
	}

	public void openServiceAgreement() {
		try {
			// showingAgreement is set before the page opens. The page cannot be closed and loads
			// pendingProtocol. Any exception, such as from the cast of context, is caught and
			// ignored.
			mainApp.appData.showingAgreement = true;
			((MainAct) context).pageHelper.title = "服务协议";
			((MainAct) context).pageHelper.closable = false;
			((MainAct) context).pageHelper.url = pendingProtocol;

			((MainAct) context).pageHelper.open();
		} catch (Exception e) {

		}
	}

	/**
	 * 安排广告弹窗
	 */
	protected void scheduleAdDialog() {
		// Only channel 1 shows the advert dialog, 2000 ms later through refreshHandler.
		if (MainApp.channel == 1) {
			refreshHandler.postDelayed(new AdDialogTask(this), 2000);
		}
	}

	@SuppressLint("NewApi")
	final void refreshWorkButton() {
		// getResources below needs the fragment attached, so a detached fragment returns early.
		if (!isAdded()) {
			return;
		}

		// ONLINE and WORKING both show 停止接单 and OFFLINE shows 开始接单. The audit check and the
		// low-balance check that follow can still override the label to 开始接单.
		if (mainApp.getAppData().getWorkStatus().equals("ONLINE")) {
			workStatusCircle.setText("停止接单");
			workStatusCircle.setTextColor(Color.parseColor("#ffffff"));
			workStatusOffWork.setVisibility(View.GONE);

		} else if (mainApp.getAppData().getWorkStatus().equals("WORKING")) {
			workStatusCircle.setText("停止接单");
			workStatusCircle.setTextColor(Color.parseColor("#ffffff"));
			workStatusOffWork.setVisibility(View.GONE);

		} else if (mainApp.getAppData().getWorkStatus().equals("OFFLINE")) {
			workStatusCircle.setText("开始接单");
			workStatusCircle.setTextColor(Color.parseColor("#ffffff"));
			workStatusOffWork.setVisibility(View.GONE);

		}
		updateWorkStatusView();

		onlineTimeText.setText(String.format("%.2f",
				((float) mainApp.getAppData().onlineTime / 3600f)));

		refreshParkingOrders();

		refreshStartButtonState();

		refreshStartButtonLowBalance();

		// The background follows the final label text, not the status. Example: ONLINE with
		// balance 20 and maxMoney 50 ends as 开始接单 with the button_bg_small_cui background.
		// setBackground exists only from API 16, so older versions use setBackgroundDrawable.
		if ("开始接单".equals(workStatusCircle.getText().toString())) {
			if (Build.VERSION.SDK_INT >= 16) {
				workStatusCircle.setBackground(getResources().getDrawable(
						R.drawable.button_bg_small_cui));
			} else {
				workStatusCircle.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.button_bg_small_cui));
			}
		} else {
			if (Build.VERSION.SDK_INT >= 16) {
				workStatusCircle.setBackground(getResources().getDrawable(
						R.drawable.button_bg_small_cu_jiedani));
			} else {
				workStatusCircle.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.button_bg_small_cu_jiedani));
			}
		}
	}

	// 余额不足时显示开始接单
	private void refreshStartButtonLowBalance() {
		// Example: balance 10 and maxMoney 20 force 开始接单 even while ONLINE.
		if (balance < mainApp.appData.maxMoney) {
			workStatusCircle.setText("开始接单");
			workStatusCircle.setTextColor(Color.parseColor("#ffffff"));
			workStatusOffWork.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示一个对话框
	 */
	final void showNoticeDialog() {
		// Shows appData.alertMsg in a dialog that cannot be cancelled and is closed through
		// NoticeConfirmListener.
		new AlertDialog.Builder(getActivity()).setTitle("提示")
				.setMessage(mainApp.appData.alertMsg)
				.setPositiveButton("我知道了", new NoticeConfirmListener(this))
				.setCancelable(false).create().show();
	}

	protected void openAccountCenter() {
		Intent intent = new Intent(context, AccountCenter.class);
		context.startActivity(intent);
	}

	/**
	 * Opens the advert dialog only when adverts exist and it is not already showing.
	 */
	protected void showAd() {
		if (adList.size() > 0) {
			if (adDialog != null) {
				if (!adDialog.isShowing()) {
					adDialog.show();
				}
			}
		} else {
			Toast.makeText(context, "暂无广告", Toast.LENGTH_LONG).show();
		}
	}

	protected void openGuide() {
		Intent intent = new Intent(context, GuideActivity.class);
		intent.putExtra("study", true);
		startActivity(intent);
	}

	protected void openSendOrder() {
		startActivity(new Intent(mainAct, SendOrderAct.class));
	}

	protected void openOrderTab() {
		Intent intent = new Intent(this.getActivity(), TabOrder.class);
		// The static tabIndex is set before the activity starts so TabOrder can read it; the slide
		// animation follows the start.
		TabOrder.tabIndex = 1;
		this.getActivity().startActivity(intent);
		this.getActivity().overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}

	final void refreshTabOrder() {
		mainAct.pageHelper.showOrders();
	}

	protected void createOrder() {

		// 如果有未完成的订单，提示司机
		if (mainApp.appData.pendingOrderCount > 0) {
			DialogHelper.showMessage(this.getActivity(), "您有未完成订单，不能再次创建订单");
			return;
		}

		OrderLauncher.launch(mainAct, context, mainApp);
	}

	/**
	 * 开始接单与停止接单
	 */
	protected void toggleWorkStatus() {

		// Two gates come first: an audit status other than "Y" shows zdMsg with a verify button,
		// and a balance below maxMoney shows ptMsg with a recharge button. Each gate returns
		// without changing status.
		if (!mainApp.appData.auditStatus.equals("Y")) {
			new AlertDialog.Builder(context).setTitle("提示")
					.setMessage(mainApp.appData.zdMsg)
					.setPositiveButton("立即认证", new AuthButtonListener(this))
					.setNegativeButton("再看看", null).setCancelable(false)
					.create().show();
			return;
		}

		if (balance < mainApp.appData.maxMoney) { // 余额不足
			new AlertDialog.Builder(context).setTitle("提示")
					.setMessage(mainApp.appData.ptMsg)
					.setNegativeButton("立即充值", new RechargeButtonListener(this))
					.setPositiveButton("知道了", null).setCancelable(false)
					.create().show();
			return;
		}

		mainApp.appData.workType = "manual";

		// OFFLINE turns ONLINE and reports 200; ONLINE or WORKING turns OFFLINE and reports 300.
		// Any other status value changes nothing, but the button refresh, location update and
		// DialogHelper refresh below still run.
		if (!mainApp.getAppData().getWorkStatus().equals("WORKING")
				&& !mainApp.getAppData().getWorkStatus().equals("ONLINE")) {
			if (mainApp.getAppData().getWorkStatus().equals("OFFLINE")) {
				mainApp.appData.setWorkStatus(context, tag, "ONLINE");

				this.refreshWorkStatus();

				DialogHelper.report(context, mainApp, 200, "");

				playVoice("开始接单了!");
			}
		} else {
			mainApp.appData.setWorkStatus(context, tag, "OFFLINE");

			DialogHelper.report(context, mainApp, 300, "");

			playVoice("停止接单了!");
		}

		refreshWorkButton();

		this.updateLocation();
		DialogHelper.refresh(context);
	}

	// 使用百度TTS转语音
	private void playVoice(String text) {
		// TTS errors are printed and do not interrupt the status change.
		try {
			BaiDuPlayer.getIntance().play(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void refreshOrderList() {
		mainAct.pageHelper.showOrderList();
	}

	/**
	 * 签到
	 */
	protected void checkRegistration() {
		// Registration is sent only while checkedIn is false; handleCheckin sets it on success.
		if (!checkedIn) {
			mainApp.appData.executor.execute(new RegisterTask(this));
		}
	}

	protected void updateLocation() {
		// The placeholder text stays until the update's result arrives through partnerHandler.
		workStatusSubText.setText("更新中...");
		statusUpdater.update();
	}

	/**
	 * 重新请求定位
	 */
	protected void refreshLocation() {
		posDetailText.setText("正在更新，请稍等...");
		posText.setText("...");
		// The location client is started if needed before the one-off location request.
		if (!mainApp.appData.locationClient.isStarted()) {
			mainApp.appData.locationClient.start();
		}

		mainApp.appData.locationClient.requestLocation();
	}

	/**
	 * 代驾下班
	 */
	protected void goOffline() {
		mainApp.appData.workType = "manual";
		mainApp.appData.setWorkStatus(context, tag, "OFFLINE");

		DialogHelper.report(context, mainApp, 300, "");
		refreshWorkButton();

		DialogHelper.refresh(context);
	}

	// 待服务的订单
	public void refreshPendingOrders() {
		try {
			// Example: a count of 2 shows "您有2个待服务的订单"; zero hides the row. Exceptions are
			// printed.
			if (mainApp.appData.pendingOrderCount > 0) {
				pendingOrderAll.setVisibility(View.VISIBLE);
				pendingOrderInfo.setText("您有" + mainApp.appData.pendingOrderCount + "个待服务的订单");
			} else {
				pendingOrderAll.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	// 正在代驾的订单
	public void refreshOngoingOrders() {
		try {
			if (ongoingCount > 0) {
				ongoingOrderAll.setVisibility(View.VISIBLE);
			} else {
				ongoingOrderAll.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 预约大厅的订单
	public void refreshParkingOrders() {
		try {
			// Example: 3 shows "预约大厅有3个待接订单"; zero hides the row.
			if (mainApp.appData.parkingOrderCount > 0) {
				parkingOrderAll.setVisibility(View.VISIBLE);
				parkingOrderInfo.setText("预约大厅有" + mainApp.appData.parkingOrderCount + "个待接订单");
			} else {
				parkingOrderAll.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	 /**
	  * Builds the advert dialog around a SlideShowYuanView, with a close image wired to
	  * DialogDismissListener. It needs getActivity(), so it runs from onViewCreated while
	  * attached.
	  */
	 private void initAdDialog() {
		 adDialog = new Dialog(context, R.style.NoTitleDialog);
	
		 View view = LayoutInflater.from(context).inflate(
		 R.layout.head_dialog, null);
	
		 slideShowYuanView = (SlideShowYuanView) view
		 .findViewById(R.id.slideshowView);
	
		 ImageView dimissImage = (ImageView) view
				 .findViewById(R.id.dialog_dimiss);
		 dimissImage.setOnClickListener(new DialogDismissListener(this));
	
		 adDialog.setContentView(view);
	
		 Window dialogWindow = adDialog.getWindow();
		 dialogWindow.getAttributes();
		 Display d = this.getActivity().getWindowManager().getDefaultDisplay();
		 // 获取屏幕宽、高用
		 WindowManager.LayoutParams p = dialogWindow
		 .getAttributes(); // 获取对话框当前的参数值
		 // Sized to 80% of the display. Example: 1080 by 1920 gives 864 by 1536.
		 p.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
		 p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		 dialogWindow.setAttributes(p);
		 // Back press and outside touches do not close the dialog.
		 adDialog.setCancelable(false);
		
	 }
}
