/*
 * Shows the bill for the order currently being self-reported and reacts to payment broadcasts.
 * onCreate looks that order up in the unreported-order store and sets the self-report state to
 * 210. If the order is found, it starts loadTask and refreshTask on the app thread pool behind a
 * loading view. A receiver registered for user_pay_action forwards each payment payload to
 * refreshHandler as msgPayNotify, and showPayDialog speaks the payload's msg text and shows it in
 * a dialog. The receiver is registered in onCreate and removed in onDestroy.
 */
package com.gallano.djdriver.report.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallano.djdriver.activity.Main;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.order2.TitleBar;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djmb.R;
import com.baidu.tts.sample.BaiDuPlayer;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderDetail2;

import org.json.JSONObject;

public class BcSelfReportCostAct extends ReportBaseActivity {
    Context context;
    MainApp mainApp;
    OrderInfo reportData;
    View loadView;
    View payView;
    View payTotalView;
    LinearLayout costLayout;
    TextView totalText;
    final String tag = getClass().getSimpleName();
    private View checkOutView;
    ProgressDialog progressDialog;
    private UnreportedOrderStore repository;
    boolean loading;

    private final int msgLoadStart = 0;
    private final int msgLoadOk = 1;
    private final int msgLoadFailed = 2;
    private final int msgCostLoaded = 3;
    private final int msgPayResult = 6;
    private final int msgPayFailed = 7;
    /**
     * The what code that PayResultReceiver uses for every payment broadcast it forwards to
     * refreshHandler.
     */
    private final int msgPayNotify = 8;
    private PayResultReceiver payReceiver;
    private View refreshPayView;
    OrderDetail2 costRequest = new OrderDetail2();
    /**
     * Read by refreshView: when true, a refresh reruns loadTask as well as refreshTask.
     */
    boolean submitting = false;
    /**
     * Every helper below is built during field initialisation with this activity as its only
     * argument, so each one exists before onCreate runs.
     */
    private View.OnClickListener clickListener = new CostClickListener(this);
    /**
     * Created with the no-argument Handler constructor while the activity is being constructed, so
     * it processes messages on the main thread's Looper.
     */
    Handler refreshHandler = new CostHandler(this);
    Runnable refreshTask = new ReportCostTask(this);
    ResultListener refreshListener = new BcCostQueryListener(this);
    Handler resultHandler = new CostDetailHandler(this);
    ResultListener loadListener = new BcArriveListener(this);
    private Runnable loadTask = new BcCostRunnable(this);
    ResultListener submitListener = new BcArriveStatusListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bc_self_report_cost);
        context = this;
        // loadData must run before initViews, which reads reportData and mainApp.
        loadData();
        initViews();
        // This call and registerPayReceiver still run when initViews has already called finish()
        // for a missing order. Registering here keeps the unregisterReceiver call in onDestroy
        // paired with it.
        TrackStore.setSelfReportState(this, 210);
        registerPayReceiver();
    }

    private void loadData() {
        mainApp = (MainApp) getApplication();
        loading = false;
        repository = new UnreportedOrderStore(this);
        // The stored driving order id must be a decimal integer string; anything else makes
        // Integer.valueOf throw NumberFormatException, and onCreate fails.
        int driveOrderId = Integer.valueOf(TrackStore.getDrivingOrderId(this));
        // The lookup is keyed by the account's userId and that order id. A miss leaves reportData
        // null, which initViews handles.
        reportData = repository.getByOrderId(mainApp.getAppState().driverAccount.userId, driveOrderId);
    }

    private void registerPayReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("user_pay_action");
        this.payReceiver = new PayResultReceiver();
        if (Build.VERSION.SDK_INT >= 33) {
            // RECEIVER_NOT_EXPORTED: only broadcasts sent from within this app are delivered
            registerReceiver(this.payReceiver, filter, 4);
        } else {
            registerReceiver(this.payReceiver, filter);
        }
    }

    private void initViews() {
        TitleBar.setupTitleWithAction(this, findViewById(R.id.title_all), "帐单", 3);

        this.refreshPayView = findViewById(R.id.refresh_pay);
        refreshPayView.setOnClickListener(clickListener);

        costLayout = (LinearLayout) findViewById(R.id.cost_all);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交，请稍等...");
        // Cancelable, so the back key dismisses it and BcCancelListener receives the cancel.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new BcCancelListener(this));

        this.refreshPayView = findViewById(R.id.refresh_pay);
        payView = findViewById(R.id.pay_l);
        payTotalView = findViewById(R.id.pay_total_l);
        loadView = findViewById(R.id.load_l);

        totalText = (TextView) findViewById(R.id.self_checkout_total_tv);

        // Checked after the views are found but before any task starts. A missing order shows a
        // toast and closes the screen without queuing loadTask or refreshTask.
        if (reportData == null) {
            Toast.makeText(this, "请重试!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // show the loading view until cost and payment data arrive
        payView.setVisibility(View.GONE);
        payTotalView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        // Both tasks are submitted to the shared pool together, so either may finish first.
        mainApp.appState.threadPool.execute(loadTask);
        mainApp.appState.threadPool.execute(refreshTask);
        checkOutView = findViewById(R.id.self_driving_to_check_out);
        checkOutView.setOnClickListener(new BcSelfReportCostActClickListener(this));
    }

    /**
     * Re-shows the loading view and queues refreshTask again; it queues loadTask too only while
     * submitting is true.
     */
    final void refreshView() {
        payView.setVisibility(View.GONE);
        payTotalView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        if (submitting) {
            mainApp.appState.threadPool.execute(loadTask);
        }
        mainApp.appState.threadPool.execute(refreshTask);
    }

    protected void showPayDialog(Message message) {
        AlertDialog.Builder builder;
        // Uses a Holo dialog theme on API 11 and above, and the plain light theme below it.
        if (Build.VERSION.SDK_INT >= 11) {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar));
        } else {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Light_NoTitleBar));
        }
        try {
            // The payload must be a JSON object string with a msg field. For example,
            // {"msg":"paid"} gives msg = paid, which is both spoken and shown. A null payload, a
            // non-JSON payload or one without msg throws and lands in the catch, so no dialog
            // appears.
            String msg = new JSONObject((String) message.obj).getString("msg");
            BaiDuPlayer.getIntance().play(msg);
            AlertDialog alot = builder.setTitle("支付通知").setMessage("\n" + msg + "\n")
                    .setPositiveButton("确定", new CostDialogDismissListener(this)).create();
            // Not cancelable, so only the positive button, handled by CostDialogDismissListener,
            // closes it.
            alot.setCancelable(false);
            alot.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(tag, "onResume");
    }

    @Override
    public void onPause() {
        // Writes tab index 2 to Main's static field every time this screen pauses, before the
        // superclass pause runs.
        Main.currentTab = 2;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Pairs with registerPayReceiver in onCreate.
        unregisterReceiver(payReceiver);
        super.onDestroy();
    }

    /**
     * Inner class, so it can reach the activity's tag and refreshHandler. onReceive runs on the
     * main thread because no handler was given at registration.
     */
    class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e(BcSelfReportCostAct.this.tag, "BroadReceiverC onReceive");
            if (action.equals("user_pay_action")) {
                Message message = new Message();
                message.obj = intent.getStringExtra("data");
                // obj is null if the broadcast carried no data extra.
                message.what = msgPayNotify;
                BcSelfReportCostAct.this.refreshHandler.sendMessage(message);
            }
        }
    }

}
