/*
 * Shows a driver's pending orders in a pull-to-refresh list and handles cancelling or re-pushing
 * ("重新推送") an order, reacting to replies from the core layer. onCreate builds the app, database
 * and adapter helpers, and onViewCreated binds the views. onResume clears the list, runs
 * refreshTask on the app executor and starts a one-second poll, which onPause stops. Replies
 * arrive in onCoreMsg, which updates the shared order state in app.data and the local store, then
 * hands results to uiHandler as message codes 0 to 6. showCancelDialog and showReturnDialog record
 * the order id that the later cancel or re-push reply is checked against.
 */
package com.gallano.djdriver.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gartetia.taxi.core.CoreListener;
import com.gartetia.taxi.core.CoreMessage;
import com.gartetia.taxi.core.djentity.CEDJBase;
import com.gartetia.taxi.core.djentity.CEDJDataBox;
import com.gallano.djdriver.adapter.OrderListAdapter3;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.data.LocationHelper;
import com.gallano.djdriver.entity.OrderInfo;
import com.gallano.djdriver.util.OrderPrefs;
import com.gallano.djdriver.widget.OrderActionHelper;
import com.gallano.djmb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UrptOrderFragment extends Fragment implements CoreListener {

    private final String tag = getClass().getSimpleName();// 定义当前TAG

    /**
     * When true, a cancel reply (type 405) is ignored entirely, and the progress dialog is left
     * open; initHelpers resets it to false.
     */
    boolean cancelInProgress;

    /**
     * Set by showCancelDialog. When a cancel succeeds, this id is deleted from the local store and
     * compared with the stored peer order id.
     */
    public int cancelOrderId;

    /**
     * Reset to an empty string each time the cancel dialog opens.
     */
    public String cancelReason;

    /**
     * Set by showReturnDialog. When a type 450 reply succeeds, it is matched as a string against
     * the stored peer order id.
     */
    public int returnOrderId;

    public String pendingText;
    // 订单状态常量
    final private int stateIdle = 0;
    final private int stateWaiting = 1;
    final private int stateAccepted = 2;
    final private int statePickup = 3;
    final private int stateArrived = 4;
    final private int stateServing = 5;
    final private int stateDone = 6;
    public MainApp app;
    Context hostContext;
    public OrderListAdapter3 orderAdapter;
    LocationHelper orderDb;
    PullToRefreshListView orderListView;
    LinearLayout loadingLayout;
    LinearLayout errorLayout;
    TextView errorText;
    LinearLayout tipLayout;
    Toast toast;
    PollTask pollTask = new PollTask();
    Timer pollTimer = new Timer();
    public ProgressDialog progressDialog;
    public OrderActionHelper orderActionHelper = new OrderActionHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.hostContext = getActivity();
        this.initHelpers();
    }

    /**
     * msg.obj must be a String, since it is cast directly for the dialog text.
     */
    protected void showAlert(Message msg) {
        new AlertDialog.Builder(this.hostContext)
                .setTitle("提示").setMessage((String) msg.obj)
                .setPositiveButton("确定", new AlertOkListener(this)).setCancelable(true).show();
    }

    /**
     * The reload starts as soon as the dialog is shown, not when OK is pressed, so the list is
     * already cleared behind the dialog.
     */
    protected void showAlertThenRefresh(Message msg) {
        new AlertDialog.Builder(this.hostContext)
                .setTitle("提示").setMessage((String) msg.obj)
                .setPositiveButton("确定", new AlertRefreshListener(this)).setCancelable(true).show();
        showLoading();
        app.data.executor.execute(refreshTask);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_urpt_order, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.initViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stale rows are cleared before the refresh is submitted. The views that showLoading
        // touches exist here because onViewCreated runs before onResume.
        showLoading();
        app.data.executor.execute(refreshTask);
        // A cancelled java.util.Timer cannot be scheduled again, and a TimerTask cannot be
        // scheduled twice, so the old pair is cancelled and fresh ones are built. The first call
        // also stops the Timer created by the field initializer.
        cancelTasks();
        pollTask = new PollTask();
        pollTimer = new Timer();
        // No initial delay, then one tick every 1000 ms.
        pollTimer.schedule(pollTask, 0, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTasks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * orderAdapter comes from initHelpers, so onCreate must have run first. showLoading depends on
     * the layouts found here.
     */
    public void initViews(View view) {
        orderListView = (PullToRefreshListView) view
                .findViewById(R.id.orders_plv);// 刷新控件
        orderListView.setAdapter(orderAdapter); // 设置adapter
        orderListView.getLoadingLayoutProxy().setLoadingDrawable(
                getResources().getDrawable(R.drawable.null_bg));// 刷新时的图标

        orderListView.setOnRefreshListener(new RefreshListener(this));

        // One dialog is reused for every cancel request. A cancel reply dismisses it unless
        // cancelInProgress is set; cancelling it by hand goes to ProgressCancelListener.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new ProgressCancelListener(this));

        loadingLayout = (LinearLayout) view.findViewById(R.id.loading_ll);
        tipLayout = (LinearLayout) view.findViewById(R.id.tip_ll);
        errorLayout = (LinearLayout) view.findViewById(R.id.error_ll);
        errorLayout.setOnClickListener(new ErrorClickListener(this));
        errorText = (TextView) view.findViewById(R.id.error_tv);

    }

    final void showLoading() {
        tipLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        orderAdapter.clear();
    }

    /**
     * Needs an attached activity: its application is cast to MainApp, and the adapter is given
     * this fragment.
     */
    public void initHelpers() {
        this.cancelInProgress = false;
        this.app = (MainApp) this.getActivity().getApplication();// 获取app
        this.orderDb = new LocationHelper(getActivity());
        this.orderAdapter = new OrderListAdapter3(this);
    }

    /**
     * Parking and Pickup orders get app.data.parkingCancelReasons; every other order type gets
     * app.data.cancelReasons. Each entry becomes one black radio button in the group.
     * CancelOrderListener receives the group and the memo_et field, so it can read the choice when
     * OK is pressed.
     */
    public void showCancelDialog(final OrderInfo orderInfo, String text) {
        cancelOrderId = orderInfo.order_id;

        cancelReason = "";
        LayoutInflater factory = LayoutInflater.from(this.getActivity());
        final View textEntryView = factory.inflate(
                R.layout.popup_cancel_order, null);

        RadioGroup Rg = (RadioGroup) textEntryView.findViewById(R.id.reason_container_rgp);
        RadioButton Rb;
        if (orderInfo.order_type == CEDJBase.OrderType.Parking
                || orderInfo.order_type == CEDJBase.OrderType.Pickup) {
            for (String m : this.app.data.parkingCancelReasons) {
                Rb = new RadioButton(this.hostContext);
                Rb.setText(m);
                Rb.setTextColor(Color.parseColor("#000000"));
                Rg.addView(Rb, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } else {
            for (String m : this.app.data.cancelReasons) {
                Rb = new RadioButton(this.hostContext);
                Rb.setText(m);
                Rb.setTextColor(Color.parseColor("#000000"));
                Rg.addView(Rb, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        TextView txtInfo = (TextView) textEntryView
                .findViewById(R.id.cancel_order_info);
        txtInfo.setText(text);
        // The info text is set but its view is then hidden, so the passed text never appears in
        // the dialog.
        textEntryView.findViewById(R.id.cancel_order_info).setVisibility(View.GONE);
        final TextView txtBillAmount = (TextView) textEntryView
                .findViewById(R.id.memo_et);

        AlertDialog alert = new AlertDialog.Builder(this.getActivity())
                .setTitle("取消订单")
                .setView(textEntryView)
                .setPositiveButton("确定", new CancelOrderListener(this, Rg, txtBillAmount))
                .setNegativeButton("取消", null).create();
        alert.show();
        // Keeps the soft keyboard closed when the dialog opens, even though the layout holds a
        // text field.
        alert.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * The stored id is what handleResult later compares. ReturnOrderListener receives the
     * comment_et field and acts on OK, while 取消 only closes the dialog.
     */
    public void showReturnDialog(final OrderInfo orderInfo) {
        LayoutInflater factory = LayoutInflater.from(this.getActivity());
        final View textEntryView = factory.inflate(
                R.layout.popup_return_order, null);
        final TextView Comment = (TextView) textEntryView.findViewById(R.id.comment_et);
        returnOrderId = orderInfo.order_id;
        AlertDialog alert = new AlertDialog.Builder(getActivity())
                .setTitle("重新推送")
                .setView(textEntryView)
                .setPositiveButton("确定", new ReturnOrderListener(this, Comment))
                .setNegativeButton("取消", null).create();
        alert.show();
        alert.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void showActionDialog(final OrderInfo orderInfo) {
        this.orderActionHelper.showActions(this, orderInfo);
    }

    @Override
    public void onCoreMsg(CoreMessage coreMsg) {

        // Type 408 carries the money balance and the pending order list.
        if (coreMsg.type == 408) {
            if (coreMsg.code == 200) {
                CEDJDataBox dataBox = (CEDJDataBox) coreMsg.data;
                this.app.data.updateMoney(getActivity(), dataBox.mMoney);

                // A non-null list replaces app.data.orders, orderIds and orderCount wholesale.
                // hasOrders becomes true only if the loop runs at least once, so an empty list
                // leaves it false. For example, three pending orders give orderCount 3, three
                // OrderInfo entries and three string ids.
                if (dataBox.mPendingOrderList != null) {
                    this.app.data.hasOrders = false;
                    this.app.data.orderIds.clear();
                    List<OrderInfo> infoList = new ArrayList<OrderInfo>();
                    this.app.data.orders.clear();
                    this.app.data.orderCount = dataBox.mPendingOrderList.size();
                    for (int i = 0; i != dataBox.mPendingOrderList.size(); i++) {
                        OrderInfo order = new OrderInfo();
                        order.initWithCEDJOrderInfo(dataBox.mPendingOrderList.get(i));
                        infoList.add(order);
                        this.app.data.orders.add(order);
                        this.app.data.hasOrders = true;
                        this.app.data.orderIds.add(String.valueOf(order.order_id));
                    }
                    // The list is saved under the current driver's id before the UI receives it as
                    // message 0.
                    orderDb.saveOrders(this.app.getData().driver.mID, infoList);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = infoList;
                    this.uiHandler.sendMessage(msg);
                } else {
                    this.uiHandler.obtainMessage(1, "数据解析错误").sendToTarget();
                }
                // Sent for every successful 408 reply, whether or not the list was present.
                this.uiHandler.obtainMessage(4, "").sendToTarget();
            } else {
                this.uiHandler.obtainMessage(1, coreMsg.message).sendToTarget();
            }
        } else if (coreMsg.type == 405) {
            // Returns before the progress dialog is dismissed.
            if (cancelInProgress) {

                return;
            }
            this.progressDialog.dismiss();
            if (coreMsg.code == 200) {
                CEDJDataBox dataBox = (CEDJDataBox) coreMsg.data;
                orderDb.delete(this.app.data.driver.mID, this.cancelOrderId);
                
                int mToPeerOrderID=0;
                
                try {
                	// The peer order id is stored as a string. If it cannot be parsed,
                	// mToPeerOrderID stays 0, so only an order id of 0 would match.
                	mToPeerOrderID=Integer.valueOf(OrderPrefs.getPeerOrderId(getActivity()));
                } catch (Exception ex) {
				    ex.printStackTrace();
				}
                
                if (cancelOrderId == mToPeerOrderID) {
                    OrderPrefs.setPeerOrderActive(getActivity(), false);
                }

                // Stops the app-wide order timer and task, but only after a successful cancel.
                this.app.orderTimer.cancel();
                this.app.orderTask.cancel();
                this.uiHandler.obtainMessage(2, coreMsg.message).sendToTarget();
            } else {
                this.uiHandler.obtainMessage(3, coreMsg.message).sendToTarget();
            }
        } else if (coreMsg.type == 441) {
            // Type 441 results go straight to the UI as message 5 on success or 6 on failure,
            // carrying the server's message.
            if (coreMsg.code == 200) {
                this.uiHandler.obtainMessage(5, coreMsg.message).sendToTarget();
            } else {
                this.uiHandler.obtainMessage(6, coreMsg.message).sendToTarget();
            }
        } else if (coreMsg.type == 450) {

            handleResult(coreMsg);

        }
    }

    /**
     * On success, the peer-order flag is switched off only when the re-pushed order is the stored
     * peer order; because the comparison is on strings, a null stored id never matches. The list
     * is then reloaded and DismissRunnable is posted. On failure, ErrorRunnable receives the whole
     * message.
     */
    private void handleResult(CoreMessage coreMsg) {
        if (coreMsg.code == 200) {
            String orderid = OrderPrefs.getPeerOrderId(hostContext);
            if (String.valueOf(returnOrderId).equals(orderid)) {
                OrderPrefs.setPeerOrderActive(hostContext, false);
            }

            app.data.executor.execute(refreshTask);
            uiHandler.post(new DismissRunnable(this));
        } else {
            uiHandler.post(new ErrorRunnable(this, coreMsg));
        }
    }

    /**
     * Codes sent from this class: 0 parsed order list, 1 load error text, 2 and 3 cancel success
     * and failure, 4 after any successful load, 5 and 6 for type 441 results.
     */
    public Handler uiHandler = new OrderUiHandler(this);

    public void submitAsync(final String __cancel_order_id,
                            final String __cancel_order_reason) {
        // The id and reason are passed as strings to SubmitRunnable, which runs on the shared app
        // executor.
        app.data.executor.execute(new SubmitRunnable(this, __cancel_order_id, __cancel_order_reason));
    }

    /**
     * Runs once a second on the Timer's thread and only posts PollPostRunnable to uiHandler, so
     * the per-tick work runs where the handler dispatches.
     */
    class PollTask extends TimerTask {

        @Override
        public void run() {
            uiHandler.post(new PollPostRunnable(this));
        }
    }

    /**
     * Each cancel sits in its own try, so a failure on the task still lets the timer stop. Both
     * fields stay set afterwards, which is why onResume replaces them.
     */
    private void cancelTasks() {
        try {
            if (pollTask != null) {
                pollTask.cancel();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            if (pollTimer != null) {
                pollTimer.cancel();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A single shared instance, submitted from onResume, showAlertThenRefresh, handleResult and
     * refreshOrders.
     */
    Runnable refreshTask = new RefreshRunnable(this);
    Runnable orderSyncTask = new OrderSyncRunnable(this);
    Runnable orderCheckTask = new OrderCheckRunnable(this);

    public void refreshOrders() {
        app.data.executor.execute(refreshTask);
    }

}
