/*
 * Shows the map-free start screen of a self-report order: it loads the driving order, shows its
 * booking time in a disabled field and its start location, and records self-report state 100 with
 * reporting on and confirm-wait-start-time init off. confirmStart saves the current time and
 * address as the ready values, then asks for confirmation through StartConfirmListener or
 * StartCancelListener. A DateTimePopup is created with StartPickerListener, and each pause stores
 * 2 in Main.currentTab.
 */
package com.gallano.djdriver.report.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallano.djdriver.activity.Main;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djdriver.util.TimeUtil;
import com.gallano.djdriver.widget.DateTimePopup;
import com.gallano.djmb.R;

/**
 * 起始界面
 * <p>
 * 这个界面主要为启动地点，无地图。
 */
public class ZsSelfReportStartAct extends BaseActivity2 {

    MainApp mainApp;
    OrderInfo task;
    Context context;

    private UnreportedOrderStore taskRepository;
    InputMethodManager inputMethodManager;

    final String logTag = getClass().getSimpleName();
    private final int stateIdle = 0;
    private final int stateReady = 1;

    int reportFlag;

    LinearLayout rootLayout;

    EditText reserveTimeEdit;
    /**
     * Created in updateUnreadCount before the null-order check, so it exists even when the screen
     * is finishing.
     */
    DateTimePopup timeWidget;
    private TextView locationText;
    private Button backButton;
    private Button reportButton;

    private ProgressDialog progressDialog;

    private DateTimePopup.DateTimeListener timeChangeListener = new StartPickerListener(this);

    private View.OnClickListener clickListener = new ZsStartClickListener(this);

    private View.OnFocusChangeListener focusListener = new StartFocusListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zs_self_report_start);

        context = this;
        bindViews();

        // loadOrder must precede updateUnreadCount, which reads task and sets up the views.
        loadOrder();
        updateUnreadCount();
        // These store flags are written even when task is null and finish() has been requested.
        TrackStore.setSelfReportState(this, 100);
        TrackStore.setSelfReporting(this, true);
        TrackStore.setSelfReportConfirmWaitStartTimeInit(this, false);
        Log.e(logTag, "onCreate");
    }

    private void loadOrder() {

        mainApp = (MainApp) getApplication();
        taskRepository = new UnreportedOrderStore(this);
        // Throws NumberFormatException if the stored order id is not an integer string.
        int orderId = Integer.valueOf(TrackStore.getDrivingOrderId(this));
        task = taskRepository.getByOrderId(mainApp.getAppState().driverAccount.userId, orderId);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    private void updateUnreadCount() {

        rootLayout = (LinearLayout) findViewById(R.id.self_start_root_ll);
        timeWidget = new DateTimePopup(this);
        timeWidget.setListener(timeChangeListener);

        backButton = (Button) findViewById(R.id.self_start_back_btn);
        backButton.setOnClickListener(clickListener);

        if (task == null) {
            Toast.makeText(this, "请重试!", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            reserveTimeEdit = (EditText) findViewById(R.id.self_start_reserve_time_et);

            // orderTime is treated as seconds; multiplying by the long 1000L keeps the millisecond
            // product in long arithmetic.
            reserveTimeEdit.setText(DateFormat.format("yyyy-MM-dd kk:mm", task.orderTime * 1000L));
            // The booking time is shown read-only on this screen.
            reserveTimeEdit.setEnabled(false);

            locationText = (TextView) findViewById(R.id.self_start_location_tv);
            locationText.setText(task.startLocation);
            // Making the location text focusable, including in touch mode, lets the focus requests
            // below give it the initial focus.
            locationText.setFocusable(true);
            locationText.setFocusableInTouchMode(true);
            locationText.requestFocus();
            locationText.requestFocusFromTouch();

            reportButton = (Button) findViewById(R.id.self_start_report_btn);
            reportButton.setOnClickListener(clickListener);


            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在提交，请稍等...");
            // The back key cannot dismiss this dialog.
            progressDialog.setCancelable(false);
        }
    }

    protected void confirmStart() {
        // The ready time, in epoch seconds, and the location are saved when the dialog opens,
        // before the user answers.
        TrackStore.setSelfReportReadyTime(this, System.currentTimeMillis() / 1000);
        TrackStore.setSelfReportReadyLoc(this, mainApp.appState.getDriverLocation().address);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog text shows the current short time and the driver's current address.
        builder.setMessage("现在时间是【" + TimeUtil.formatNowShort()
                + "】，您当前位置是【" + mainApp.getAppState().getDriverLocation().address + "】");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new StartConfirmListener(this));
        builder.setNegativeButton("取消", new StartCancelListener(this));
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
