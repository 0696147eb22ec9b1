/*
 * Final form of the self-reported return car, where the driver enters an extra amount and submits.
 * onCreate loads the driving order from the unreported store and records state 212 in TrackStore.
 * Only when the order is found does it set up the submit button, the progress dialog and the
 * title, and start loadRunnable on the shared thread pool. confirmSubmit writes the entered amount
 * into the order's tipAmountTwo and then asks for confirmation. The upload itself is handled by
 * the listener, task and handler objects that receive this activity.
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
import android.widget.EditText;
import android.widget.Toast;

import com.app.net.api.ResultListener;
import com.gallano.djdriver.activity.Main;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cache.ReportedOrderStore;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.order2.TitleBar;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djmb.R;

public class BcSelfReportReturnCarReportAct extends BaseActivity2 {

    final String TAG = getClass().getSimpleName();

    private final int MSG_NONE = 0;
    private final int MSG_SUCCESS = 1;
    private final int MSG_ERROR = 4;
    private final int MSG_TIMEOUT = 5;

    private EditText costEdit;
    private View submitButton;
    ProgressDialog progressDialog;
    MainApp app;
    ReportedOrderStore reportedStore;
    UnreportedOrderStore orderDao;
    OrderInfo returnOrder;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bc_self_report_return_car_report);
        context = this;

        bindViews();

        loadOrder(); // 读取订单
        updateUnreadCount(); // 初始化界面

        // Runs even when updateUnreadCount has called finish, because finish only schedules the
        // close.
        TrackStore.setSelfReportState(context, 212);
    }

    private void loadOrder() {
        app = (MainApp) getApplication();
        reportedStore = new ReportedOrderStore(this);

        orderDao = new UnreportedOrderStore(this);
        // Same lookup as the other steps: the id TrackStore holds, scoped to the driver's userId;
        // returnOrder is null when nothing matches.
        int id = Integer.valueOf(TrackStore.getDrivingOrderId(context));
        returnOrder = orderDao.getByOrderId(app.getAppState().driverAccount.userId, id);
    }

    private void updateUnreadCount() {
        // All view setup depends on the order, so a missing order closes the screen without wiring
        // any view.
        if (returnOrder == null) {
            Toast.makeText(context, "请重试!", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            submitButton = (Button) findViewById(R.id.self_report_ok_btn);
            submitButton.setOnClickListener(clickListener);

            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在提交，请稍等...");
            // Not cancelable, so the back key cannot dismiss it once it is shown.
            progressDialog.setCancelable(false);

            TitleBar.setupTitleWithAction(this, findViewById(R.id.title_all), "完善信息", 3);
            costEdit = (EditText) findViewById(R.id.self_check_cost_origin2_et);

            // The background load runs on the app's thread pool, off the UI thread.
            app.appState.threadPool.execute(loadRunnable);
        }
    }

    private Runnable loadRunnable = new ReturnCarTrackUploadTask(this);

    // 应虑及UI线程
    ResultListener callback = new OrderTrackCoreListener2(this);

    Handler resultHandler= new OrderTrackHandler2(this);

    private View.OnClickListener clickListener = new ReturnCarReportClickListener(this);

    Runnable submitRunnable = new ReturnCarReportSubmitTask(this);

    Handler submitHandler = new ReturnCarReportHandler(this);

    ResultListener listener= new ReturnCarReportCoreListener(this);

    protected void confirmSubmit() {

        // Empty input stores 0. Text that is not a number shows a message and no dialog.
        if(costEdit.getText().toString() != null && costEdit.getText().toString().length() != 0 ){
            try {
                // The parsed amount is stored on the order before the dialog, so it stays set even
                // if the driver cancels; for example, "12.5" stores 12.5.
                returnOrder.tipAmountTwo = Double.parseDouble(costEdit.getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(context, "请输入有效金额", Toast.LENGTH_SHORT).show();
                return;
            }
        }else{
            returnOrder.tipAmountTwo = 0;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(BcSelfReportReturnCarReportAct.this);
        builder.setMessage("确认提交");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new ReturnCarRetryListener(this));

        builder.setNegativeButton("取消", new ReturnCarDismissListener2(this));
        builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.e(TAG, "onResume");
    }

    @Override
    public void onPause() {
        // 置切换标志
        Main.currentTab = 2;

        super.onPause();
    }
}
