/*
 * Return-car step of the self-report flow. It loads the current order from UnreportedOrderStore
 * using the id TrackStore holds, shows its pickup code and address, and queues submitRunnable on
 * the app's thread pool as soon as the screen opens. It then writes state 209 to TrackStore.
 * confirmReturnCar asks the driver to confirm the car is back, handing the answer to separate
 * listener classes. Leaving the screen sets Main.currentTab to 2.
 */
package com.gallano.djdriver.report.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gallano.djdriver.activity.Main;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cache.ReportedOrderStore;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.ResultListener;
import com.gallano.djmb.R;

public class BcSelfReportReturnCarAct
        extends BaseActivity2 {

    final String tag = this.getClass().getSimpleName();
    Context context;

    private final int stateIdle = 0;
    private final int stateRunning = 1;
    private final int stateDone = 4;
    private final int stateFailed = 5;

    MainApp app;
    ProgressDialog progressDialog;
    OrderInfo booking;

    private ReportedOrderStore orderStore;
    private UnreportedOrderStore bookingStore;

    private Button backButton;
    private View reportButton;

    /**
     * Built in field initializers, before onCreate, so app and booking are still null when each
     * helper is constructed.
     */
    private View.OnClickListener clickListener = new ReturnCarClickListener(this);
    private Runnable submitRunnable = new ReturnCarReportTask(this);
    ResultListener submitListener = new ReturnCarEditListener(this);
    Handler submitHandler = new ReturnCarHandler(this);
    Runnable confirmRunnable = new ReturnCarTrackTask(this);
    ResultListener confirmListener = new ReturnCarTrackListener(this);
    Handler confirmHandler = new ReturnCarTrackHandler(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_bc_self_report_return_car);

        context = this;
        bindViews();

        // Must run before updateUnreadCount, which checks booking and reads app.
        loadOrder();
        updateUnreadCount();

        //返回车辆
        TrackStore.setSelfReportState(this, 209);
    }


    private void loadOrder() {
        app = (MainApp) getApplication();
        orderStore = new ReportedOrderStore(this);
        bookingStore = new UnreportedOrderStore(this);
        // Integer.valueOf throws NumberFormatException if the stored order id is not numeric.
        int orderId = Integer.valueOf(TrackStore.getDrivingOrderId(this));
        booking = bookingStore.getByOrderId(app.getAppState().driverAccount.userId, orderId);
    }


    private void updateUnreadCount() {

        backButton = (Button) this.findViewById(R.id.self_start_back_btn);
        backButton.setOnClickListener(clickListener);

        // finish() does not return from onCreate, so state 209 is still written after this branch.
        if (booking == null) {
            Toast.makeText(this, "请重试!", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            reportButton = (Button) this.findViewById(R.id.self_report_ok_btn);
            reportButton.setOnClickListener(clickListener);

            TextView qujian_code_view = (TextView) this.findViewById(R.id.qujian_code_v);
            qujian_code_view.setText("取车密码:" + order.vehicleColor);

            TextView plate_no_view = (TextView) this.findViewById(R.id.plate_no_v);
            plate_no_view.setText(order.pickupAddress + " " + order.cityName);

            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在提交，请稍等...");
            // Not cancelable, so the driver cannot dismiss it by pressing back while a submit is
            // running.
            progressDialog.setCancelable(false);


            // The submission starts when the screen opens, not when a button is tapped.
            app.appState.threadPool.execute(submitRunnable);
        }
    }


    protected void confirmReturnCar() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认已还车");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new ReturnCarSignDialogListener(this));
        builder.setNegativeButton("取消", new ReturnCarDismissListener(this));
        builder.show();
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e(tag, "onResume");
    }


    @Override
    public void onPause() {
        // Set before super.onPause every time this screen leaves the foreground.
        Main.currentTab = 2;
        super.onPause();
    }

}
