/*
 * Shows a report form for one order of the signed-in user, taken from the unreported-order store
 * and prefilled from that order's fields. onCreate loads the order first and then binds the views,
 * so every field it reads is already set. Watchers sit on the mileage and fee inputs, and
 * listeners sit on the time inputs and buttons; each helper is built with this activity. Start and
 * end times are edited in a managed date-time dialog chosen by START_TIME_DIALOG or
 * END_TIME_DIALOG. validateInput checks the form field by field, and onCoreMsg takes the server
 * result, moving the order to the reported store on success and passing the outcome to handler.
 */
package com.gallano.djdriver.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.gallano.djmb.R;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cache.ReportedOrderStore;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.OrderInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements ResultListener so that server results arrive in onCoreMsg.
 */
public class OrderReportRDrunk extends Root implements ResultListener
{
    private final String TAG = getClass().getSimpleName();
    /**
     * Shared by parseTime, toMillis and the time inputs, so text written into those inputs can be
     * parsed back with the same pattern.
     */
    private final String DATE_PATTERN = "yyyy-MM-dd kk:mm";
    /**
     * Dialog ids that onCreateDialog switches on to choose the title and which input seeds the
     * pickers.
     */
    private final int START_TIME_DIALOG = 1, END_TIME_DIALOG = 2;
    /**
     * Message codes sent to handler from onCoreMsg, with the server's errorMsg as the message
     * object.
     */
    private final int MSG_SUCCESS = 3, MSG_FAILURE = 4;
    MainApp app;
    OrderInfo order;
    ProgressDialog progressDialog;
    UnreportedOrderStore orderManager;
    private ReportedOrderStore orderDao;
    /**
     * While true, onCoreMsg ignores incoming results; loadOrder resets it to false.
     */
    boolean submitting;
    private Button backButton, reportButton;
    private TextView orderIdView, callTimeView, reserveTimeView, discountView,
            userTelView, orderSourceView;
    TextView totalFeeView;
    private LinearLayout discountParent;
    EditText memoInput, userNameInput, plateNoInput, waitMinuteInput,
            startTimeInput, endTimeInput, startLocInput, endLocInput,
            startMileInput, endMileInput, mileageInput, waitFeeInput,
            originFeeInput, actualFeeInput;

    // 辅助
    Runnable pendingTask = new ReportSubmitTask(this);

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_order_report);

        // Must run before bindViews, which reads order fields to fill every input.
        loadOrder();
        bindViews();
    }

    private void loadOrder()
    {
        submitting = false;
        app = (MainApp) getApplication();
        orderDao = new ReportedOrderStore(this);
        orderManager = new UnreportedOrderStore(this);

        Intent it = getIntent();
        // Defaults to 0 when the intent carries no order_id extra.
        int orderId = it.getIntExtra("order_id", 0);
        // The lookup is scoped to the current user's id, the same key later used to delete and
        // insert the order in onCoreMsg.
        order = orderManager.getByOrderId(app.getAppState().user.id, orderId);
    }

    /**
     * Returns epoch milliseconds for text in DATE_PATTERN, or 0 when the text cannot be parsed.
     */
    private long parseTime(String str)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN);
        Date date = null;
        long millis = 0;

        try
        {
            date = sdf.parse(str);
            if (null == date)
                return millis;

            millis = date.getTime();
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Recomputes the result from date, so any path that leaves date null, including a
            // ParseException, yields 0.
            millis = (null == date) ? 0 : date.getTime();
        }

        return millis;
    }

    @SuppressLint("SimpleDateFormat")
    final long toMillis(int year, int month, int day, int hour, int minute)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN);
        Date date = null;
        long millis = 0;

        try
        {
            // %02d zero-pads single digits, so month 3 and minute 5 become 03 and 05, while %4d
            // pads the year with spaces rather than zeros.
            String source = String.format("%4d-%02d-%02d %02d:%02d", year, month, day, hour, minute);
            date = sdf.parse(source);

            if (null == date)
                return millis;

            millis = date.getTime();
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        finally
        {
            millis = (null == date) ? 0 : date.getTime();
        }

        return millis;
    }

    private void bindViews()
    {
        backButton = (Button) findViewById(R.id.back_btn);
        backButton.setOnClickListener(clickListener);

        orderIdView = (TextView) findViewById(R.id.order_id_tv);
        orderIdView.setText(order.orderId + "");

        userTelView = (TextView) findViewById(R.id.user_tel_tv);
        userTelView.setText(order.mobile);

        orderSourceView = (TextView) findViewById(R.id.order_src_tv);
        orderSourceView.setText(order.channel);

        callTimeView = (TextView) findViewById(R.id.call_time_tv);
        // order times are in seconds; multiplying by 1000L converts them to milliseconds and keeps
        // the arithmetic in long.
        callTimeView.setText(DateFormat.format("MM月dd日 kk时mm分", order.updateTime * 1000L));

        reserveTimeView = (TextView) findViewById(R.id.reserve_time_tv);
        // In this pattern 00:00 is not made of pattern letters, so only the date comes from
        // orderTime and the time always reads 00:00.
        reserveTimeView.setText(DateFormat.format("yyyy-MM-dd 00:00", order.orderTime * 1000L));

        userNameInput = (EditText) findViewById(R.id.user_name_et);
        String name = order.passengerName == null ? "" : order.passengerName;
        userNameInput.setText(name);

        plateNoInput = (EditText) findViewById(R.id.plate_no_et);
        plateNoInput.setText(order.pickupAddress);

        waitMinuteInput = (EditText) findViewById(R.id.wait_minute_et);
        // Shows timeBonus divided by 60; validateInput later reads this field back with
        // Integer.parseInt.
        waitMinuteInput.setText((order.timeBonus / 60) + "");

        startTimeInput = (EditText) findViewById(R.id.start_time_et);
        // A zero time means unset; the field stays empty, so validateInput rejects it and
        // onCreateDialog falls back to today's date.
        if (order.scheduledStart == 0L)
        {
            startTimeInput.setText("");
        }
        else
        {
            startTimeInput.setText(DateFormat.format(DATE_PATTERN, order.scheduledStart * 1000L));
        }
        // Both a click and a focus listener are attached, so the time input reacts to a tap as
        // well as to gaining focus.
        startTimeInput.setOnClickListener(clickListener);
        startTimeInput.setOnFocusChangeListener(timeFocusListener);

        endTimeInput = (EditText) findViewById(R.id.end_time_et);
        if (order.scheduledEnd == 0L)
        {
            endTimeInput.setText("");
        }
        else
        {
            endTimeInput.setText(DateFormat.format(DATE_PATTERN, order.scheduledEnd * 1000L));
        }
        endTimeInput.setOnFocusChangeListener(timeFocusListener);
        endTimeInput.setOnClickListener(clickListener);

        startLocInput = (EditText) findViewById(R.id.start_loc_et);
        startLocInput.setText(order.startLocation);

        endLocInput = (EditText) findViewById(R.id.end_loc_et);
        endLocInput.setText(order.endLocation);

        startMileInput = (EditText) findViewById(R.id.start_mile_et);
        // Only positive readings are prefilled; setText runs before the watcher is attached, so
        // the prefill does not trigger it.
        if (order.extraAmount > 0)
        {
            startMileInput.setText(order.extraAmount + "");
        }
        startMileInput.addTextChangedListener(startMileWatcher);

        endMileInput = (EditText) findViewById(R.id.end_mile_et);
        if (order.extraAmountTwo > 0)
        {
            endMileInput.setText(order.extraAmountTwo + "");
        }
        endMileInput.addTextChangedListener(endMileWatcher);

        mileageInput = (EditText) findViewById(R.id.mileage_et);
        // Distance is end reading minus start reading to one decimal, e.g. 12.0 and 30.5 give
        // 18.5; a negative result is allowed here but rejected by validateInput.
        mileageInput.setText(String.format("%.1f", order.extraAmountTwo - order.extraAmount));

        waitFeeInput = (EditText) findViewById(R.id.wait_fee_et);
        if (order.bonusRateTwo > 0)
        {
            waitFeeInput.setText(order.bonusRateTwo + "");
        }
        waitFeeInput.addTextChangedListener(waitFeeWatcher);

        originFeeInput = (EditText) findViewById(R.id.origin_fee_et);
        if (order.serviceFeeTwo > 0)
        {
            originFeeInput.setText(order.serviceFeeTwo + "");
        }
        originFeeInput.addTextChangedListener(originFeeWatcher);

        totalFeeView = (TextView) findViewById(R.id.total_fee_tv);
        // Initial total is the wait fee plus the service fee, computed from the order even when
        // those inputs were left empty.
        totalFeeView.setText((order.bonusRateTwo + order.serviceFeeTwo) + "");

        discountParent = (LinearLayout) findViewById(R.id.discount_parent_ll);
        // The discount row stays hidden unless discountDesc is non-null and non-empty.
        discountParent.setVisibility(View.GONE);
        discountView = (TextView) findViewById(R.id.discount_tv);
        if (order.discountDesc != null && !order.discountDesc.equals(""))
        {
        	discountView.setText(order.discountDesc);
        	discountParent.setVisibility(View.VISIBLE);
        }

        // Left empty on purpose; validateInput requires it before a report can pass.
        actualFeeInput = (EditText) findViewById(R.id.actual_fee_et);

        memoInput = (EditText) findViewById(R.id.memo_et);
        memoInput.setText(order.area);

        reportButton = (Button) findViewById(R.id.report_btn);
        reportButton.setOnClickListener(clickListener);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交，请稍等...");
        // The dialog can be dismissed with back, which hands control to ReportCancelListener2.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new ReportCancelListener2(this));

    }

    // region watcher

    private TextWatcher startMileWatcher = new ReverseDiffWatcher(this);
    /**
     * Instance initializers run before onCreate, so these listener fields are already set when
     * bindViews attaches them, even though they are declared below it.
     */
    private TextWatcher endMileWatcher = new DiffWatcher(this);
    private TextWatcher originFeeWatcher = new SumWatcher(this);
    private TextWatcher waitFeeWatcher = new AltSumWatcher(this);

    // endregion

    // region clickListener

    private View.OnFocusChangeListener timeFocusListener = new TimeFocusListener(this);

    private View.OnClickListener clickListener = new ReportClickListener2(this);

    // endregion

    // region validate

    final boolean validateInput()
    {
        // Checks run in form order; the first failing field shows a long toast and returns false,
        // so only one message shows at a time.
        if (userNameInput.getText().toString().length() == 0)
        {
            DriverUtils.showLongToast(this, "请输入车主姓名");
            return false;
        }

        if (plateNoInput.getText().toString().length() == 0)
        {
            DriverUtils.showLongToast(this, "请输入车牌号");
            return false;
        }

        if ((waitMinuteInput.getText().toString().length() == 0) || (Integer.parseInt(waitMinuteInput.getText().toString()) < 0))
        {
            DriverUtils.showLongToast(this, "请输入正确的等待时间");
            return false;
        }

        if (startTimeInput.getText().toString().length() == 0)
        {
            DriverUtils.showLongToast(this, "出发时间信息不完整");
            return false;
        }

        if (endTimeInput.getText().toString().length() == 0)
        {
            DriverUtils.showLongToast(this, "到达时间信息不完整");
            return false;
        }

        // Start equal to end passes; only a start strictly later than the end is rejected.
        if (parseTime(startTimeInput.getText().toString()) > parseTime(endTimeInput.getText().toString()))
        {
            DriverUtils.showLongToast(this, "出发时间必须小于到达时间");
            return false;
        }

        if (startLocInput.getText().toString().length() == 0)
        {
            DriverUtils.showLongToast(this, "请输入出发地点");
            return false;
        }

        if (endLocInput.getText().toString().length() == 0)
        {
            DriverUtils.showLongToast(this, "请输入目的地点");
            return false;
        }

        if (startMileInput.getText().toString().length() == 0)
        {
            DriverUtils.showLongToast(this, "请输入起始公里数");
            return false;
        }

        if (endMileInput.getText().toString().length() == 0)
        {
            DriverUtils.showLongToast(this, "请输入到达公里数");
            return false;
        }

        // Mileage is only checked for sign; its value comes from the mileage input, which
        // bindViews prefills with a formatted number.
        if (Double.parseDouble(mileageInput.getText().toString()) < 0)
        {
            DriverUtils.showLongToast(this, "代驾公里数不能为负值");
            return false;
        }

        if (waitFeeInput.getText().toString().length() == 0)
        {
            DriverUtils.showLongToast(this, "请输入等待费用");
            return false;
        }

        if (originFeeInput.getText().toString().length() == 0)
        {
            DriverUtils.showLongToast(this, "请输入代驾费用");
            return false;
        }

        if (actualFeeInput.getText().toString().length() == 0)
        {
            DriverUtils.showLongToast(this, "请输入总计费用");
            return false;
        }

        return true;
    }

    /**
     * Walks the view tree depth-first and makes every TextView descendant, EditText included,
     * unfocusable, so picker values cannot be typed in and change only through the picker
     * controls.
     */
    private void disableTextViews(ViewGroup vg)
    {
        for (int i = 0; i < vg.getChildCount(); i++)
        {
            View v = vg.getChildAt(i);
            if (v instanceof TextView)
            {
                v.setFocusable(false);
                v.setFocusableInTouchMode(false);
                continue;
            }
            if (v instanceof ViewGroup)
            {
                disableTextViews((ViewGroup) v);
                continue;
            }
        }
    }

    // endregion

    @SuppressLint("HandlerLeak")
    private Handler handler = new ReportHandler(this);

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(final int id)
    {
        // Used with the deprecated showDialog API; the framework caches the dialog per id after
        // first creation, so the seeding below happens only on the first show of each id.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater factory = LayoutInflater.from(this);
        View dialogView = factory.inflate(R.layout.datetime_dialog, null);

        dialogBuilder.setView(dialogView);

        final DatePicker datePicker = (DatePicker) dialogView
                .findViewById(R.id.time_dp);
        final TimePicker timePicker = (TimePicker) dialogView
                .findViewById(R.id.time_tp);
        timePicker.setIs24HourView(true);

// The listener gets both pickers so it can read the chosen date and time when the dialog is
// confirmed.
dialogBuilder.setPositiveButton("完成",
                new DateTimePickClickListener2(this, datePicker, timePicker));

        dialogBuilder.setNegativeButton("取消", null);

        Calendar calender = Calendar.getInstance();
        String title = "", currentTime = "";
        switch (id)
        {
            case START_TIME_DIALOG:
                title = "请选择出发时间";
                currentTime = startTimeInput.getText().toString();
                break;
            case END_TIME_DIALOG:
                title = "请选择到达时间";
                currentTime = endTimeInput.getText().toString();
                break;
            // An unknown id leaves the title and seed text empty, so the pickers start at today's
            // date at 00:00.
            default:
                break;
        }

        int year, month, day, hour = 0, minute = 0;
        if (currentTime.length() == 0)
        {
            year = calender.get(Calendar.YEAR);
            // Calendar.MONTH is already 0-based, matching DatePicker, so no adjustment is needed
            // here.
            month = calender.get(Calendar.MONTH);
            day = calender.get(Calendar.DAY_OF_MONTH);
            datePicker.init(year, month, day, null);
            timePicker.setCurrentHour(0);
            timePicker.setCurrentMinute(0);
        }
        else
        {
            // Seed text is split on the space, then on '-' and ':'; for a value ending in 14:05
            // this gives hour 14 and minute 5.
            String date = currentTime.split(" ")[0];
            String time = currentTime.split(" ")[1];

            year = Integer.parseInt(date.split("-")[0].trim());
            // Subtracts one because MM text is 1-based while DatePicker months are 0-based.
            month = Integer.parseInt(date.split("-")[1].trim()) - 1;
            day = Integer.parseInt(date.split("-")[2].trim());

            hour = Integer.parseInt(time.split(":")[0].trim());
            minute = Integer.parseInt(time.split(":")[1].trim());

            datePicker.init(year, month, day, null);
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
        }

        dialogBuilder.setTitle(title);

        // Runs after the pickers are seeded so their inner text fields cannot take focus in the
        // shown dialog.
        disableTextViews(datePicker);
        disableTextViews(timePicker);

        return dialogBuilder.create();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onCoreMsg(ResultData data)
    {
        // Results that arrive while submitting is true are dropped without dismissing the progress
        // dialog.
        if (!submitting)
        {
            progressDialog.dismiss();

            // Only request code 404 is acted on; for any other code the progress dialog is
            // dismissed and nothing else happens.
            switch (data.requestCode)
            {
                case 404:
                    if (data.statusCode == 200)
                    {
                        // On status 200 the order is removed from the unreported store and
                        // inserted into the reported store, both under the current user's id.
                        orderManager.delete(app.getAppState().user.id, order.orderId);
                        orderDao.insert(app.getAppState().user.id, order);
                        // 修改标记
                        TabOrder.currentTab = 1;
                        // The outcome is posted to handler rather than acted on here, so it is
                        // handled on the handler's looper thread.
                        handler.obtainMessage(MSG_SUCCESS, data.errorMsg).sendToTarget();
                    }
                    else
                    {
                        handler.obtainMessage(MSG_FAILURE, data.errorMsg).sendToTarget();
                    }
                    break;
            }
        }
    }
}
