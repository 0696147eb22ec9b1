/*
 * Screen where a driver views and changes the liability insurance switch and submits sign-in data.
 * On every resume it shows a loading dialog and sends command 406 (sign-in) and command 492
 * (insurance state) over the app's core channel. The replies come back to onCoreMsg, which does
 * its UI work through runOnUiThread or the handler. Tapping the switch flips switchState and its
 * drawable locally, then sends the new state as command 493. Submit writes the checkbox choice
 * into registerInfo and sends the driver info as command 490.
 */
package com.gallano.djdriver.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartetia.taxi.core.CoreListener;
import com.gartetia.taxi.core.CoreMessage;
import com.gartetia.taxi.core.djentity.CEDJDataBox;
import com.gartetia.taxi.core.djentity.CEDJOrderInfo;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.helper.LocationHelper;
import com.gallano.djdriver.util.ActivityTitleHelper;
import com.gallano.djdriver.entity.OrderInfo;
import com.gallano.djmb.R;

public class DriverBXAct extends Root implements View.OnClickListener,
        CoreListener {
    Context context;
    ProgressDialog loadingDialog;
    MainApp app;

    TextView content;//协议
    TextView readBxText;//阅读代驾责任险使用条款
    LinearLayout switchLayout; // 保险开关
    TextView bxPrice;

    private TextView takeEffectTime; // 生效时间
    CheckBox termsCheckBox; // 我已阅读并同意承保条款
    TextView termsText; // 查看保险条款
    private RelativeLayout termsLayout; // 查看保险条款布局

    private Button submitButton; // 提交按钮
    private LocationHelper locationHelper;


    String[] bxItems;

    private TextView hyText;
    TextView saveFeeText;
    private RelativeLayout isHyLayout;
    private RelativeLayout hyLayout;
    private final int defaultZero = 0;
    private final int defaultOne = 1;

    /**
     * Insurance switch state as the server reports it: "0" means off and any other non-empty value
     * counts as on. It is written on the UI thread by toggleSwitch and the 492 reply, and read by
     * switchTask on the executor.
     */
    String switchState="0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_driver_bx);

        this.context = this;
        app = (MainApp)getApplication();

        // Cancelable, so the user can back out of a wait. The 492, 493 and 490 replies dismiss it.
        loadingDialog = new ProgressDialog(this.context);
        loadingDialog.setMessage("请稍候...");
        loadingDialog.setCancelable(true);

        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on create, so the order and the switch state are reloaded
        // whenever the screen comes back to the front.
        loadingDialog.show();
        app.appData.executor.execute(loadTask);

    }

    private void initData() {

    }

    protected void submit() {
        // registerInfo must hold more than one entry to be submitted; with zero or one entry the
        // screen closes and shows a failure toast instead.
        if (app.getAppData().registerInfo.size() <= 1) {

            finish();
            Toast.makeText(activityContext, "开车提交失败", Toast.LENGTH_LONG).show();

        } else {
            // Stored under is_baoxian as "1" when the terms box is checked and "0" otherwise,
            // before the driver info is packaged.
            String is_bx = termsCheckBox.isChecked()?"1":"0";
            app.getAppData().registerInfo
                    .put("is_baoxian", is_bx);

            loadingDialog.show();
            app.appData.executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Building the XML and sending command 490 both happen on the executor; the
                    // reply reaches onCoreMsg, which dismisses the dialog and shows the result.
                    String ps = PackageXml.pushXml2String(app.getAppData()
                            .cloneDriverInfo4SignIn());
                    CoreMessage sm = new CoreMessage(490);
                    sm.data = ps;
                    app.getAppData().csc
                            .sendMessageWithCallback(sm,
                                    DriverBXAct.this);
                }
            });
        }

    }

    private void initViews() {
        locationHelper = new LocationHelper(this);
        hyText = (TextView) findViewById(R.id.ishy_tv);
        saveFeeText = (TextView) findViewById(R.id.save_fee);
        isHyLayout = (RelativeLayout) findViewById(R.id.is_hy_lay);
        hyLayout = (RelativeLayout) findViewById(R.id.hy_lay);
        ActivityTitleHelper.initTitle(this, findViewById(R.id.title_all),
                "代驾责任险", 3);


        content = (TextView) findViewById(R.id.content);
        readBxText = (TextView) findViewById(R.id.read_bx);
        switchLayout = (LinearLayout) findViewById(R.id.switch_ll);
        bxPrice = (TextView) findViewById(R.id.bx_price);
        takeEffectTime = (TextView) findViewById(R.id.take_effect_time);
        termsCheckBox = (CheckBox) findViewById(R.id.terms_cb);
        termsText = (TextView) findViewById(R.id.terms_tv);
        termsLayout = (RelativeLayout) findViewById(R.id.terms_lay);
        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
        switchLayout.setOnClickListener(this);
        // Checking the terms box only swaps the submit button's background; submit stays clickable
        // either way and sends an unchecked box as "0".
        termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    submitButton.setBackgroundResource(R.drawable.next_step_btn);
                } else {
                    submitButton.setBackgroundResource(R.drawable.anniu_default);
                }
            }
        });
        // Members see the member panel. Non-members get the other panel, and only there is a click
        // listener set, which opens MembersAct.
        if (app.appData.isMember) {

            hyLayout.setVisibility(View.VISIBLE);
            isHyLayout.setVisibility(View.GONE);
        } else {
            hyLayout.setVisibility(View.GONE);
            isHyLayout.setOnClickListener(this);
            isHyLayout.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Sends two requests one after the other in a single executor run: 406 with the account id and
     * token, then 492 for the insurance state. Both replies go to onCoreMsg.
     */
    private Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            String ps = PackageXml.loadXmlAsignin(app.getAppData().account.mID,
                    app.getAppData().account.token_str);
            CoreMessage sm = new CoreMessage(406);
            sm.data = ps;
            app.getAppData().csc.sendMessageWithCallback(sm, DriverBXAct.this);

            ps = PackageXml.BXState(app.getAppData().account.mID,
                    (app.getAppData().account != null) ? app.getAppData().account.token_str : "");
            sm = new CoreMessage(492);
            sm.data = ps;
            app.getAppData().csc.sendMessageWithCallback(sm, DriverBXAct.this);

        }
    };

    /**
     * Reads switchState when it runs, so it has to be queued after toggleSwitch has changed the
     * state; it sends that state as command 493.
     */
    private Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            String ps = PackageXml.companyInsurance(app.getAppData().account.mID,
                    (app.getAppData().account != null) ? app.getAppData().account.token_str : "",switchState);
            CoreMessage sm = new CoreMessage(493);
            sm.data = ps;
            app.getAppData().csc.sendMessageWithCallback(sm, DriverBXAct.this);

        }
    };

    /**
     * One instance reused for every 406 reply: initWithCEDJOrderInfo refills it instead of
     * creating a new order.
     */
    OrderInfo order=new OrderInfo();

    @Override
    public void onCoreMsg(CoreMessage sm) {
        if (sm.cmd == 492) {
            if (sm.status == 200) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // An empty value falls back to "0". For example, null or "" shows the off
                        // drawable, while "1" shows the on drawable.
                        String mIsBaoxian =  (((CEDJDataBox) sm.data).mBaoxian);
                        switchState=!TextUtils.isEmpty(mIsBaoxian)?mIsBaoxian:"0";
                        switchLayout.setBackgroundResource("0".equals(switchState) ? R.drawable.guan : R.drawable.kai);
                        loadingDialog.dismiss();
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        loadingDialog.dismiss();
                        Toast.makeText(activityContext, sm.message, Toast.LENGTH_LONG).show();
                    }
                });
            }
        } else if (sm.cmd == 493) {
            if (sm.status == 200) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        Toast.makeText(DriverBXAct.this, "提交成功", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        loadingDialog.dismiss();
                        Toast.makeText(activityContext, sm.message, Toast.LENGTH_LONG).show();
                    }
                });
            }

            } else if (sm.cmd == 406) {
                // This branch leaves the loading dialog alone; the 492 reply, requested right
                // after 406 in loadTask, is what dismisses it.
                if (sm.status == 200) {
                    CEDJDataBox box = (CEDJDataBox) sm.data;
                    CEDJOrderInfo od = box.mNewOrder;
                    order.initWithCEDJOrderInfo(od);
                    // When the converted order has no start location, the position from the nested
                    // order record is used instead.
                    if (TextUtils.isEmpty(order.startloc)) {
                        order.startloc = od.mOrder.mPosition;
                    }
                    locationHelper.saveOrder(app.getAppData().account.mID, order);
                    // contains relies on OrderInfo equality, so a reply for an order already in
                    // the list does not add it a second time.
                    if (!app.appData.orderList.contains(order)) {
                        app.appData.orderList.add(order);
                    }



                    TabOrder.tabIndex = 0;
                    // what 0 has no case in the handler, so a successful sign-in shows no toast;
                    // only what 1 produces one.
                    handler.obtainMessage(0, sm.message)
                            .sendToTarget();
                } else {
                    handler.obtainMessage(1, sm.message)
                            .sendToTarget();
                }
        } else if (sm.cmd == 490) {
            runOnUiThread(new Runnable() {
                public void run() {
                    loadingDialog.dismiss();
                    Toast.makeText(activityContext, sm.status == 200 ? "提交成功" : sm.message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Created while the activity is constructed, so it handles messages on that thread's looper.
     * It turns failed 406 replies into a toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(activityContext, "签到失败\n" + msg.obj, Toast.LENGTH_LONG)
                            .show();
                    break;
            }
        }
    };

    Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            loadingDialog.dismiss();
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit: // 提交按钮
                submit();
                break;

            case R.id.switch_ll:
                // The drawable and switchState flip at once, before the server answers. A failed
                // 493 reply only shows the message and does not flip them back.
                loadingDialog.show();
                toggleSwitch();
                app.appData.executor.execute(switchTask);
                break;

            case R.id.is_hy_lay:
                Intent losignintent = new Intent(context, MembersAct.class);
                context.startActivity(losignintent);
                break;

        }
    }



    //改变开关状态
    private void toggleSwitch(){
        // "0" becomes "1" and any other value becomes "0", and the drawable is kept in step with
        // the new state.
        if("0".equals(switchState)){//关->开
            switchLayout.setBackgroundResource(R.drawable.kai);
            switchState="1";
        }else {//开->关
            switchLayout.setBackgroundResource(R.drawable.guan);
            switchState="0";
        }
    }

}
