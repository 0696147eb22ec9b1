/*
 * Screen for the car-pickup step of a self-reported order. onCreate finds the current order in the
 * unreported-order store and sets the self-report state to 202. The view setup fills the order
 * labels, an uploaded-image count and a comment field, and wires the back, report and pick-picture
 * clicks to one shared listener. Photos are picked through BucketHomeFragmentActivity with image
 * type jieche, and any return from the picker queues uploadTask. A successful 408 reply rebuilds
 * the shared order list, re-points reportData at the matching order and sends what 8 to
 * refreshHandler.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gallano.djdriver.activity.Main;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djmb.R;
import com.lordavex.BucketHomeFragmentActivity;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;

import org.json.JSONArray;

public class BcSelfReportGetCarAct extends BaseActivity2 implements ResultListener {
    MainApp mainApp;
    Context context;
    OrderInfo reportData;
    private UnreportedOrderStore repo;

    private final String tag = getClass().getSimpleName();

    /**
     * Request code for the picker; onActivityResult checks only this code.
     */
    public final int requestPick = 105;
    /**
     * Holds 8, the same what value that onCoreMsg sends to refreshHandler as a literal.
     */
    private final int requestCodeBase = 8;
    private Button backButton;
    int orderId;
    View imageInfoView;
    TextView imageCountView;


    private View.OnClickListener clickListener = new BcSelfReportGetCarActClickListener(this);
    String comment = "";
    private ProgressDialog progressDialog;
    private Runnable uploadTask = new BcSelfReportGetCarActPendingOrderTask(this);
    private View reportButton;
    private TextView pickPictureView;
    /**
     * Both this task and refreshHandler are created during construction with this activity.
     * refreshHandler is built on the main thread, so messages sent to it from onCoreMsg are
     * handled there.
     */
    Runnable reloadTask = new BcSelfReportGetCarActJiecheTask(this);
    Handler refreshHandler = new BcSelfReportGetCarActHandler(this);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_bc_self_report_get_car);
        context = this;
        bindViews();
        // bindViews runs first, and loadData must come before initViews, which reads reportData.
        loadData();
        initViews();
        // Still runs when initViews has already finished the activity for a missing order.
        TrackStore.setSelfReportState(this, 202);
    }

    private void loadData() {
        mainApp = (MainApp) getApplication();
        repo = new UnreportedOrderStore(this);
        // Throws NumberFormatException if the stored driving order id is not a decimal integer
        // string.
        int driveOrderId = Integer.valueOf(TrackStore.getDrivingOrderId(this));
        reportData = repo.getByOrderId(mainApp.getAppState().driverAccount.userId, driveOrderId);
    }

    final void initViews() {
        backButton = (Button) findViewById(R.id.self_start_back_btn);
        backButton.setOnClickListener(clickListener);
        // Only the back button is set up when the order is missing; the rest of the screen is
        // skipped.
        if (reportData == null) {
            Toast.makeText(this, "请重试!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        reportButton = (Button) findViewById(R.id.self_report_ok_btn);
        reportButton.setOnClickListener(clickListener);
        pickPictureView = (TextView) findViewById(R.id.pick_picture);
        // underline the text
        pickPictureView.setPaintFlags(pickPictureView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        pickPictureView.setOnClickListener(clickListener);
        ((TextView) findViewById(R.id.qujian_code_v)).setText("泊车密码:" + order.vehicleColor);
        ((TextView) findViewById(R.id.plate_no_v)).setText(order.pickupAddress + " " + order.cityName);
        imageInfoView = findViewById(R.id.urpt_order_img_info);
        imageCountView = (TextView) findViewById(R.id.urpt_order_img_info_num);
        updateImages();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交，请稍等...");
        progressDialog.setCancelable(false);
        // Found last, so commentInput stays null when the order is missing.
        commentInput = (EditText) findViewById(R.id.comment_v);

    }

    EditText commentInput;
    /**
     * Builds the same image summary as the enter-park screen. For example, three tags give the
     * text 已上传3张图片 and a three-element JSON array string in the count view's tag. Zero tags hide
     * the info view, set the tag to an empty string and attach
     * BcSelfReportGetCarActNoOpClickListener.
     */
    private void updateImages() {
        int i = 0;
        String imageInfo = "未上传图片";
        int imageCount = reportData.tags.size();
        if (imageCount > 0) {
            imageInfoView.setVisibility(View.VISIBLE);
            imageInfo = "已上传" + imageCount + "张图片";
            JSONArray oriImageSet = new JSONArray();
            while (i < imageCount) {
                oriImageSet.put(reportData.tags.get(i));
                i++;
            }
            imageCountView.setPaintFlags(imageCountView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            imageCountView.setTag(oriImageSet.toString());
            imageCountView.setOnClickListener(new BcSelfReportGetCarActImageClickListener(this));
        } else {
            imageInfoView.setVisibility(View.GONE);
            imageCountView.setTag("");
            imageCountView.setOnClickListener(new BcSelfReportGetCarActNoOpClickListener(this));
        }
        imageCountView.setText(imageInfo);
    }

    protected void launchPicker() {
        mainApp.appState.pickMode = true;
        // Only the image type differs from the enter-park picker: jieche here, ruku there.
        app.getAppState().pickImageType = "jieche";
        Intent intent = new Intent(context, BucketHomeFragmentActivity.class);
        mainApp.appState.pickOrderId = String.valueOf(reportData.orderId);
        mainApp.appState.pickDone = false;
        startActivityForResult(intent, requestPick);
    }

    protected void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认已接到车");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new BcSelfReportGetCarActConfirmListener(this));
        builder.setNegativeButton("取消", new BcSelfReportGetCarActDismissListener(this));
        builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(tag, "onResume");
    }

    @Override
    public void onPause() {
        // Writes tab index 2 to Main's static field on every pause, as the cost and enter-park
        // screens do.
        Main.currentTab = 2;
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the picker, cancelled or not, queues uploadTask on the shared pool.
        if (requestCode == requestPick) {
            mainApp.appState.threadPool.execute(uploadTask);
        }
    }

    @Override
    public void onCoreMsg(ResultData resultData) {
        // Only a 200 reply to request 408 is handled. Other codes and statuses are ignored, and a
        // null couponList leaves everything unchanged.
        if (resultData.requestCode == 408 && resultData.statusCode == 200) {
            OrderState state = (OrderState) resultData.data;
            if (state.couponList != null) {
                mainApp.appState.needRefreshOrders = false;
                // The shared orders list is emptied and refilled with the parsed entries.
                mainApp.appState.orders.clear();
                // Keeps the first id match. With no match, reportData and order stay unchanged.
                boolean found = false;
                // For example, entries with ids 3 and 5 leave orders with two entries; reportData
                // becomes the id-3 entry only if its orderId is 3.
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
                // Sent whenever couponList was present, whether or not a match was found.
                refreshHandler.obtainMessage(8).sendToTarget();
            }
        }
    }

}
