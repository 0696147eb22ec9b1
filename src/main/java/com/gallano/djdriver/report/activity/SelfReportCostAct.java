/*
 * Runs the checkout screen for a self-reported order. It loads the current driving order, shows a
 * loading panel while background tasks load and query the cost, and lets the driver submit the fee
 * or switch to a WeChat QR payment panel. Work runs as Runnables on the app thread pool and comes
 * back through Handlers and ResultListeners, each built with this activity, so they reach into its
 * package-private fields and methods. A broadcast receiver turns payment broadcasts into code8
 * messages for uiHandler. Once payment is reported, onPayResult saves the track, clears the
 * self-report flags, schedules a service for 30 seconds later and returns to the main screen.
 */
package com.gallano.djdriver.report.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallano.djdriver.activity.Main;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cache.ReportedOrderStore;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.ui.MainAct;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.service.AlarmServiceC;
import com.gallano.djdriver.util.MileageStore;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djmb.R;
import com.baidu.tts.sample.BaiDuPlayer;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderDetail2;

import java.util.ArrayList;

import org.json.JSONObject;

public class SelfReportCostAct extends ReportBaseActivity {

    /**
     * Codes shared with the helper handlers and tasks: code4 is posted to loadHandler in
     * initViews, code8 carries payment broadcasts to uiHandler, and code6 is stored as the
     * self-report state.
     */
    final private int code0 = 0x0;
    final private int code1 = 0x1;
    final private int code2 = 0x2;
    final private int code3 = 0x3;
    final private int code4 = 0x4;
    final private int code6 = 0x6;
    final private int code7 = 0x7;
    final private int code8 = 0x8;
    final private int code9 = 0x9;

    ProgressDialog progressDialog;
    RelativeLayout qbLayout;
    RelativeLayout qbInfoLayout;
    /**
     * 公里布局
     */
    RelativeLayout distanceLayout;
    /**
     * 等待费布局
     */
    RelativeLayout waitLayout;
    /**
     * 返利布局
     */
    RelativeLayout fanliLayout;
    /**
     * 优惠布局
     */
    RelativeLayout discountLayout;
    RelativeLayout oneOriginLayout;

    View loadLayout;
    View payLayout;

    private View refreshPayView;
    TextView couponText;
    TextView qbInfoText;
    TextView qbCostText;
    TextView distanceInfoText;
    TextView distanceText;
    TextView waitInfoText;
    TextView waitText;
    TextView fanliText;
    TextView discountText;
    TextView oneOriginText;
    TextView totalText;
    private View drivingToCheckOutView;

    RelativeLayout djxLayout;
    TextView djxText;

    MainApp app;
    OrderInfo order;
    UnreportedOrderStore unreportedStore;
    ReportedOrderStore reportedStore;
    boolean ready;

    TextView couponUseText;
    View couponUseLayout;
    View couponLayout;

    final String tag = this.getClass().getSimpleName();

    Context context;

    /**
     * Cost model shared with the tasks; its dj value is copied into order.serviceFeeTwo when the
     * fee is submitted.
     */
    OrderDetail2 request = new OrderDetail2();

    /**
     * 微信二维码布局
     */
    RelativeLayout wxPayLayout;

    /**
     * 微信二维码
     */
    ImageView wxQrCodeView;

    private Button drivingToPayButton;

    /**
     * 起始根布局
     */
    RelativeLayout startRootLayout;

    private ImageView backView;

    /**
     * 确认支付金额
     */
    TextView payPriceText;

    /**
     * Recycled in onDestroy if it was set and not yet recycled.
     */
    Bitmap qrBitmap;

    /**
     * 支付结果接收器
     */
    private PayResultReceiver payReceiver;

    boolean paying = false;

    /**
     * Each task, handler and listener below gets this activity. submitTask runs from submitPay,
     * queryTask from onCreate and reloadPayState, and loadTask from initViews.
     */
    private Runnable submitTask = new CostSaveTask(this);

    ResultListener submitListener = new SubmitCostResultListener(this);

    Handler submitHandler = new SubmitCostResultHandler(this);

    /**
     * 刷新界面按钮响应
     */
    private View.OnClickListener refreshListener = new ActionClickListener(this);

    /**
     * 查询费用的任务。
     */
    Runnable queryTask = new SubmitOrderTask(this);

    Handler uiHandler = new SubmitOrderResultHandler(this);

    ResultListener queryListener = new CostQueryListener2(this);

    Handler loadHandler = new CostInfoHandler(this);

    ResultListener statusListener = new StatusMessageListener(this);

    private Runnable loadTask = new CostEditTask(this);

    ResultListener loadListener = new OrderArriveListener(this);

    AlertDialog alertDialog;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.act_self_report_cost);
        context = this;
        // loadOrder must run before initViews, because initViews reads order to decide whether to
        // close the screen.
        loadOrder();
        initViews();

        // Runs even when initViews has called finish for a missing order, because finish does not
        // end onCreate.
        TrackStore.setSelfReportState(this, code6);

        // Sets the shared location scan interval to 45000 ms (45 s). It is pushed to the client so
        // the new span takes effect.
        app.appState.locationOption.setScanSpan(45000);
        app.appState.locationClient.setLocOption(app.appState.locationOption);

        // Registers the payment result receiver. onDestroy unregisters it, so the two calls always
        // pair up.
        updateUnreadCount();
        // The cost query is skipped when there is no order, since the activity is already
        // finishing.
        if (order != null) {
            app.appState.threadPool.execute(queryTask);
        }

    }

    /**
     * 初始化应用、订单存储及当前订单
     */
    private void loadOrder() {
        app = (MainApp) getApplication();
        ready = false;
        unreportedStore = new UnreportedOrderStore(this);
        reportedStore = new ReportedOrderStore(this);

        // The driving order id is stored as a string. It is parsed here and paired with the
        // logged-in driver's user id for the lookup. A null result is handled in initViews.
        int orderId = Integer.valueOf(TrackStore.getDrivingOrderId(this));

        order = unreportedStore.getByOrderId(app.getAppState().driverAccount.userId, orderId);
    }

    /**
     * 注册支付结果接收器
     */
    private void updateUnreadCount() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("user_pay_action");
        payReceiver = new PayResultReceiver();
        // From API 33 a receiver for non-system broadcasts must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED limits it to broadcasts sent within this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(payReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payReceiver, intentFilter);
        }
    }

    /**
     * 支付结果接收器
     */
    class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e(tag, "BroadReceiverC onReceive");
            if (action.equals("user_pay_action")) {
                // Passes the broadcast's data extra on as a code8 message, so the result is
                // handled on uiHandler's thread.
                Message message = new Message();
                message.obj = intent.getStringExtra("data");
                message.what = code8;
                uiHandler.sendMessage(message);
            }
        }
    }

    /***
     * 初始化界面显示元素
     */
    private void initViews() {

        refreshPayView = findViewById(R.id.refresh_pay);
        refreshPayView.setOnClickListener(refreshListener);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交，请稍等...");
        // The user can cancel the submit progress; CostCancelListener handles the cancel.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new CostCancelListener(this));

        djxLayout = (RelativeLayout) findViewById(R.id.self_djx_rl);
        djxText = (TextView) findViewById(R.id.self_djx_tv);

        qbInfoText = (TextView) findViewById(R.id.self_checkout_qb_info_tv);
        qbCostText = (TextView) findViewById(R.id.self_checkout_qb_cost_tv);

        distanceInfoText = (TextView) findViewById(R.id.self_checkout_distance_info_tv);
        distanceText = (TextView) findViewById(R.id.self_checkout_distance_tv);

        waitInfoText = (TextView) findViewById(R.id.self_checkout_wait_info_tv);
        waitText = (TextView) findViewById(R.id.self_checkout_wait_tv);

        fanliText = (TextView) findViewById(R.id.self_checkout_fanli_tv);
        discountText = (TextView) findViewById(R.id.self_checkout_discount_tv);
        oneOriginText = (TextView) findViewById(R.id.self_checkout_one_origin_tv);
        totalText = (TextView) findViewById(R.id.self_checkout_total_tv);
        totalText.setTypeface(MainApp.digitFont);

        qbLayout = (RelativeLayout) findViewById(R.id.self_checkout_qb_rl);
        qbInfoLayout = (RelativeLayout) findViewById(R.id.self_checkout_qb_info_rl);
        distanceLayout = (RelativeLayout) findViewById(R.id.self_checkout_distance_rl);
        waitLayout = (RelativeLayout) findViewById(R.id.self_checkout_wait_rl);
        fanliLayout = (RelativeLayout) findViewById(R.id.self_checkout_fanli_rl);
        discountLayout = (RelativeLayout) findViewById(R.id.self_checkout_discount_rl);
        oneOriginLayout = (RelativeLayout) findViewById(R.id.self_checkout_one_origin_rl);

        refreshPayView = findViewById(R.id.refresh_pay);
        payLayout = findViewById(R.id.pay_l);
        loadLayout = findViewById(R.id.load_l);

        couponUseLayout = findViewById(R.id.self_checkout_coupon_use_rl);
        couponUseText = (TextView) findViewById(R.id.self_checkout_coupon_use_tv);
        // The OR adds underlining and keeps the existing paint flags.
        couponUseText.setPaintFlags(couponUseText.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);
        couponUseText.setText("绑定优惠券");

        couponLayout = findViewById(R.id.self_checkout_coupon_rl);
        couponText = (TextView) findViewById(R.id.self_checkout_coupon_tv);

        // With no order, a retry toast is shown and the screen closes. None of the later views are
        // wired up.
        if (order == null) {
            Toast.makeText(this, "请重试!", Toast.LENGTH_SHORT).show();
            finish();
        } else {

            // Every cost row starts hidden, and only the loading panel shows until cost data
            // arrives.
            qbLayout.setVisibility(View.GONE);
            qbInfoLayout.setVisibility(View.GONE);

            distanceLayout.setVisibility(View.GONE);
            waitLayout.setVisibility(View.GONE);
            fanliLayout.setVisibility(View.GONE);
            discountLayout.setVisibility(View.GONE);
            oneOriginLayout.setVisibility(View.GONE);
            djxLayout.setVisibility(View.GONE);

            couponLayout.setVisibility(View.GONE);
            couponUseLayout.setVisibility(View.GONE);

            payLayout.setVisibility(View.GONE);
            loadLayout.setVisibility(View.VISIBLE);

            // loadTask starts in the background, and a code4 message with an empty string is
            // queued for loadHandler at once. The message does not wait for the task.
            app.appState.threadPool.execute(loadTask);
            loadHandler.obtainMessage(code4, "").sendToTarget();

            drivingToCheckOutView = findViewById(R.id.self_driving_to_check_out);
            drivingToCheckOutView.setOnClickListener(new ConfirmClickListener(this));

            startRootLayout = (RelativeLayout) findViewById(R.id.self_start_root_ll);
            wxPayLayout = (RelativeLayout) findViewById(R.id.wx_pay_lay);
            wxQrCodeView = (ImageView) findViewById(R.id.wx_qr_code);
            backView = (ImageView) findViewById(R.id.back);
            backView.setOnClickListener(new ShowCostPanelClickListener(
                    this));
            payPriceText = (TextView) findViewById(R.id.pay_price);

            drivingToPayButton = (Button) findViewById(R.id.self_driving_to_pay);
            drivingToPayButton.setOnClickListener(new QrCodeClickListener(this));
        }
    }

    /**
     * 显示微信扫码支付界面
     */
    protected void showWxPay() {
        // Swaps the cost panel for the QR panel. showPayResultDialog swaps them back.
        wxPayLayout.setVisibility(View.VISIBLE);
        startRootLayout.setVisibility(View.GONE);
    }

    final void submitPay() {

        // Shown before the task starts and dismissed in onPayResult.
        progressDialog.show();

        // Copied before the task is queued, so the submit task sees the fee from the latest cost
        // result.
        order.serviceFeeTwo = request.dj;

        app.appState.threadPool.execute(submitTask);
    }

    protected void onPayResult(Message msg) {
        progressDialog.dismiss();
        // The mileage record is reset for the next trip.
        MileageStore.clear(context);

        Toast.makeText(context, (String) msg.obj,
                Toast.LENGTH_SHORT).show();

        // Saves the accumulated driving location data under this order id before the self-report
        // flags are cleared.
        TrackStore.saveDrivingTrack(this, String.valueOf(order.orderId),
                TrackStore.loadDrivingLocData(this));

        TrackStore.setSelfReporting(context, false);
        TrackStore.setSelfReportConfirmWaitStartTimeInit(context, false);
        // Records which order was just reported and stores an empty list as its after-report
        // track.
        TrackStore.setOrderIdAfterReport(context, order.orderId + "");

        TrackStore.saveTrackAfterReport(
                context, order.orderId + "", new ArrayList<>());

        // 启动闹钟设置
        PendingIntent pendingIntent = PendingIntent.getService(
                getApplicationContext(), 0, new Intent(
                        getApplicationContext(), AlarmServiceC.class), PendingIntent.FLAG_IMMUTABLE);

        // Elapsed realtime counts from boot, including sleep, to match ELAPSED_REALTIME_WAKEUP.
        // The alarm fires at firstTime + 30000 ms and wakes the device. Request code 0 and the
        // same intent give an equal PendingIntent every time, so a later report replaces a pending
        // alarm.
        long firstTime = SystemClock.elapsedRealtime();

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // 30秒后启动一次service
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime
                + 30 * 1000, pendingIntent);

        Intent intent = new Intent();
        // The flag is set before MainAct starts, so the main screen can see the report finished.
        app.appState.reportDone = true;
        intent.setClass(context, MainAct.class);
        // If MainAct is already in the task, the activities above it are cleared and the existing
        // instance gets the intent instead of a new one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tab index 2 is chosen for the main screen, the same value onPause sets.
        Main.currentTab = 2;
        startActivity(intent);
        finish();
    }

    /**
     * 重新加载支付状态。
     */
    final void reloadPayState() {
        // Goes back to the loading state while queryTask fetches the cost again.
        payLayout.setVisibility(View.GONE);
        loadLayout.setVisibility(View.VISIBLE);
        app.appState.threadPool.execute(queryTask);
    }

    /**
     * 延迟一秒后执行。
     */
    final void delayedRefresh() {
        // NetworkCheckTask runs on uiHandler's thread 1000 ms later.
        uiHandler.postDelayed(new NetworkCheckTask(this), 1000);
    }

    /**
     * 在后台线程处理支付消息
     *
     * @param code
     * @param msg
     */
    public void onPayMessage(String code, String msg) {
        // The message is handled on the thread pool, off the main thread.
        app.appState.threadPool.execute(new SubmitCostTask(this, msg));
    }

    @SuppressLint("NewApi")
    protected void showPayResultDialog(Message msg) {
        ContextThemeWrapper themedContext;
        // The Holo dialog theme exists from API 11. Older devices fall back to
        // Theme_Light_NoTitleBar.
        if (Build.VERSION.SDK_INT >= 11) {
            themedContext = new ContextThemeWrapper(
                    this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            themedContext = new ContextThemeWrapper(
                    this, android.R.style.Theme_Light_NoTitleBar);
        }
        // The QR panel is closed and the cost panel restored before parsing, so this happens even
        // if the JSON turns out to be invalid.
        wxPayLayout.setVisibility(View.GONE);
        startRootLayout.setVisibility(View.VISIBLE);
        try {
            String title = "支付通知";
            // msg.obj must be a JSON string with a "msg" field. If parsing fails or the field is
            // missing, the exception is caught below, and nothing is spoken or shown.
            JSONObject o = new JSONObject((String) msg.obj);

            String str = o.getString("msg");

            // The payment message is read aloud, then shown in a dialog.
            BaiDuPlayer.getIntance().play(str);

            AlertDialog.Builder builder = new AlertDialog.Builder(
                    themedContext).setTitle(title).setMessage(
                    "\n" + str + "\n").setPositiveButton("确定",
                    new DismissCostDialogListener(this));

            AlertDialog alertDialog = builder.create();
            // Because the dialog cannot be cancelled, only the confirm button, handled by
            // DismissCostDialogListener, closes it.
            alertDialog.setCancelable(false);
            alertDialog.show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(tag, "onResume");
    }

    @Override
    public void onPause() {
        // The main screen's tab is reset to 2 whenever this screen pauses.
        Main.currentTab = 2;
        super.onPause();
    }

    @Override
    public void onDestroy() {

        unregisterReceiver(payReceiver);

        super.onDestroy();

        // Frees the QR bitmap's pixel memory if one was created, then asks for a garbage
        // collection.
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            System.gc();

        }
    }
}
