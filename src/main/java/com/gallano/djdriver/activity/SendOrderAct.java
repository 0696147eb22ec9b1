/*
 * Lets a driver place an order for other drivers on a customer's behalf. The screen collects a
 * contact phone, a pickup place with coordinates, a driver count and a departure time, and checks
 * them with checkInput. It then either opens SendOrderCheckAct with those values or, after a
 * confirmation dialog, submits them through the app's shared executor. The pickup starts from the
 * driver's own geo position and is replaced when LocationSelectActivity broadcasts a selection
 * back; the receiver is registered in initViews and unregistered in onDestroy. The submit result
 * reaches onCoreMsg, and handleResult shows it through runOnUiThread.
 */
package com.gallano.djdriver.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gartetia.taxi.core.CoreListener;
import com.gartetia.taxi.core.CoreMessage;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.entity.DialogHelper;
import com.gallano.djdriver.entity.LocationItem;
import com.gallano.djdriver.helper.ActivityTitleHelper;
import com.gallano.djdriver.util.InputUtils;
import com.gallano.djmb.R;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.cf.wheel.WheelItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as a CoreListener, but onCoreMsg reacts only to messages of type 456.
 */
public class SendOrderAct extends Activity implements CoreListener {
    MainApp app;
    /**
     * Seconds since the epoch, not milliseconds. initViews sets it to the current time and the
     * time picker replaces it; both the check screen and sendOrder receive this value.
     */
    long orderTime = 0L;
    EditText phoneInput;
    private TextView placeText;
    private EditText countInput;
    private EditText timeInput;
    /**
     * Labels for the count picker. Index i holds the label for i + 1 drivers, so a picked index
     * maps straight to driverCount.
     */
    ArrayList<WheelItem> driverCounts = new ArrayList<>();
    /**
     * Ranges from 1 to 5. It is sent with the order and multiplied by 5 for the cash figure in the
     * confirmation dialog.
     */
    int driverCount = 1;
    EditText activeInput;
    private TextView rightTitle;
    ProgressDialog loadingDialog;
    /**
     * Holds pos, lati and logi as strings. checkInput rejects it unless both coordinates are
     * non-empty and parse to non-zero numbers.
     */
    LocationItem location = new LocationItem();
    private OptionsPickerView countPicker;
    private TimePickerView timePicker;
    private LocationReceiver locationReceiver = new LocationReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_send_order);
        app = (MainApp) getApplication();
        initViews();
        // Runs before initPickers, so the count picker is handed a list that is already filled.
        fillDriverCounts();
        initPickers();
    }

    private void fillDriverCounts() {
        driverCounts.clear();
        // i runs from 1 to 5, giving five options from "1位代驾" to "5位代驾".
        for (int i = 1; i < 6; i++) {
            driverCounts.add(new WheelItem(i + "位代驾"));
        }
    }

    private void initViews() {
        ActivityTitleHelper.setupTitleWithMode(this, findViewById(R.id.title_all), "我要派单", 3);
        rightTitle = (TextView) findViewById(R.id.title_right_text);
        rightTitle.setOnClickListener(clickListener);
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText("我派的单");
        phoneInput = (EditText) findViewById(R.id.order_phone);
        // The driver's own mobile is used as the hint. When the field is left blank, both the
        // check screen and submitOrder send this hint as the phone number.
        phoneInput.setHint(app.getDriverData().driverInfo.mMobile);
        placeText = (TextView) findViewById(R.id.order_place);
        placeText.setOnClickListener(clickListener);
        countInput = (EditText) findViewById(R.id.number);
        timeInput = (EditText) findViewById(R.id.time);
        countInput.setOnClickListener(clickListener);
        timeInput.setOnClickListener(clickListener);
        findViewById(R.id.order).setOnClickListener(clickListener);
        // Defaults the order time to now in seconds, which matches the "现在出发" label set below.
        orderTime = System.currentTimeMillis() / 1000;
        Button location = (Button) findViewById(R.id.order_check);
        location.setOnClickListener(clickListener);
        timeInput.setText("现在出发");
        // Matches the "1位代驾" label, so the count and its text agree before the picker is ever
        // used.
        driverCount = 1;
        countInput.setText("1位代驾");
        // The visible place text comes from getLocation(), while the coordinates below come from
        // driverState.mDriverGeo, so the two sources may differ until the user picks a place.
        placeText.setText(app.getDriverData().getLocation().mPosition);
        this.location.pos = app.getDriverData().driverState.mDriverGeo.mPosition;
        // Coordinates are turned into strings by concatenation, so a latitude of 30.5 becomes
        // "30.5". A missing fix stored as 0.0 becomes "0.0", which checkInput then rejects.
        this.location.lati = "" + app.getDriverData().driverState.mDriverGeo.mLatitude;
        this.location.logi = "" + app.getDriverData().driverState.mDriverGeo.mLongitude;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.gallano.djdriver.activity.locationselect");
        // The action string must match the one LocationReceiver tests for; onDestroy unregisters
        // this receiver.
        registerReceiver(locationReceiver, intentFilter);
        loadingDialog = new ProgressDialog(DialogHelper.themedContext(this));
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("请稍候...");
        // The notice dialog is built on every creation, but the flag below decides whether it is
        // shown.
        noticeDialog = new AlertDialog.Builder(this).setTitle("派单必看")
                .setMessage(app.appData.sendOrderNotice)
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCancelable(false).create();
        // The flag is cleared before showing, so later openings of this screen skip the notice for
        // as long as app.appData keeps the cleared flag.
        if (app.appData.showSendOrderNotice) {
            app.appData.showSendOrderNotice = false;
            noticeDialog.show();
        }
    }

    AlertDialog noticeDialog;
    /**
     * One listener serves every clickable view on the screen and dispatches on the view id.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.title_right_text:
                    Intent intent = new Intent(SendOrderAct.this, SendOrderRecordAct.class);
                    startActivity(intent);
                    break;
                case R.id.order_place:
                    openLocationSelect();
                    break;
                case R.id.time:
                    showTimePicker();
                    break;
                case R.id.number:
                    showCountPicker();
                    break;
                case R.id.order_check:
                    if (checkInput()) {
                        Intent checkOrder = new Intent(SendOrderAct.this, SendOrderCheckAct.class);
                        // A blank or whitespace-only phone field falls back to the hint, which is
                        // the driver's own mobile.
                        checkOrder.putExtra("order_phone", TextUtils.isEmpty(phoneInput.getText().toString().trim()) ? phoneInput.getHint().toString().trim() : phoneInput.getText().toString());
                        checkOrder.putExtra("order_place", placeText.getText().toString());
                        checkOrder.putExtra("order_driver", countInput.getText().toString());
                        // The cast compiles for any object but fails at runtime unless
                        // LocationItem implements Serializable.
                        checkOrder.putExtra("send_order_detail", (Serializable) location);
                        // Sends the numeric time in seconds together with its display label, so
                        // the check screen does not have to reformat it.
                        checkOrder.putExtra("order_time", orderTime);
                        checkOrder.putExtra("order_time_text", timeInput.getText().toString());
                        startActivity(checkOrder);
                    }
                    break;
                case R.id.order:
                    if (checkInput()) {
                        Builder builder = new Builder(SendOrderAct.this);
                        // The cash figure is driverCount × 5, so 3 drivers gives 15.
                        builder.setMessage("您将向“示例代驾”下单" + driverCount + "位代驾，请准备好现金" + (driverCount * 5) + "元");
                        builder.setTitle("派单提示");
                        builder.setPositiveButton("下单", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // submitOrder validates again before sending; it is called before
                                // the dialog is dismissed.
                                submitOrder();
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        // Only the two buttons close this dialog; a touch outside it does not.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                    break;
            }
        }
    };

    @Override
    public void onCoreMsg(CoreMessage cm) {
        if (cm.type == 456) {
            handleResult(cm);
        }
    }

    private void handleResult(final CoreMessage cm) {
        // On code 200 the dialog cannot be cancelled, and its button finishes the activity. Any
        // other code shows cm.message and keeps the screen open, so the user can correct the order
        // and try again.
        if (cm.code == 200) {
            // Both branches dismiss the spinner that submitOrder showed, whichever thread
            // delivered the message.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SendOrderAct.this);
                    builder.setMessage("亲，您的订单已经发送成功，我们会在最短的时间内为您服务，请您保持手机畅通等待接听司机电话。");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    builder.setCancelable(false);
                    android.app.AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SendOrderAct.this);
                    builder.setMessage(cm.message);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    android.app.AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });
        }
    }

    private void initPickers() {
        countPicker = new OptionsPickerView(this);
        countPicker.a(driverCounts);
        countPicker.a("司机人数");
        countPicker.a(false);
        countPicker.a(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 is the zero-based index into driverCounts, so index 2 gives 3 drivers
                // and the label "3位代驾".
                driverCount = options1 + 1;
                countInput.setText(driverCount + "位代驾");
            }
        });
        timePicker = new TimePickerView(this, TimePickerView.Type.MONTH_DAY_HOUR_MIN);
        timePicker.a(true);
        // This Calendar is captured by the listener below and reused on every selection, so each
        // pick overwrites its time.
        final Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(System.currentTimeMillis());
        int year = instance.get(Calendar.YEAR);
        timePicker.a(year, year + 1);
        timePicker.a(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                instance.setTime(date);
                // Converts milliseconds to seconds to match how orderTime is stored everywhere
                // else.
                orderTime = instance.getTimeInMillis() / 1000;
                // Calendar months are zero-based, hence the + 1. Minutes are zero-padded but hours
                // are not, so the 9th of March at 14:05 reads "3月9日  14:05" and 8:05 reads "8:05".
                timeInput.setText((instance.get(Calendar.MONTH) + 1) + "月" + instance.get(Calendar.DAY_OF_MONTH) + "日  " + instance.get(Calendar.HOUR_OF_DAY) + ":" + (instance.get(Calendar.MINUTE) < 10 ? ("0" + instance.get(Calendar.MINUTE)) : instance.get(Calendar.MINUTE)));
            }
        });
    }

    private class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.gallano.djdriver.activity.locationselect")) {
                String from = intent.getStringExtra("from");
                LocationItem locationItem = (LocationItem) intent.getSerializableExtra("location");
                // A broadcast without a location extra is ignored and the current pickup is kept.
                if (locationItem == null) {
                    return;
                }
                // Only broadcasts tagged "order_place" are applied; this tag matches the "from"
                // extra that openLocationSelect sends.
                if (from.equals("order_place")) {
                    // Replaces the whole LocationItem, so the coordinates checked by checkInput
                    // now come from the selection.
                    location = locationItem;
                    placeText.setText(location.pos);
                }
            }
        }
    }

    final void openLocationSelect() {
        Intent intent = new Intent(this, LocationSelectActivity.class);
        // The selector is expected to echo this tag back in its broadcast, which is how
        // LocationReceiver recognises the reply.
        intent.putExtra("from", "order_place");
        startActivity(intent);
    }

    final void showTimePicker() {
        activeInput = timeInput;
        // When the stored time is already in the past, for example the default "now" taken when
        // the screen opened, the current time is passed to the picker. Otherwise the picker keeps
        // the time selected before.
        if (orderTime < System.currentTimeMillis() / 1000) {
            Date date = new Date(System.currentTimeMillis());
            timePicker.a(date);
        }
        InputUtils.hideKeyboard(this);
        timePicker.d();
    }

    protected void submitOrder() {
        // Checks the input again. If it fails, no spinner is shown and nothing is queued.
        if (checkInput()) {
            loadingDialog.show();
            // The request runs on the shared executor. The spinner stays up until onCoreMsg
            // delivers a message of type 456 and handleResult dismisses it.
            app.appData.executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Sends the time in seconds, the phone (falling back to the hint), the pickup
                    // text and coordinates, and the driver count.
                    app.appData.sendOrder(SendOrderAct.this, orderTime, TextUtils.isEmpty(phoneInput.getText().toString().trim()) ? phoneInput.getHint().toString().trim() : phoneInput.getText().toString(), location.pos, driverCount, location.lati, location.logi);
                }
            });
        }
    }

    /**
     * Checks run in order: place, time label, count label, coordinates present, coordinates
     * non-zero. The first failure shows a message and returns false.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(placeText.getText().toString())) {
            DialogHelper.showMessage(this, "请选择客户出发地");
            return false;
        }
        if (TextUtils.isEmpty(timeInput.getText().toString())) {
            DialogHelper.showMessage(this, "预约时间信息不完整");
            return false;
        }
        if (TextUtils.isEmpty(countInput.getText().toString())) {
            DialogHelper.showMessage(this, "请选择司机人数");
            return false;
        }
        // Clears the place text and swaps in a hint, so the user has to open the location selector
        // before the order can pass this check.
        if (location.lati.length() == 0 || location.logi.length() == 0) {
            Toast.makeText(this, "定位失败请点击选择出发地", Toast.LENGTH_SHORT).show();
            placeText.setText("");
            placeText.setHint("定位失败,请点击选择出发地");
            return false;
        }
        // Either coordinate equal to zero counts as a failed fix, so "0" and "0.0" are both
        // rejected.
        if (Double.parseDouble(location.lati) == 0 || Double.parseDouble(location.logi) == 0) {
            Toast.makeText(this, "定位失败请点击选择出发地", Toast.LENGTH_SHORT).show();
            placeText.setText("");
            placeText.setHint("定位失败,请点击选择出发地");
            return false;
        }
        return true;
    }

    protected void showCountPicker() {
        activeInput = countInput;
        InputUtils.hideKeyboard(this);
        countPicker.d();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call made in initViews.
        unregisterReceiver(locationReceiver);
    }
}
