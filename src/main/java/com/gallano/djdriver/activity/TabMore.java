/*
 * Runs the "more" tab screen. Its rows all share one click listener and it shows the invite code
 * and client version. A 15-bar volume control maps onto the music stream volume and is saved under
 * "default_volume" in the "app_settings" prefs. A push test shows a waiting dialog, posts a
 * no-response task 15 seconds later and asks for a test push; the "push_test_c" receiver then
 * swaps the waiting dialog for a success message. Each onResume updates the promotion badge and
 * runs refreshRunnable on the app's shared thread pool.
 */
package com.gallano.djdriver.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.util.CardSlotPrefs;
import com.gallano.djdriver.util.ProtocolUtil;
import com.gallano.djmb.R;
import com.app.net.api.ResultListener;
import com.gallano.djdriver.util.NetworkUtil;
import com.xiaomi.mipushdemo.PushUtilC;

public class TabMore extends Root {
	final String tag = this.getClass().getSimpleName();
	MainApp app;
	ProgressDialog progressDialog;
	SharedPreferences prefs;
	AlertDialog pushDialog;
	boolean volumeReady;
	Toast toast;
	String resultText;

	private final int msgStart = 0;
	private final int msgError = 2;
	private final int msgTimeout = 3;
	private final int msgSuccess = 1;
	boolean loading = false;

	private Button loginOutBtn;
	private Button volumeUpBtn, volumeDownBtn;
	private LinearLayout volumeController;
	private TextView versionTv, modifyPsdTv, reportOrderTv, familyNumberTv;
	TextView activityCountTv;
	private LinearLayout activityLl;
	private LinearLayout updateCheckLl;
	private LinearLayout inviteCodeLl;
	private TextView inviteCodeTv;
	private TextView aboutTv;
	private TextView scoreDetailTv;
	private TextView incomeDetailTv;
	private TextView customerRegisterTv;
	private View bbsTv, wechatTv;
	private TextView punishTv;
	private TextView invitePayTv;
	private TextView rechargeTv;
	
	TextView workNumberTv, simIndexTv;

	private AudioManager audioManager;
	SoundPool soundPool;
	/**
	 * currentVolume is on the 0..15 bar scale, not the stream scale; toLevel and toStreamVolume
	 * convert between the two.
	 */
	int soundId, currentVolume;
	private int maxVolume;
	PushTestReceiver pushReceiver;
	boolean pushTesting = false;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.tab_more);
		// initAudio must run before initViews: initViews reads app, and updateVolumeBar needs
		// audioManager, prefs and currentVolume.
		initAudio();
		initViews();
		IntentFilter filter = new IntentFilter();
		filter.addAction("push_test_c");
		pushReceiver = new PushTestReceiver();
		// The receiver ends a running push test; it is registered for the activity's lifetime, not
		// per resume.
		registerReceiver(pushReceiver, filter);
	}

	private void initAudio() {
		volumeReady = false;
		app = (MainApp) getApplication();
		prefs = getSharedPreferences("app_settings", MODE_PRIVATE);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Up to 10 simultaneous streams play on the music stream, which is the same stream the
		// volume bar controls.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
		soundId = soundPool.load(this, R.raw.anyi_test, 0);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The saved value is in stream units and defaults to the stream maximum, which maps to
		// level 15 (all bars green).
		currentVolume = toLevel(prefs.getInt("default_volume", maxVolume));
	}

	private void initViews() {
		bbsTv = (TextView) findViewById(R.id.more_bbs);
		bbsTv.setOnClickListener(clickListener);
		wechatTv = (TextView) findViewById(R.id.more_wechat);
		wechatTv.setOnClickListener(clickListener);
		findViewById(R.id.more_shanjiadengji_tv).setOnClickListener(clickListener);
		findViewById(R.id.more_zhuanqianjilu_tv).setOnClickListener(clickListener);
		simIndexTv = (TextView) findViewById(R.id.work_sim_index);
		findViewById(R.id.working_sim_all).setOnClickListener(clickListener);
		findViewById(R.id.push_test).setOnClickListener(clickListener);
		// Shows the slot other than the stored one: stored 0 gives 1 + (1+0)%2 = 2 ("卡2"), and
		// stored 1 gives 1 + (1+1)%2 = 1 ("卡1").
		int simIndex = 1 + (1 + CardSlotPrefs.getWorkSimIndex(context)) % 2;
		simIndexTv.setText("卡" + simIndex);

		activityLl = (LinearLayout) this.findViewById(R.id.activity_ll);
		activityLl.setOnClickListener(clickListener);
		punishTv = (TextView) this.findViewById(R.id.punish_tv);
		punishTv.setOnClickListener(clickListener);

		activityCountTv = (TextView) this.findViewById(R.id.activityCount_tv);

		scoreDetailTv = (TextView) this.findViewById(R.id.score_detail_tv);
		scoreDetailTv.setOnClickListener(clickListener);
		incomeDetailTv = (TextView) this.findViewById(R.id.income_detail_tv);
		incomeDetailTv.setOnClickListener(clickListener);
		customerRegisterTv = (TextView) this.findViewById(R.id.more_kehudengji_tv);
		customerRegisterTv.setOnClickListener(clickListener);
		invitePayTv = (TextView) this.findViewById(R.id.invite_pay_tv);
		invitePayTv.setOnClickListener(clickListener);
		rechargeTv = (TextView) this.findViewById(R.id.recharge_tv);
		rechargeTv.setOnClickListener(clickListener);
		inviteCodeLl = (LinearLayout) this.findViewById(R.id.invite_code_ll);
		inviteCodeLl.setOnClickListener(clickListener);
		inviteCodeTv = (TextView) this.findViewById(R.id.inviteCode_tv);
		inviteCodeTv.setText(app.getAppState().driverAccount.inviteCode);
		familyNumberTv = (TextView) this.findViewById(R.id.family_number_tv);
		familyNumberTv.setOnClickListener(clickListener);
		modifyPsdTv = (TextView) this.findViewById(R.id.modify_psd_tv);
		modifyPsdTv.setOnClickListener(clickListener);
		reportOrderTv = (TextView) this.findViewById(R.id.report_order_tv);
		reportOrderTv.setOnClickListener(clickListener);
		findViewById(R.id.offline_map_tv).setOnClickListener(clickListener);
		versionTv = (TextView) this.findViewById(R.id.version_tv);
		versionTv.setText(app.deviceInfo.clientVersion);
		updateCheckLl = (LinearLayout) this.findViewById(R.id.update_check_ll);
		updateCheckLl.setOnClickListener(clickListener);
		findViewById(R.id.aggrement_v).setOnClickListener(clickListener);
		aboutTv = (TextView) this.findViewById(R.id.about_tv);
		aboutTv.setOnClickListener(clickListener);
		loginOutBtn = (Button) this.findViewById(R.id.login_out_btn);
		loginOutBtn.setOnClickListener(clickListener);

		workNumberTv = (TextView) this.findViewById(R.id.gonghao_v);

		// One dialog is built here and reused: testPush shows it and PushTestReceiver dismisses
		// it.
		pushDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("检测推送中，请稍候...")
				.setNegativeButton("取消", new DialogOkListener(this))
				.create();
		// Cancelling the progress dialog, by back key or outside touch, is passed to
		// DialogCancelListener.
		progressDialog = new ProgressDialog(TabMore.this);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogCancelListener(TabMore.this));

		volumeUpBtn = (Button) this.findViewById(R.id.volume_up_btn);
		volumeUpBtn.setOnClickListener(clickListener);
		volumeDownBtn = (Button) this.findViewById(R.id.volume_down_btn);
		volumeDownBtn.setOnClickListener(clickListener);
		volumeController = (LinearLayout) this
				.findViewById(R.id.volume_controller_ll);
		// Builds 15 bars that grow taller to the right. Bar i is 2dp wide and 1.5*(i+1) dp tall,
		// with 1dp side margins, and the +0.5 rounds to whole pixels. At density 2, bar 0 is 4px
		// by 3px and bar 14 is 4px by 45px.
		for (int i = 0; i < 15; i++) {
			View v = new View(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					(int) (2 * this.getResources().getDisplayMetrics().density + 0.5f),
					(int) (1.5 * (i + 1) * this.getResources().getDisplayMetrics().density + 0.5));
			lp.setMargins((int) (1 * this.getResources().getDisplayMetrics().density + 0.5f), 0,
					(int) (1 * this.getResources().getDisplayMetrics().density + 0.5f), 0);
			v.setLayoutParams(lp);
			v.setBackgroundColor(getResources().getColor(R.color.lightgray));
			volumeController.addView(v);
		}
		// This colours the bars and also applies and saves the volume, so opening the screen
		// writes the stored level back to the stream.
		updateVolumeBar(currentVolume);
	}

	/**
	 * Scales 0..maxVolume onto 0..15 with rounding. With maxVolume 7, a stream value of 3 gives
	 * round(15/7*3 = 6.43) = 6.
	 */
	private int toLevel(int streamVolume) {
		return (int) Math.round(15 * 1D / maxVolume * streamVolume);
	}

	/**
	 * Inverse of toLevel. With maxVolume 7, level 6 gives round(6/15*7 = 2.8) = 3, but level 7
	 * also gives round(3.27) = 3, so neighbouring levels can share one stream value.
	 */
	private int toStreamVolume(int level) {
		return (int) Math.round(level * 1D / 15 * maxVolume);
	}

	/**
	 * The argument only sets how many bars turn green; the stream volume and the saved pref are
	 * taken from the currentVolume field.
	 */
	final void updateVolumeBar(int volume) {
		// Bars with an index below volume are green. For example, volume 4 colours bars 0-3 green
		// and leaves 4-14 light gray.
		for (int i = 0; i != volumeController.getChildCount(); ++i) {
			if (i < volume) {
				volumeController.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.green));
			} else {
				volumeController.getChildAt(i).setBackgroundColor(
						getResources().getColor(R.color.lightgray));
			}
		}
		// Flag 0 changes the volume without showing the system volume UI.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				toStreamVolume(currentVolume), 0);
		// commit writes synchronously. The stored value is in stream units, so initAudio converts
		// it back with toLevel.
		prefs.edit().putInt("default_volume", toStreamVolume(currentVolume))
				.commit();
	}

	@Override
	public void onBackPressed() {
		// Back is handled by the parent activity that hosts this tab.
		getParent().onBackPressed();
	}

	/**
	 * With no network it shows a toast and returns before pushTesting is set or the dialog is
	 * shown.
	 */
	protected void testPush() {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			Toast.makeText(context, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}
		pushTesting = true;
		pushDialog.show();
		// NoResponseDialogTask runs 15000 ms later through this activity's handler, whether or not
		// the push has arrived.
		handler.postDelayed(new NoResponseDialogTask(this), 15000);
		PushUtilC.testPush(context);
	}
	
	/**
	 * Only the positive button acts, via CardSwitchDialogListener; the null negative listener just
	 * closes the dialog.
	 */
	protected void showSwitchDialog(){
		new AlertDialog.Builder(this).setTitle("提示").setMessage("切换工作号？")
		.setPositiveButton("确定", new CardSwitchDialogListener(this)).setNegativeButton("取消", null)
		.show();
	}
	
	protected void showComingSoon(){
		new AlertDialog.Builder(this).setTitle("提示").setMessage("敬请期待")
		.setPositiveButton("确定", new DialogDismissListener2(this)).setNegativeButton("取消", null)
		.show();
	}

	/**
	 * Handles the "push_test_c" broadcast. It does nothing while the activity is finishing;
	 * otherwise it clears pushTesting and replaces the waiting dialog with the success message.
	 */
	class PushTestReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (!isFinishing()) {
				pushTesting = false;
				pushDialog.dismiss();
				new AlertDialog.Builder(TabMore.this).setTitle("提示")
						.setMessage("推送通道畅通，可正常接单。").setNegativeButton("确定", null).create().show();
			}
		}
	}

	/**
	 * Shows the protocol dialog for the logged-in driver's phone, using the protocol that
	 * ProtocolUtil holds for that phone and a null last argument.
	 */
	protected void logout() {
		ProtocolUtil
				.showProtocolDialog(
						this,
						app.appState.driverAccount.phone,
						ProtocolUtil
								.getProtocol(this, app.appState.driverAccount.phone),
						null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The badge appears only for a nonzero promotion count and shows that count as plain text.
		if (app.getAppState().getPromotion().promotionCount != 0) {
			activityCountTv.setText(new StringBuilder()
					.append(app.getAppState().getPromotion().promotionCount)
					.toString());
			activityCountTv.setVisibility(View.VISIBLE);
		} else {
			activityCountTv.setVisibility(View.GONE);
		}
		// refreshRunnable is queued on the shared thread pool on every resume, not only the first.
		app.appState.threadPool.execute(refreshRunnable);
	}

	/**
	 * These field initializers run when the object is constructed, before onCreate, so the
	 * listeners and handler already exist when initViews and testPush use them.
	 */
	private View.OnClickListener clickListener = new TabMoreClickListener(this);
	Runnable refreshRunnable = new InviteCodeFetchTask(this);
	Runnable loadRunnable = new DateQueryTask(this);
	Runnable syncRunnable = new InviteTextShareTask(this);
	Handler handler = new TabMoreHandler(this);
	ResultListener coreMsgCallback  = new TabMoreCoreMsgListener(this);;
}
