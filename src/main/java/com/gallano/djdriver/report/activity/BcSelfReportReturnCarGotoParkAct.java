/*
 * Go-to-park step of the self-report flow. It loads the current order by the id TrackStore holds
 * and fills a read-only reservation time (the order's start time, or now when that is unset) and a
 * location line from the order's details and end area. It records state 213 in TrackStore.
 * confirmGotoPark shows the current time and position in a dialog, and the confirm and cancel
 * actions are handled by separate listener classes that receive this activity.
 */
package com.gallano.djdriver.report.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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
import com.app.net.api.ResultListener;
import com.gallano.djmb.R;

public class BcSelfReportReturnCarGotoParkAct extends BaseActivity2 {

    final String tag = this.getClass().getSimpleName();
    Context context;

    private final int stateIdle = 0;
    private final int stateRunning = 1;
    private ProgressDialog progressDialog;

    MainApp app;
    OrderInfo booking;
    private UnreportedOrderStore bookingStore;
    private Button backButton;
    private Button reportButton;
    LinearLayout rootLayout;

    DateTimePopup locationPicker;
    private TextView locationView;
    EditText reserveTimeEdit;
    InputMethodManager inputManager;
    int parkIndex;

    /**
     * Built before onCreate runs, while booking, app and every view are still null.
     */
    private DateTimePopup.DateTimeListener pickerListener = new GotoParkPickerListener(this);
    private View.OnClickListener clickListener = new GotoParkClickListener(this);
    private View.OnFocusChangeListener focusChangeListener = new GotoParkFocusListener(this);
    Runnable submitRunnable = new GotoParkLocationTask(this);
    ResultListener submitListener = new GotoParkEditListener(this);
    Handler submitHandler = new GotoParkHandler(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_bc_self_report_return_car_goto_park);

        context = this;
        bindViews();

        loadOrder();
        updateUnreadCount();
        // Written even when no order was found and finish() has already been called.
        TrackStore.setSelfReportState(this, 213);
        Log.e(tag, "onCreate");
    }


    private void loadOrder() {
        app = (MainApp) getApplication();
        bookingStore = new UnreportedOrderStore(this);
        // Integer.valueOf throws NumberFormatException if the stored order id is not numeric.
        int orderId = Integer.valueOf(TrackStore.getDrivingOrderId(this));
        booking = bookingStore.getByOrderId(app.getAppState().driverAccount.userId, orderId);

        inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    }


    private void updateUnreadCount() {

        rootLayout = (LinearLayout) this.findViewById(R.id.self_start_root_ll);

        // The picker and back button are set up before the order check, so they exist even when
        // the screen finishes at once.
        locationPicker = new DateTimePopup(this);
        locationPicker.setListener(pickerListener);

        backButton = (Button) this.findViewById(R.id.self_start_back_btn);
        backButton.setOnClickListener(clickListener);

        if (booking == null) {
            Toast.makeText(this, "请重试!", Toast.LENGTH_SHORT).show();
            finish();
        } else {


            reserveTimeEdit = (EditText) this.findViewById(R.id.self_start_reserve_time_et);

            // orderStartTime is in seconds, so it is multiplied by 1000; a value of 0 or less
            // means unset, and the current time is shown instead.
            if (booking.orderStartTime > 0L) {
                reserveTimeEdit.setText(DateFormat.format("yyyy-MM-dd kk:mm", booking.orderStartTime * 1000L));
            } else {
                reserveTimeEdit.setText(DateFormat.format("yyyy-MM-dd kk:mm", System.currentTimeMillis()));
            }

            // Disabled so the shown time cannot be edited by hand.
            reserveTimeEdit.setEnabled(false);

            locationView = (TextView) this.findViewById(R.id.self_start_location_tv);
            locationView.setText(booking.details + "-" + booking.endArea);
            // Making the location label focusable and requesting focus gives it focus when the
            // screen opens.
            locationView.setFocusable(true);
            locationView.setFocusableInTouchMode(true);
            locationView.requestFocus();
            locationView.requestFocusFromTouch();

            reportButton = (Button) this.findViewById(R.id.self_start_report_btn);
            reportButton.setOnClickListener(clickListener);

            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在提交，请稍等...");
            // Not cancelable, so back cannot dismiss it during a submit.
            progressDialog.setCancelable(false);
        }
    }




    protected void confirmGotoPark() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String nowtime = TimeUtil.formatNowShort();
        // Takes the place name from the app's latest driver location, so it may be empty if no
        // place name has been resolved.
        String placeName = app.getAppState().getDriverLocation().poiName;
        builder.setMessage("现在时间是【" + nowtime + "】，您当前位置是【"
                + placeName + "】");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new GotoParkConfirmListener(this));
        builder.setNegativeButton("取消", new GotoParkDismissListener(this));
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
