/*
 * Screen for the enter-park step of a self-reported order. onCreate finds the current order in the
 * unreported-order store, marks the track store as self-reporting in state 205, and starts
 * background tasks on the app thread pool. Helper objects built in field initialisers, each given
 * this activity, carry the clicks, requests and handler replies. Photos are picked through
 * BucketHomeFragmentActivity, and any return from it queues resultTask. In onCoreMsg, code 408
 * refreshes the shared order list and re-points reportData at the matching entry; code 427 stores
 * the latest report and posts SpinnerInitTask to refreshHandler.
 */
package com.gallano.djdriver.report.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gallano.djdriver.activity.Main;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cache.ReportedOrderStore;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djdriver.util.TimeUtil;
import com.gallano.djmb.R;
import com.lordavex.BucketHomeFragmentActivity;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;
import com.driver.info.api.data.CategoryMap;

import org.json.JSONArray;

public class BcSelfReportEnterParkAct extends BaseActivity2 implements ResultListener {
    MainApp mainApp;
    Context context;
    /**
     * The order being reported; onCoreMsg replaces it when a 408 reply contains an entry with the
     * same orderId.
     */
    OrderInfo reportData;
    ReportedOrderStore reportedStore;
    UnreportedOrderStore unreportedStore;

    final String tag = getClass().getSimpleName();

    /**
     * Request code for the picker; onActivityResult reacts only to this code.
     */
    public final int requestPick = 105;
    /**
     * The what code that onCoreMsg sends to refreshHandler after rebuilding the order list.
     */
    private final int msgOrdersUpdated = 8;
    private final int msgSubmitOk = 0;
    private final int msgSubmitFailed = 1;
    private final int stateOk = 0;
    private final int stateFailed = 1;
    private final int msgToast = 4;
    private final int msgRefresh = 5;
    private Button backButton;
    private View.OnClickListener clickListener = new ParkClickListener(this);

    Runnable reloadTask = new ParkSubmitTask(this);
    ResultListener submitListener = new ParkSubmitListener(this);
    Handler uiHandler = new ParkSubmitHandler(this);
    /**
     * Set from the orderRequest of a successful 427 reply just before SpinnerInitTask is posted.
     */
    CategoryMap lastReport;

    ProgressDialog progressDialog;
    private Runnable initTask = new EnterParkOrderRunnable(this);

    private Runnable imageTask = new EnterParkSubmitRunnable(this);
    ResultListener coreMsgListener = new OrderTrackCoreListener(this);
    Handler coreHandler = new OrderTrackHandler(this);
    private Runnable resultTask = new PendingOrderRunnable(this);
    Spinner parkingNumSpinner1;
    Spinner parkingNumSpinner2;
    /**
     * Built on the main thread during construction, so SpinnerInitTask and msgOrdersUpdated are
     * handled there whatever thread onCoreMsg is called on.
     */
    Handler refreshHandler = new EnterParkHandler(this);
    Runnable refreshTask = new EnterParkReportRunnable(this);
    TextView imageCountView;
    private TextView pickPictureView;
    View imageInfoView;
    ResultListener closeListener = new ParkEditOrderListener(this);
    Handler postHandler = new ParkResultHandler(this);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_bc_self_report_enter_park);
        context = this;
        // bindViews runs first, and loadData comes before initViews, which reads reportData and
        // mainApp.
        bindViews();
        loadData();
        initViews();
        // These track-store writes and the imageTask below still happen when initViews has already
        // called finish() for a missing order.
        TrackStore.setSelfReportState(this, 205);
        TrackStore.setSelfReporting(this, true);
        TrackStore.setSelfReportConfirmWaitStartTimeInit(this, false);
        mainApp.appState.threadPool.execute(imageTask);
        Log.e(tag, "onCreate");
    }

    private void loadData() {
        mainApp = (MainApp) getApplication();
        reportedStore = new ReportedOrderStore(this);
        unreportedStore = new UnreportedOrderStore(this);
        // Throws NumberFormatException if the stored driving order id is not a decimal integer
        // string.
        int orderId = Integer.valueOf(TrackStore.getDrivingOrderId(this));
        // A miss leaves reportData null, and initViews then closes the screen.
        reportData = unreportedStore.getByOrderId(mainApp.getAppState().driverAccount.userId, orderId);
    }

    final void initViews() {
        backButton = (Button) findViewById(R.id.self_start_back_btn);
        // Wired before the null check; every view below and initTask are set up only when the
        // order exists.
        backButton.setOnClickListener(clickListener);
        if (reportData == null) {
            Toast.makeText(this, "请重试!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        reportButton = (Button) findViewById(R.id.self_start_report_btn);
        reportButton.setOnClickListener(clickListener);
        pickPictureView = (TextView) findViewById(R.id.pick_picture);
        // underline the text
        pickPictureView.setPaintFlags(pickPictureView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        pickPictureView.setOnClickListener(clickListener);
        imageInfoView = findViewById(R.id.urpt_order_img_info);
        imageCountView = (TextView) findViewById(R.id.urpt_order_img_info_num);
        // Needs imageInfoView and imageCountView, which are found just above.
        updateImages();
        parkingNumSpinner1 = (Spinner) findViewById(R.id.enter_park_parking_num_1);
        parkingNumSpinner2 = (Spinner) findViewById(R.id.enter_park_parking_num_2);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交，请稍等...");
        // Not cancelable, so it stays until code dismisses it.
        progressDialog.setCancelable(false);
        // Queued only after all views are bound.
        mainApp.appState.threadPool.execute(initTask);
    }

    private Button reportButton;

    /**
     * Shows how many images the order has and stores them as a JSON array string in the count
     * view's tag. For example, two tags give the text 已上传2张图片 and a tag holding a two-element JSON
     * array. No tags hide the info view, set the tag to an empty string and attach
     * ParkNoopClickListener instead.
     */
    private void updateImages() {
        int picCount = 0;
        String text = "未上传图片";
        int size = reportData.tags.size();
        if (size > 0) {
            imageInfoView.setVisibility(View.VISIBLE);
            text = "已上传" + size + "张图片";
            JSONArray pickupImageSet = new JSONArray();
            for (picCount = 0; picCount < size; ++picCount) {
                pickupImageSet.put(reportData.tags.get(picCount));
            }
            imageCountView.setPaintFlags(imageCountView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            imageCountView.setTag(pickupImageSet.toString());
            imageCountView.setOnClickListener(new ParkImageClickListener(this));
        } else {
            imageInfoView.setVisibility(View.GONE);
            imageCountView.setTag("");
            imageCountView.setOnClickListener(new ParkNoopClickListener(this));
        }
        imageCountView.setText(text);
    }

    protected void showLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The address is read from the shared driver location when the dialog is built, next to
        // the current time from TimeUtil.formatNowShort.
        builder.setMessage("现在时间是【" + TimeUtil.formatNowShort() + "】，您当前位置是【" + mainApp.getAppState().getDriverLocation().address + "】");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new ParkConfirmListener(this));
        builder.setNegativeButton("取消", new ParkCancelListener(this));
        builder.show();
    }

    protected void launchPicker() {
        // All the shared appState pick fields are written before startActivityForResult: pick mode
        // on, image type ruku, this order's id, and pickDone reset to false.
        mainApp.appState.pickMode = true;
        app.getAppState().pickImageType = "ruku";
        Intent intent = new Intent(context, BucketHomeFragmentActivity.class);
        mainApp.appState.pickOrderId = String.valueOf(reportData.orderId);
        mainApp.appState.pickDone = false;
        // The picker returns through onActivityResult with requestPick.
        startActivityForResult(intent, requestPick);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(tag, "onResume");
    }

    @Override
    public void onPause() {
        Main.currentTab = 2;
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are not checked, so a cancelled pick also queues resultTask.
        if (requestCode == requestPick) {
            mainApp.appState.threadPool.execute(resultTask);
        }
    }

    @Override
    public void onCoreMsg(ResultData resultData) {
        // Only codes 408 and 427 are handled; any other code, or a non-200 status, is ignored.
        if (resultData.requestCode == 408) {
            if (resultData.statusCode == 200) {
                OrderState state = (OrderState) resultData.data;
                if (state.couponList != null) {
                    // The shared orders list is emptied and refilled with the parsed entries.
                    mainApp.appState.needRefreshOrders = false;
                    mainApp.appState.orders.clear();
                    // Keeps the first id match. With no match, reportData and order keep their
                    // old values.
                    boolean found = false;
                    // For example, entries with ids 7, 9, 7 and a reportData.orderId of 7 add
                    // three OrderInfo objects to orders and re-point reportData and order at the
                    // first one.
                    for (int i = 0; i != state.couponList.size(); i++) {
                        OrderInfo detail = new OrderInfo();
                        detail.fillFrom(state.couponList.get(i));
                        mainApp.appState.orders.add(detail);
                        if (!found && detail.orderId == reportData.orderId) {
                            reportData = detail;
                            order = detail;
                            found = true;
                        }
                    }
                    // Sent whether or not a match was found.
                    refreshHandler.obtainMessage(msgOrdersUpdated).sendToTarget();
                    return;
                }
            }

        } else if (resultData.requestCode == 427 && resultData.statusCode == 200) {
            // The orderRequest of a successful 427 reply is kept in lastReport for
            // SpinnerInitTask.
            lastReport = ((OrderState) resultData.data).orderRequest;
            postReportUpdate();
        }
    }

    /**
     * Posts SpinnerInitTask so that it runs on refreshHandler's thread, the main thread.
     */
    private void postReportUpdate() {
        refreshHandler.post(new SpinnerInitTask(this));
    }
}
