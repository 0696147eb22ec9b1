/*
 * Lets a driver recommend a phone number either as a driver or as a passenger, chosen by the
 * "recommend_type" intent extra. onCreate must call readIntent before initViews, because initViews
 * picks its texts from recommendType; it then registers a broadcast receiver for logout and
 * invalid-user actions and starts loading rules on a background thread. submit checks the number
 * and sends it through RequestDispatcher. Results come back in onCoreMsg, which dismisses the
 * progress dialog and hands a message to the handler, keyed by request code, with arg1 0 for
 * success and 1 for failure. The receiver is unregistered in onDestroy.
 */
package com.gallano.djdriver.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djmb.R;
import com.app.net.api.RequestDispatcher;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

public class Recommend extends Root implements ResultListener {
    private final String tag = this.getClass().getSimpleName();

    /**
     * Decides the title, the tip text and which dispatcher call submit makes.
     */
    enum RecommendType {
        Driver, Passenger
    }

    RecommendType recommendType;

    private Button backButton;
    private EditText phoneEdit;
    private Button submitButton;
    private ProgressDialog progressDialog;
    private TextView titleView;
    private TextView tipView;
    TextView ruleView;
    ProgressBar loadingBar;

    MainApp app;
    private Handler handler;
    private LoginReceiver receiver;
    /**
     * While true, onCoreMsg drops every result without dismissing the dialog. readIntent and
     * submit reset it to false.
     */
    boolean requesting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_recommend);

        this.readIntent();

        this.initViews();

        this.registerReceiver2();

        this.loadRules();
    }

    @SuppressLint("HandlerLeak")
    private void readIntent() {
        requesting = false;
        app = (MainApp) this.getApplication();

        String type = this.getIntent().getStringExtra("recommend_type");
        // A missing or empty extra means Driver. An unrecognised value leaves recommendType null,
        // which initViews and submit treat the same as Passenger, because they only test for
        // Driver.
        if (type == null || type.equals("")) {
            recommendType = RecommendType.Driver;
        } else {
            if (type.equals("Driver")) {
                recommendType = RecommendType.Driver;
            } else if (type.equals("Passenger")) {
                recommendType = RecommendType.Passenger;
            }
        }

        // Created before any request is sent, so onCoreMsg always has a handler to post to.
        handler = new RecommendHandler(this);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_tv);
        tipView = (TextView) findViewById(R.id.tip_tv);
        if (recommendType == RecommendType.Driver) {
            titleView.setText(this.getResources().getString(
                    R.string.recommend_driver));
            tipView.setText(this.getResources().getString(
                    R.string.recommend_driver_tips));
        } else {
            titleView.setText(this.getResources().getString(
                    R.string.recommend_passenger));
            tipView.setText(this.getResources().getString(
                    R.string.recommend_passenger_tips));
        }

        backButton = (Button) this.findViewById(R.id.back_btn);
        backButton.setOnClickListener(new RecommendCloseListener(this));

        phoneEdit = (EditText) findViewById(R.id.phone_et);
        phoneEdit.setOnEditorActionListener(new RecommendEditorListener(this));
        ruleView = (TextView) this.findViewById(R.id.rule_tv);
        loadingBar = (ProgressBar) this.findViewById(R.id.loading_pb);

        submitButton = (Button) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(new RecommendSubmitListener(this));

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交，请稍等...");
        // The user can cancel the dialog; RecommendCancelListener handles the cancel.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new RecommendCancelListener(this));
    }

    /**
     * Listens for both actions; onDestroy removes this receiver.
     */
    private void registerReceiver2() {
        final String LOGIN_OUT = "login_out_action";
        final String INVALID_USER = "invalid_user_action";
        IntentFilter filter = new IntentFilter();
        filter.addAction(LOGIN_OUT);
        filter.addAction(INVALID_USER);

        receiver = new LoginReceiver();
        this.registerReceiver(receiver, filter);
    }

    class LoginReceiver extends BroadcastReceiver {
        final String LOGIN_OUT = "login_out_action";
        final String INVALID_USER = "invalid_user_action";

        public void onReceive(Context context, Intent intent) {
            // On logout the screen simply closes. On an invalid user it opens Login with clear-top
            // and single-top flags, passes the reason extra on, and then closes.
            if (intent.getAction().equals(LOGIN_OUT)) {
                finish();
            } else if (intent.getAction().equals(INVALID_USER)) {
                Intent in = new Intent();
                in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in.putExtra("login_out_reason",
                        intent.getStringExtra("login_out_reason"));
                in.setClass(Recommend.this, Login.class);
                startActivity(in);
                finish();
            }
        }
    }

    /**
     * Checks only that the text is 11 characters long, not what it contains. The driver's uid and
     * the number are packed by buildPhoneListParams, and the call is sent with this activity as
     * the result listener.
     */
    final void submit() {
        if(phoneEdit.getText().length() != 11) {
            DriverUtils.showShortToast(this, "请填写正确的手机号码");
        } else {
            requesting = false;
            progressDialog.show();
            if (recommendType == RecommendType.Driver) {
                RequestDispatcher.getInstance().recommendPartner(
                        this,
                        app.deviceInfo,
                        DriverUtils.buildPhoneListParams(app.getAppState().driverAccount.uid, phoneEdit.getText()
                                .toString()));
            } else {
                RequestDispatcher.getInstance().recommendUser(
                        this,
                        app.deviceInfo,
                        DriverUtils.buildPhoneListParams(app.getAppState().driverAccount.uid, phoneEdit.getText()
                                .toString()));

            }
        }
    }

    private void loadRules()
    {
        // Runs RecommendSendTask on a new thread so that onCreate does not block.
        Runnable runnable = new RecommendSendTask(this);
        new Thread(runnable).start();
    }

    @Override
    public void onCoreMsg(ResultData data) {
        if(requesting) {
            return;
        }


        // Dismissed for every result that gets this far, including request codes that none of the
        // branches below handle.
        progressDialog.dismiss();
        // Code 107 carries the response data on success. Codes 105 and 106 carry errorMsg in both
        // cases, with arg1 0 or 1 telling success from failure.
        if (data.requestCode == 107) {
            Message msg = new Message();
            msg.what = 107;
            if (data.statusCode == 200) {
                msg.arg1 = 0;
                msg.obj = data.data;
            } else {
                msg.arg1 = 1;
                msg.obj = data.errorMsg;
            }
            handler.sendMessage(msg);
        } else if (data.requestCode == 105) {
            Message msg = new Message();
            msg.what = 105;
            if (data.statusCode == 200) {
                msg.arg1 = 0;
                msg.obj = data.errorMsg;
            } else {
                msg.arg1 = 1;
                msg.obj = data.errorMsg;
            }
            handler.sendMessage(msg);
        } else if (data.requestCode == 106) {
            Message msg = new Message();
            msg.what = 106;
            if (data.statusCode == 200) {
                msg.arg1 = 0;
                msg.obj = data.errorMsg;
            } else {
                msg.arg1 = 1;
                msg.obj = data.errorMsg;
            }
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so the receiver does not outlive the activity.
        this.unregisterReceiver(receiver);
        super.onDestroy();
    }
}
