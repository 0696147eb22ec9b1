/*
 * Shows one or more incoming orders to a driver, lets the driver grab one, and keeps the device
 * awake and alerting while the offer is open. onCreate reads the serialized order from the
 * "new_order_action" extra and finishes at once if it is absent. Otherwise it calls prepareOrder,
 * showOrder and startListening, in that order. prepareOrder builds the order list that the adapter
 * and app.voicePlayer share, showOrder fills the views, and startListening sets volume, registers
 * the receiver, starts the one-second tick and takes the wake lock. Later pushes arrive through
 * onNewIntent and switch the screen to a list. exitOrder and handOver undo everything through
 * releaseResources and return to MainAct.
 */
package com.gallano.djdriver.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallano.djdriver.adapter.OrderListAdapter;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.ui.MainAct;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.util.ProtocolUtil;
import com.gallano.djmb.R;
import com.app.net.api.ResultListener;
import com.driver.info.model.BaseModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OrderEx extends Activity {
	/**
	 * Log tag; only the wake-lock acquisition logs with it.
	 */
	final String tag = this.getClass().getSimpleName();
	/**
	 * Static, so it reflects the latest instance for the whole process. It is set true at the end
	 * of startListening and false in releaseResources.
	 */
	public static boolean running = false;

	private ListView ordersList;
	private ImageView backIcon;
	Context context;
	ImageButton voiceButton; // 语音播放
	Button striveButton; // 抢单
	TextView countdownText; // 倒计时
	private TextView titleText;

	private RelativeLayout rootLayout;
	private LinearLayout orderInfoLayout;
	private LinearLayout orderExInfoLayout;

	private CheckBox agreementCheckBox; // 判断是否勾选了软件使用协议
	private TextView agreementLink; // 使用协议连接

	private TextView distanceText;
	private TextView feeText;
	private TextView oneOriginText;
	private TextView positionText;

	private TextView typeText;
	private TextView carTypeText;
	private TextView distanceExText;

	private TextView timeText;
	private TextView preorderTimeText;
	private TextView startLocText;
	private TextView endLocText;
	private TextView durationText;

	// Constants:
	private final int tickInterval = 1000;
	private final int ringTimes = 10;

	private final int stateIdle = 0;
	private final int stateNormal = 1;
	private final int stateVisit = 2;
	private final int stateBusy = 3;
	private final int stateFinished = 4;

	private final int timeoutSeconds = 15;

	/**
	 * One list instance is handed to both app.voicePlayer and orderAdapter in prepareOrder, so an
	 * order appended in onNewIntent is seen by both without copying.
	 */
	List<OrderInfo> orderList;

	MainApp app;
	private Vibrator vibrator;

	MediaPlayer newOrderPlayer;
	/**
	 * True while newOrderPlayer is sounding a new-order clip; onNewIntent checks it together with
	 * app.voicePlayer.playing so clips never overlap.
	 */
	boolean playingSound;

	int orderCount;
	private Timer tickTimer;
	private UnreportedOrderStore orderManager;
	public ProgressDialog progressDialog;
	private AudioManager audioManager;
	private SharedPreferences settings;

	/**
	 * Reset to 0 in prepareOrder; grabOrder uses it to pick which listed order gets its countdown
	 * zeroed for Drunk orders.
	 */
	public int selectedIndex; // 当前选中的订单索引
	OrderListAdapter orderAdapter; // 订单列表适配器
	/**
	 * Cleared both in prepareOrder and in releaseResources.
	 */
	boolean awaitingGrab; // 等待抢单结果的标记
	long timestamp;

	/**
	 * Null whenever no lock is held. acquireWakeLock only builds a new lock when this is null, and
	 * releaseWakeLock nulls it again.
	 */
	private PowerManager.WakeLock wakeLock = null;
	private KeyguardManager.KeyguardLock keyguardLock = null;

	@Override
	protected void onStart() {

		// onStart runs each time the activity becomes visible, so vibration restarts on every
		// return; onPause cancels it.
		vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
		// With repeat index 0 the pattern loops until cancelled: 600 ms off, then 1200 ms on, then
		// again.
		long[] pattern = { 600, 1200 }; // OFF/ON/OFF/ON...

		vibrator // 最后一个0为循环开始,-1为只执行一次
				.vibrate(pattern, 0); // 如果repeat不为-1就需要手动关闭震动

		super.onStart();
	}

	@Override
	public void onBackPressed() {
		// Back does not simply finish; it goes through exitOrder so resources are released and
		// exitTask runs.
		exitOrder();
	}

	@Override
	public void onPause() {
		super.onPause();

		if (vibrator != null)
			vibrator.cancel();

		MobclickAgent.onPause(this);

		// Polling runs only while in the foreground; onResume starts it again.
		stopPolling();
	}

	@Override
	public void onResume() {
		super.onResume();

		// startPolling cancels any earlier poll first, so repeated resumes do not stack timers.
		startPolling();

		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// releaseResources nulls tickTimer, so a non-null timer means nothing has been released
		// yet. This skips a second release after exitOrder or handOver, and skips release when
		// onCreate finished early without ever setting app or the timer.
		if (tickTimer != null)
			releaseResources();
		super.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An order whose orderId matches one already listed is ignored, so a repeated push adds no
		// duplicate row and replays no sound.
		OrderInfo order = getOrderExtra(intent);
		if (order != null) {
			boolean exists = false;
			for (OrderInfo newOrder : orderList) {
				if (newOrder.orderId == order.orderId) {
					exists = true;
					break;
				}
			}

			if (exists) {
				return;
			}

			orderList.add(order);
			// A clip starts only when neither this activity's player nor the app's voice player is
			// already sounding.
			if (!playingSound && !app.voicePlayer.playing) {
				playingSound = true;
				if (newOrderPlayer != null) {
					newOrderPlayer.reset();
				}
				if (order.category == BaseModel.OrderType.Drunk) {
					newOrderPlayer = MediaPlayer.create(this,
							R.raw.anyi_new_order);
				}

				boolean hasSound = true;
				// Only Parking and Pickup orders play a clip, with assignPush choosing the
				// assigned clip over the parking clip. Every other category, Drunk included, ends
				// in the voice-player branch.
				if (order.category == BaseModel.OrderType.Parking
						|| order.category == BaseModel.OrderType.Pickup) {
					if (order.assignPush) {
						newOrderPlayer = MediaPlayer.create(this,
								R.raw.assign_new_order);
					} else {
						newOrderPlayer = MediaPlayer.create(this,
								R.raw.parking_new_order);
					}

				} else {
					hasSound = false;
				}

				if (hasSound) {
					newOrderPlayer.setOnCompletionListener(completionListener);
					newOrderPlayer.start();
				} else {
					// No clip started, so the flag is cleared and the next pushed order can try
					// again.
					playingSound = false;
					app.voicePlayer.startSpeaking();
				}
			}

			// The adapter holds the same list, so refresh is enough to show the appended order.
			orderAdapter.refresh();

			// Once a second order arrives, the single-order detail layout is hidden in favour of
			// the list, and the title changes to match.
			rootLayout.setVisibility(View.GONE);
			ordersList.setVisibility(View.VISIBLE);
			titleText.setText("叫车单");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 须在setContentView之前调用
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_ordinary_order);
		context = this;
		// Without the order extra nothing is initialised; finish() leads to onDestroy, where the
		// tickTimer check skips release.
		OrderInfo order = getOrderExtra(this.getIntent());
		// The order matters: showOrder binds orderAdapter created in prepareOrder, and
		// startListening uses audioManager and tickTimer from it.
		if (order != null) {
			// 准备
			prepareOrder(order);
			// 显示订单
			showOrder(order);
			// 监听
			startListening();
		} else {
			this.finish();
		}

	}

	/**
	 * Resets per-offer state, creates the timer, store, list and adapter, then alerts the driver
	 * for the first order. Parking and Pickup orders play a clip. Any other category starts
	 * app.voicePlayer instead; for Drunk a clip is created but not started here.
	 */
	private void prepareOrder(OrderInfo order) {
		orderCount = 0;
		selectedIndex = 0;
		awaitingGrab = false;

		app = (MainApp) getApplication();
		orderManager = new UnreportedOrderStore(this);
		tickTimer = new Timer();

		settings = getSharedPreferences("app_settings", 0);

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		orderList = new ArrayList<OrderInfo>();

		// The voice player gets the list before the first order is added; since the instance is
		// shared, it still sees that order.
		app.voicePlayer.setOrders(orderList);

		orderAdapter = new OrderListAdapter(this, getApplication());
		orderAdapter.setOrders(orderList);
		orderList.add(order);
		playingSound = false;
		boolean hasSound = false;
		if (order.category == BaseModel.OrderType.Drunk) {
			newOrderPlayer = MediaPlayer.create(this, R.raw.anyi_new_order);

		} else if ((order.category == BaseModel.OrderType.Parking)
				|| (order.category == BaseModel.OrderType.Pickup)) {
			if (order.assignPush) {
				newOrderPlayer = MediaPlayer.create(this, R.raw.assign_new_order);
			} else {
				newOrderPlayer = MediaPlayer.create(this, R.raw.parking_new_order);
			}

			hasSound = true;
		}

		if (hasSound) {
			newOrderPlayer.setOnCompletionListener(completionListener);
			newOrderPlayer.start();
			playingSound = true;
		} else {
			playingSound = false;
			app.voicePlayer.startSpeaking();
		}
	}

	/**
	 * Binds every view, fills the fields common to all orders, then lets the category switch below
	 * replace some of them and pick which layout is visible. It also binds the list adapter and
	 * creates progressDialog, so it must run before grabOrder.
	 */
	public void showOrder(OrderInfo order) {
		titleText = (TextView) findViewById(R.id.title_mid_text);
		backIcon = (ImageView) this.findViewById(R.id.title_left);
		backIcon.setImageResource(R.drawable.header_back);
		backIcon.setOnClickListener(clickListener);
		View rightButton = findViewById(R.id.title_right);
		rightButton.setVisibility(View.GONE);

		voiceButton = (ImageButton) findViewById(R.id.voice_ibtn);
		voiceButton.setOnClickListener(clickListener);// 监听播放
		voiceButton.setImageResource(R.drawable.voice_play);

		countdownText = (TextView) findViewById(R.id.countdown_tv);
		striveButton = (Button) findViewById(R.id.strive_btn);
		striveButton.setOnClickListener(clickListener);// 监听抢单

		agreementCheckBox = (CheckBox) findViewById(R.id.aggrement_v);
		agreementCheckBox.setChecked(true);// 默认为勾选

		agreementLink = (TextView) findViewById(R.id.aggrement_show);
		agreementLink.setPaintFlags(agreementLink.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		agreementLink.setOnClickListener(clickListener);

		orderInfoLayout = (LinearLayout) findViewById(R.id.order_info_ll);

		distanceText = (TextView) findViewById(R.id.distance_tv);
		// One decimal place: a userDistance of 3.26 shows as 3.3.
		distanceText.setText(String.format("乘客距您：%.1f公里",
				order.userDistance));

		// 有一口价时显示一口价不显示手续费
		feeText = (TextView) findViewById(R.id.shoufei_tv);
		oneOriginText = (TextView) findViewById(R.id.one_origin);

		showFee(order);

		// 佣金
		TextView rewardText = (TextView) findViewById(R.id.reward_tv);
		rewardText.setVisibility(View.GONE);
		// The line is built from parts and stays hidden when empty. For example, reward 5 plus
		// fromSelf with commission 10 gives "接单奖励：5 元，信息费10%".
		String text = "";
		if (order.reward > 0) {
			rewardText.setVisibility(View.VISIBLE);
			text = String.format("接单奖励：%d 元", order.reward);
		}

		if (order.fromSelf && order.commission > 0) {
			if (text.length() > 0)
				text += "，";
			text += "信息费" + order.commission + "%";
		}

		if (text.length() > 0) {
			rewardText.setVisibility(View.VISIBLE);
			rewardText.setText(text);
		}

		// 显示顾客位置
		positionText = (TextView) findViewById(R.id.position_tv);
		positionText.setText(order.userPosition);

		// Source tag first, then an optional assigned prefix. With assignPush set, fromSelf false
		// and position X, the text reads "系统指定您接单【平台】X".
		String positionStatement;
		if (order.fromSelf) {
			positionStatement = "【联盟】" + order.userPosition;
		} else {
			positionStatement = "【平台】" + order.userPosition;
		}

		if (order.assignPush) {
			positionStatement = "系统指定您接单" + positionStatement;
		}

		positionText.setText(positionStatement);

		orderExInfoLayout = (LinearLayout) findViewById(R.id.order_ex_info_ll);
		typeText = (TextView) findViewById(R.id.type_tv);
		carTypeText = (TextView) findViewById(R.id.car_type_tv);
		// Every extended-info row starts hidden; each case below reveals only the rows it fills.
		carTypeText.setVisibility(View.GONE);

		distanceExText = (TextView) findViewById(R.id.distance_ex_tv);
		distanceExText.setVisibility(View.GONE);

		timeText = (TextView) findViewById(R.id.order_time_tv);
		timeText.setVisibility(View.GONE);

		preorderTimeText = (TextView) findViewById(R.id.lm_rdrunk_order_time_tv);
		preorderTimeText.setVisibility(View.GONE);

		durationText = (TextView) findViewById(R.id.duration_tv);
		durationText.setVisibility(View.GONE);

		startLocText = (TextView) findViewById(R.id.start_loc_tv);
		startLocText.setVisibility(View.GONE);

		endLocText = (TextView) findViewById(R.id.end_loc_tv);
		endLocText.setVisibility(View.GONE);

		rootLayout = (RelativeLayout) findViewById(R.id.order_root_rl);
		ordersList = (ListView) findViewById(R.id.orders_lv);
		// The list is bound now but stays hidden until onNewIntent receives a second order.
		ordersList.setAdapter(orderAdapter);

		progressDialog = new ProgressDialog(this,
				R.style.processDialog);
		progressDialog.setMessage("抢单中请稍候...");

		titleText.setText(order.title);
		// 从系统指定给你
		if (order.assignPush) {
			titleText.setText("系统指定您接单");
		}

		// Categories not named here, including Drunk, Parking and Pickup, take the default
		// ordinary layout.
		switch (order.category) {
		case RDrunk:
			distanceText = (TextView) findViewById(R.id.distance_tv);
			distanceText.setText(String.format("乘客距您：%.1f公里",
					order.userDistance));

			// When reward is positive, this replaces the combined reward and commission text built
			// above with the reward alone.
			if (order.reward > 0) {// 接单奖励
				rewardText.setVisibility(View.VISIBLE);
				rewardText.setText(String.format("接单奖励：%d 元", order.reward));
			}

			positionText = (TextView) findViewById(R.id.position_tv);
			positionText.setText(order.userPosition);

			voiceButton.setImageResource(R.drawable.voice_play_ex);
			striveButton
					.setBackgroundResource(R.drawable.strive_order_pressed_ex);

			typeText.setText("预约酒后代驾");

			distanceExText.setText(String.format("距离：%.1f公里",
					order.startDistance));
			distanceExText.setVisibility(View.VISIBLE);

			// scheduledStart is in seconds; multiplying by 1000L converts to milliseconds in long
			// arithmetic before formatting.
			timeText.setText("时间："
					+ DateFormat.format("MM月dd日 kk:mm", order.scheduledStart
							* 1000L));
			timeText.setVisibility(View.VISIBLE);

			startLocText.setText("地点：" + order.startLocation);
			startLocText.setVisibility(View.VISIBLE);

			// Replaces the position text set just above and decides between the two layouts by
			// fromSelf.
			showPreorderInfo(order);
			break;

		case Long:
			voiceButton.setImageResource(R.drawable.voice_play_ex);
			striveButton
					.setBackgroundResource(R.drawable.strive_order_pressed_ex);

			typeText.setText("预约长途代驾");

			distanceExText.setText(String.format("距离：%.1f公里",
					order.startDistance));
			distanceExText.setVisibility(View.VISIBLE);

			if (order.reward > 0) {// 接单奖励
				rewardText.setVisibility(View.VISIBLE);
				rewardText.setText(String.format("接单奖励：%d 元", order.reward));
			}

			timeText.setText("时间："
					+ DateFormat.format("MM月dd日 kk:mm", order.scheduledStart
							* 1000L));
			timeText.setVisibility(View.VISIBLE);

			startLocText.setText("出发地：" + order.startLocation);
			startLocText.setVisibility(View.VISIBLE);

			// The end-location row is reused here to show distanceLimit.
			endLocText.setText("里程数：" + order.distanceLimit);
			endLocText.setVisibility(View.VISIBLE);

			// Long, Training and Business orders always use the extended layout.
			orderInfoLayout.setVisibility(View.GONE);
			orderExInfoLayout.setVisibility(View.VISIBLE);
			break;
		case Training:
			voiceButton.setImageResource(R.drawable.voice_play_ex);
			striveButton
					.setBackgroundResource(R.drawable.strive_order_pressed_ex);

			typeText.setText("预约陪练");

			carTypeText.setText("要求车型：" + order.transType);
			carTypeText.setVisibility(View.VISIBLE);

			distanceExText.setText(String.format("距离：%.1f公里",
					order.startDistance));
			distanceExText.setVisibility(View.VISIBLE);

			if (order.reward > 0) {// 接单奖励
				rewardText.setVisibility(View.VISIBLE);
				rewardText.setText(String.format("接单奖励：%d 元", order.reward));
			}

			timeText.setText("时间："
					+ DateFormat.format("yyyy年MM月dd日", order.scheduledStart
							* 1000L));
			timeText.setVisibility(View.VISIBLE);

			// Both times are seconds. For a span of 9000 s: 9000 / 3600 = 2 hours, and 9000 % 3600
			// = 1800, / 60 = 30 minutes, giving "2小时30分钟".
			durationText.setText(String.format("时长：%d小时%d分钟",
					(order.scheduledEnd - order.scheduledStart) / 3600L,
					(order.scheduledEnd - order.scheduledStart) % 3600L / 60L));
			durationText.setVisibility(View.VISIBLE);

			startLocText.setText("地点：" + order.startLocation);
			startLocText.setVisibility(View.VISIBLE);

			orderInfoLayout.setVisibility(View.GONE);
			orderExInfoLayout.setVisibility(View.VISIBLE);
			break;
		case Business:
			voiceButton.setImageResource(R.drawable.voice_play_ex);
			striveButton
					.setBackgroundResource(R.drawable.strive_order_pressed_ex);

			typeText.setText("预约商务代驾");

			distanceExText.setText(String.format("距离：%.1f公里",
					order.startDistance));
			distanceExText.setVisibility(View.VISIBLE);

			// Business writes the reward into reward_ex_tv inside the extended layout rather than
			// the ordinary reward row.
			TextView rewardExText = (TextView) findViewById(R.id.reward_ex_tv);
			if (order.reward > 0) {// 接单奖励
				rewardExText.setVisibility(View.VISIBLE);
				rewardExText.setText(String.format("接单奖励：%d 元", order.reward));
			}

			// Shows a start–end range, both formatted the same way.
			timeText.setText("时间："
					+ DateFormat.format("MM月dd日 kk:mm", order.scheduledStart
							* 1000L)
					+ "-"
					+ DateFormat.format("MM月dd日 kk:mm", order.scheduledEnd
							* 1000L));
			timeText.setVisibility(View.VISIBLE);

			durationText.setText(String.format("时长：%d小时%d分钟",
					(order.scheduledEnd - order.scheduledStart) / 3600L,
					(order.scheduledEnd - order.scheduledStart) % 3600L / 60L));
			durationText.setVisibility(View.VISIBLE);

			startLocText.setText("地点：" + order.startLocation);
			startLocText.setVisibility(View.VISIBLE);

			orderInfoLayout.setVisibility(View.GONE);
			orderExInfoLayout.setVisibility(View.VISIBLE);
			break;

		default:
			// 普通单,展示普通单视图
			orderExInfoLayout.setVisibility(View.GONE);
			orderInfoLayout.setVisibility(View.VISIBLE);
			striveButton.setBackgroundResource(R.drawable.strive_order_pressed);
			break;
		}
	}

	/**
	 * For RDrunk orders the position line shows startLocation rather than userPosition. Orders
	 * from the driver's own side (fromSelf) use the ordinary layout; the others use the extended
	 * one.
	 */
	private void showPreorderInfo(OrderInfo order) {
		String positionStatement;
		if (order.fromSelf) {
			positionStatement = "【联盟】" + order.startLocation;
		} else {
			positionStatement = "【平台】" + order.startLocation;
		}
		if (order.assignPush) {
			positionStatement = "系统指定您接单" + positionStatement;
		}
		positionText.setText(positionStatement);

		preorderTimeText.setText("预约时间："
				+ DateFormat.format("MM月dd日 kk:mm", order.scheduledStart * 1000L));
		preorderTimeText.setVisibility(View.VISIBLE);

		if (order.fromSelf) {
			orderInfoLayout.setVisibility(View.VISIBLE);
			orderExInfoLayout.setVisibility(View.GONE);
		} else {
			orderInfoLayout.setVisibility(View.GONE);
			orderExInfoLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fee link shows only for fromSelf orders and opens a detail listener for this order. A
	 * positive oneOrigin overrides it: the fee hides and "一口价N元" shows, so oneOrigin 80 gives
	 * "一口价80元".
	 */
	private void showFee(OrderInfo order) {
		// 展示预估费用
		if (order.fromSelf) {
			feeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
			feeText.setVisibility(View.VISIBLE);
			feeText.setOnClickListener(new OrderExDetailClickListener(this,
					order));
		} else {
			feeText.setVisibility(View.GONE);
		}

		if (order.oneOrigin > 0) {
			feeText.setVisibility(View.GONE);
			oneOriginText.setVisibility(View.VISIBLE);
			oneOriginText.setText("一口价" + order.oneOrigin + "元");
		} else {
			oneOriginText.setVisibility(View.GONE);
		}
	}

	// ****************从intent中取order信息****************//

	private OrderInfo getOrderExtra(Intent intent) {
		// Null when the extra is absent; onCreate and onNewIntent both treat null as "no order".
		OrderInfo order = null;
		if (intent.hasExtra("new_order_action")) {
			order = (OrderInfo) intent.getSerializableExtra("new_order_action");
		}

		return order;
	}

	// ****************显示协议对话框****************//
	protected void sendReport() {
		// Opens the usage-agreement dialog for the logged-in driver's phone, with the agreement
		// text looked up for that same phone number.
		ProtocolUtil.showProtocolDialog(this,
				app.appState.driverAccount.phone,
				ProtocolUtil.getProtocol(this,
						app.appState.driverAccount.phone), null);
	}

	/**
	 * Polling stops first so no poll runs during the grab. For Drunk orders the countdown zeroed
	 * is the one at selectedIndex, not necessarily the argument. grabTask runs on a new thread
	 * while the progress dialog covers the UI.
	 */
	public void grabOrder(OrderInfo order) {
		stopPolling();

		if (order.category == BaseModel.OrderType.Drunk) {
			orderList.get(selectedIndex).countdown = 0;

			progressDialog.show();
			new Thread(grabTask).start();
		} else {
			order.countdown = 0;
			progressDialog.show();
			new Thread(grabTask).start();
		}
	}

	// ****************私有方法****************//

	// 设置音量、注册广播、启动计时并获取唤醒锁
	private void startListening() {
		// Falls back to the stream maximum when no default_volume is saved. Flags 0 apply the
		// volume without showing the system volume UI.
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int defaultVolume = getSharedPreferences("app_settings", 0).getInt(
				"default_volume", maxVolume);

		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, defaultVolume, 0);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("update_ui_action");
		intentFilter.addAction("invalid_user_action");
		// Paired with unregisterReceiver in releaseResources, which tolerates the receiver not
		// being registered.
		registerReceiver(updateReceiver, intentFilter);

		// First tick after one second, then every second. A TimerTask can be scheduled only once,
		// so startListening must run at most once per instance.
		tickTimer.schedule(tickTask, tickInterval, tickInterval);

		acquireWakeLock();

		running = true;
	}

	/**
	 * Sets backFromOrder before launching. CLEAR_TOP with SINGLE_TOP brings an existing MainAct
	 * forward and drops activities above it; then this activity finishes.
	 */
	private void goToMain() {
		Intent intent = new Intent();
		app.appState.backFromOrder = true;
		intent.setClass(OrderEx.this, MainAct.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(intent);

		this.finish();
	}

	/**
	 * Sets static tab indexes 0 and 2 and both refresh flags, then releases resources and
	 * navigates to MainAct.
	 */
	final void handOver() {
		orderManager.getByCode(app.getAppState().driverAccount.userId,
				app.getAppState().currentOrder.orderNo);

		TabOrder.currentTab = 0;
		Main.currentTab = 2;

		releaseResources();

		app.appState.refreshOrderTab = true;
		app.appState.refreshMainTab = true;

		goToMain();
	}

	/**
	 * Releases before goToMain finishes the activity, so onDestroy finds tickTimer null and skips
	 * a second release. exitTask then runs on its own thread.
	 */
	final void exitOrder() {
		releaseResources();

		goToMain();

		new Thread(exitTask).start();
	}

	// 释放资源(唤醒锁、广播接收器、播放器、计时器)
	private void releaseResources() {
		app.voicePlayer.stopSpeaking();
		// Wake-lock release runs under this object's monitor.
		synchronized (this) {
			releaseWakeLock();
		}
		if (updateReceiver != null) {
			try {
				unregisterReceiver(updateReceiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

		if (newOrderPlayer != null)
			newOrderPlayer.release();

		// Both are nulled so a repeat call, or the guard in onDestroy, skips them.
		if (tickTimer != null) {
			tickTimer.cancel();
			tickTimer = null;
		}
		if (tickTask != null) {
			tickTask.cancel();
			tickTask = null;
		}

		cancelStepTimer();

		awaitingGrab = false;
		running = false;

		DriverUtils.showOrderNotification(this, app, 200, "");
	}

	// 唤醒锁
	private void acquireWakeLock() {
		// The keyguard is disabled only when it is currently up, letting the offer show over the
		// lock screen.
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLock = keyguardManager.newKeyguardLock("OrderEx.Lock");
		if (keyguardManager.inKeyguardRestrictedInputMode()) {
			keyguardLock.disableKeyguard();
		}

		if (wakeLock == null) {
			Log.d(tag, "Acquiring wake lock");

			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time; the dim lock keeps it on,
			// dimmed, while held.
			wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
					| PowerManager.SCREEN_DIM_WAKE_LOCK, getClass()
					.getCanonicalName());
			wakeLock.acquire();
		}
	}

	private void releaseWakeLock() {
		if (keyguardLock != null) {
			KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
			if (!keyguardManager.inKeyguardRestrictedInputMode()) {
				keyguardLock.reenableKeyguard(); // 原来解开的，需要重新锁上
			}
		}

		// Released only while held, then nulled so a later acquireWakeLock builds a fresh lock.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	/**
	 * Called from releaseResources. A cancelled Timer cannot schedule again, and the shown code
	 * never recreates stepTimer.
	 */
	final void cancelStepTimer() {
		if (stepTask != null)
			stepTask.cancel();
		if (stepTimer != null)
			stepTimer.cancel();
		stepping = false;
	}

	// ****************成员变量****************//
	public ResultListener orderCallback;
	Timer stepTimer;
	TimerTask stepTask;
	boolean stepping;
	Handler handler;
	public Runnable exitTask;
	public ResultListener grabCallback;
	public Runnable grabTask;
	public DialogInterface.OnClickListener dialogClickListener;
	private View.OnClickListener clickListener;
	private MediaPlayer.OnCompletionListener completionListener;
	private TimerTask tickTask;
	private BroadcastReceiver updateReceiver;
	private Timer pollTimer;
	private TimerTask pollTask;

	/**
	 * Each helper receives this activity and is built once per instance, before onCreate runs, so
	 * tickTask can be scheduled only once per activity.
	 */
	public OrderEx() {
		orderCallback = new OrderExCoreListener(this);
		stepTimer = new Timer();
		// stepTask starts as a task whose run does nothing, so cancelStepTimer always has a task
		// to cancel.
		stepTask = new NoopTimerTask();
		stepping = false;
		handler = new OrderExHandler(this);
		exitTask = new OrderExGrabRunnable(this);
		grabCallback = new OrderExNoopListener(this);
		grabTask = new OrderExStriveRunnable(this);
		dialogClickListener = new OrderExStartListener(this);
		clickListener = new OrderExClickListener(this);
		completionListener = new OrderExCompletionListener(this);
		tickTask = new OrderExTickTask(this);
		updateReceiver = new OrderExReceiver(this);
	}

	/**
	 * Builds a new Timer and task each time because cancelled ones cannot be reused. Polls first
	 * after 1 s, then every 5 s.
	 */
	private void startPolling() {
		stopPolling();

		try {
			pollTimer = new Timer();
			pollTask = new OrderExPollTask(this);
			pollTimer.schedule(pollTask, 1000, 5000);
		} catch (Exception ex) {// 容错处理
			ex.printStackTrace();
		}
	}

	/**
	 * Each cancel has its own try, so a failure in one still lets the other run. Both fields keep
	 * their cancelled objects, and cancelling again has no effect.
	 */
	final void stopPolling() {
		try {
			if (pollTimer != null)
				pollTimer.cancel();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			if (pollTask != null)
				pollTask.cancel();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Its run does nothing when the timer fires.
	 */
	private class NoopTimerTask extends TimerTask {
		public NoopTimerTask() {
		}

		@Override
		public void run() {

		}
	}
}
