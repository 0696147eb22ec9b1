/*
 * Main screen: a left sliding menu (MenuFragment) beside a content frame that starts with
 * HomeFragment. onCreate builds the menu, registers the logout and battery receivers and prepares
 * the agreement dialog. Each onResume reads one-shot flags from app.appState, clears each flag as
 * it acts on it, and decides which page to show. The showHomeOnResume flag starts true and is
 * cleared by any branch that opens another page; if it is still true at the end, the home fragment
 * is shown. Delayed work such as the network check and the reservation-tab reload is posted on
 * tabHandler.
 */
package com.gallano.djdriver.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.gallano.djdriver.activity.TabOrder;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.CardSlotPrefs;
import com.gallano.djdriver.util.ReportLauncher;
import com.gallano.djmb.R;
import com.cf.update.UpdateChecker;
import com.app.net.api.ResultListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

@SuppressLint("NewApi")
public class MainAct extends SlidingFragmentActivity {
    private final String tag = getClass().getSimpleName();
    public SlidingMenu slidingMenu;
    public MenuFragment leftMenuFragment;
    /**
     * Starts as a HomeFragment. switchFragment replaces it with a fresh HomeFragment whenever it
     * is given one.
     */
    public Fragment contentFragment;
    public MainApp app;

	protected LoginOutReceiver logoutReceiver;
    protected IntentFilter filter;

    public Dialog agreementDialog;
    public Dialog noticeDialog;

	Context context;
	AlertDialog networkDialog;
	public MainAct() {
		super();
        contentFragment = new HomeFragment();
        showHomeOnResume = true;
        // Created once and reused by every executeRefresh call.
        refreshTask = new PendingOrderTask(this);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSlidingMenu();
		setContentView(R.layout.act_main_cui);
        app = (MainApp) getApplication();
		context = this;

        logoutReceiver = new LoginOutReceiver();
        filter = new IntentFilter();
        filter.addAction("login_out_action");
        filter.addAction("invalid_user_action");
        // Both actions finish this activity. The receiver is unregistered in onDestroy.
        registerReceiver(logoutReceiver, filter);
        app.locationStarted = true;
        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Battery-changed is a sticky broadcast, so the receiver gets the current level as soon as
        // it is registered.
        context.registerReceiver(batteryReceiver, batteryFilter);
		DriverUtils.showOrderNotification(context, app, 200, "");
        createAgreementDialog();
	}
    /**
     * Only built here, and not shown. Since it is not cancelable, only the 查看 button, through
     * AgreementDialogListener, closes it.
     */
    private void createAgreementDialog() {
        agreementDialog = new AlertDialog.Builder(this)
                .setTitle("代驾咪表声明更新通知")
                .setMessage("查阅代驾咪表声明并继续使用软件的，视为同意该修改，后续服务按新代驾咪表声明标准执行。")
                .setPositiveButton("查看", new AgreementDialogListener(this))
                .setCancelable(false).create();
    }
    public void reloadData() {
    }
	private void initSlidingMenu() {
		leftMenuFragment = new MenuFragment();
		setBehindContentView(R.layout.main_left_layout);
        // The menu posts its messages to this activity's tabHandler.
        leftMenuFragment.handler = tabHandler;
		slidingMenu = getSlidingMenu();
		slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setBehindScrollScale(0.333f);
	}

	public void switchFragment(Fragment fragment) {
        try {
            // Any HomeFragment passed in is swapped for a new instance, which also becomes
            // contentFragment, so the home page is rebuilt each time. Other fragments are used as
            // given.
            if (fragment instanceof HomeFragment) {
                contentFragment = new HomeFragment();
                fragment = contentFragment;
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment).commit();
            getSlidingMenu().b();
        } catch(Exception e) {
            e.printStackTrace();
        }
	}

    private void replaceContentFragment() {
        try {
            getSupportFragmentManager().beginTransaction()
                    .remove(leftMenuFragment.infoFragment);
            // The new MoreFragment is both stored in the menu and shown in the content frame, so
            // the menu keeps a reference to the fragment on screen.
            leftMenuFragment.infoFragment = new MoreFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, leftMenuFragment.infoFragment).commit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
	@Override
	public void onDestroy() {
        unregisterReceiver(logoutReceiver);
        // Caught because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        try {
            this.unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

	@Override
	public void onResume() {
		super.onResume();
        // One-shot skip: that resume does none of the steps below, not even analytics or the
        // network check, and the flag is cleared for next time.
        if (app.appState.skipResume) {
            app.appState.skipResume = false;
            return;
        }
        // Reset on each resume. Every branch below that opens another page clears it, so only one
        // page ends up shown.
        showHomeOnResume = true;
        try {
            reloadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted with a delay, so the network dialog appears about three seconds after the resume.
        scheduleNetworkCheck();
		FragmentTransaction trx = getSupportFragmentManager()
				.beginTransaction();
		// The menu fragment is attached again on every resume.
		trx.replace(R.id.main_left_fragment, leftMenuFragment);
        try {
            trx.commit();
        } catch (Exception e){
            e.printStackTrace();
        }
		MobclickAgent.onResume(this);
        if (app.appState.needRefresh) {
            app.appState.needRefresh = false;
            switchFragment(contentFragment);
        }

        if (app.appState.needInfoPage) {
            showHomeOnResume = false;
            app.appState.needInfoPage = false;
            leftMenuFragment.showInfoFragment();
            replaceContentFragment();
        }
        if (app.appState.needSettings) {
            showHomeOnResume = false;
            app.appState.needSettings = false;
            leftMenuFragment.openSettings();
        }
        // Must come before the needOrderRefresh check. When the current order is not
        // auto-accepted, this branch sets needOrderRefresh, which the next block then runs in the
        // same resume.
        if (app.appState.needOrderCheck) {
            app.appState.needOrderCheck = false;
            if (app.getAppState().currentOrder.autoAccept) {
                ReportLauncher.startNaviPreReport(context, app);
            } else {
                showHomeOnResume = false;
                app.appState.needOrderRefresh = true;
                try {
                    leftMenuFragment.openOrders();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (app.appState.needOrderRefresh) {
            app.appState.needOrderRefresh = false;
            executeRefresh();
        }
        // Without the orders flag, the order screen's tab is reset to the first one.
        if (app.appState.needOrdersTab) {
            showHomeOnResume = false;
            app.appState.needOrdersTab = false;
            try {
                leftMenuFragment.openOrders();
            } catch(Exception e) {
                e.printStackTrace();
            }
        } else {
            TabOrder.currentTab = 0;
        }

        // Runs after the flags, and can also clear showHomeOnResume.
        handleIntent(getIntent());
        if (showHomeOnResume) {
            switchFragment(contentFragment);
        }
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

	private void handleIntent(Intent intent) {
        // For "ungrab_num": store the time, open the reservation tab after one second, and clear
        // the action so the intent does not run again on the next resume.
        if ("ungrab_num".equals(intent.getAction())) {
            CardSlotPrefs.setUngrabTime(context, System.currentTimeMillis());
            tabHandler.postDelayed(new DelayedTabReload(this), 1000);
            showHomeOnResume = false;
            intent.setAction(null);
        }
	}

	final void scheduleNetworkCheck() {
        if (!isFinishing()) {
            // Nothing is posted once the activity is finishing, so the task never runs against a
            // closing activity.
            tabHandler.postDelayed(new NetworkCheckTask(this), 3000);
        }
    }

	private void checkUpdate() {
		UpdateChecker.checkUpdate(this, false);
	}
    @Override
    protected void onStart() {
        super.onStart();
        // The update check runs at most once per time the flag is set.
        if (app.appState.needUpdateCheck) {
            app.appState.needUpdateCheck = false;
            checkUpdate();
        }
    }
	Handler orderHandler = new OrderMessageHandler(this);
    ResultListener resultListener = new OrderMessageHandler2(this);
	/**
	 * Built when the activity is constructed, so it uses the looper of that thread.
	 */
	Handler tabHandler = new TabRefreshHandler(this);
	
	public void showHome() {
		switchFragment(contentFragment);
	}

	/**
	 * Tells of new orders waiting in the reservation hall; 查看 opens the hall.
	 */
	public void showParkingOrders(List<String> orderIds, int count) {
		new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("预约大厅有" + count + "个新订单")
				.setPositiveButton("查看", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						leftMenuFragment.openYuyue();
					}
				})
				.setNegativeButton("取消", null).create().show();
	}

	public class LoginOutReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("login_out_action")) {
                finish();
            } else if (intent.getAction().equals("invalid_user_action")) {
                finish();
            }
        }
    }
    boolean showHomeOnResume;
    @Override
    public void onBackPressed() {
        // When backToHome is set, Back returns to the home page instead of leaving the activity.
        if (app.appState.backToHome) {
            showHome();
        } else {
            super.onBackPressed();
        }
    }
    BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

    private Runnable refreshTask;
    private void executeRefresh() {
        // The pending-order refresh runs on the shared thread pool, not the main thread.
        app.appState.threadPool.execute(refreshTask);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
