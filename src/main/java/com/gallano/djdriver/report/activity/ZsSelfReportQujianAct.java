/*
 * Shows the pickup confirmation screen. onCreate loads the driving order from the unreported-order
 * store, wires the back and confirm buttons to QujianClickListener, and records self-report state
 * 102. confirmPickup stores the current time and driver address as the ready values, then asks for
 * confirmation through QujianNaviListener or QujianCancelListener. Each pause stores 2 in
 * Main.currentTab.
 */
package com.gallano.djdriver.report.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.gallano.djdriver.activity.Main;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djmb.R;

/**
 * 取件确认界面
 */
public class ZsSelfReportQujianAct extends BaseActivity2 {

    int reportFlag;

    Context context;

    private MainApp mainApp;
    private OrderInfo task;
    private UnreportedOrderStore taskRepository;

    private Button backButton;
    private View reportButton;

    private ProgressDialog progressDialog;
    private final String logTag = getClass().getSimpleName();

    private View.OnClickListener clickListener = new QujianClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zs_self_report_qujian);

        context = this;
        bindViews();

        // loadOrder must run first, because it sets mainApp and task, which updateUnreadCount and
        // confirmPickup read.
        loadOrder();
        updateUnreadCount();
        TrackStore.setSelfReportState(this, 102);
    }

    /**
     * 加载订单数据
     */
    private void loadOrder() {

        mainApp = (MainApp) getApplication();
        taskRepository = new UnreportedOrderStore(this);
        // Throws NumberFormatException if the stored order id is not an integer string.
        int orderId = Integer.valueOf(TrackStore.getDrivingOrderId(this));
        task = taskRepository.getByOrderId(mainApp.getAppState().driverAccount.userId, orderId);
    }

    /**
     * 初始化界面
     */
    private void updateUnreadCount() {

        backButton = (Button) findViewById(R.id.self_start_back_btn);
        backButton.setOnClickListener(clickListener);

        // With no matching order only the back button is wired, and the screen closes after a
        // retry toast; reportButton and progressDialog stay null.
        if (task == null) {
            Toast.makeText(this, "请重试!", Toast.LENGTH_SHORT).show();
            finish();
        } else {

            reportButton = (Button) findViewById(R.id.self_report_ok_btn);
            reportButton.setOnClickListener(clickListener);

            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在提交，请稍等...");
            // The back key cannot dismiss this dialog.
            progressDialog.setCancelable(false);
        }
    }

    protected void confirmPickup() {
        // The ready time, in epoch seconds, and the location are saved when the dialog opens,
        // before the user answers.
        TrackStore.setSelfReportReadyTime(this, System.currentTimeMillis() / 1000);
        TrackStore.setSelfReportReadyLoc(this, mainApp.appState.getDriverLocation().address);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认已取到件");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new QujianNaviListener(this));
        builder.setNegativeButton("取消", new QujianCancelListener(this));
        builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(logTag, "onResume");
    }

    //-----------------------------------------------------------------------------------

    @Override
    public void onPause() {
        // Every pause stores 2 as Main.currentTab.
        Main.currentTab = 2;
        super.onPause();
    }
}
