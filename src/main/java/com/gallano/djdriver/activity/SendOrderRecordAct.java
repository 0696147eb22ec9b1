/*
 * Shows the orders this driver has sent. loadOrders uses the loading flag to avoid overlapping
 * loads, can show a spinner, and runs loadOrdersTask on the shared executor. That task calls
 * getOrders with coreListener as the callback. coreListener wraps each matching result in a
 * Message and passes it to handler, which dismisses the spinner, shows the list or the empty view,
 * ends pull-to-refresh and clears loading. Loads start on create, on every resume, on
 * pull-to-refresh and from the title refresh button. Tapping an order opens OrderDetailActivity.
 */
package com.gallano.djdriver.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartetia.taxi.core.CoreListener;
import com.gartetia.taxi.core.CoreMessage;
import com.gartetia.taxi.core.djentity.CEDJOrderInfo;
import com.gallano.djdriver.adapter.OrderListAdapter;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.entity.DialogHelper;
import com.gallano.djdriver.helper.ActivityTitleHelper;
import com.gallano.djdriver.widget.PullToRefreshListView;
import com.gallano.djmb.R;
import com.common.widget.ListViewHelper;

import java.util.ArrayList;
import java.util.List;

public class SendOrderRecordAct extends Activity {
    private MainApp application;
    PullToRefreshListView orderList;
    ProgressDialog loadingDialog;
    LinearLayout emptyLayout;
    ImageView emptyIcon;
    TextView emptyText;
    /**
     * Set by loadOrders and cleared only by handler once a result message has been handled, so no
     * new load starts while one is pending.
     */
    boolean loading;
    /**
     * Updated only after a successful fetch. Both refresh paths use it to throttle requests.
     */
    long lastUpdateTime;
    long lastRefreshTime;
    private Context context;
    private final String tag = getClass().getSimpleName();
    MainApp app;
    private final String loadingText = "数据加载中，请稍等...";
    private final int statusAll = 2;
    private final int pageSize = 10;
    private final int statusNone = 0;
    private final int statusDone = 1;
    private final int statusCancel = 2;
    private OrderListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_orderquery);
        application = (MainApp) this.getApplication();
        this.context = this;
        initViews();
        initRefresh();
        adapter = new OrderListAdapter(this);
        adapter.setCallback(new OrderListAdapter.Callback() {
            @Override
            public void execute(Object... data) {
                // The adapter's callback passes the tapped CEDJOrderInfo as its first argument.
                CEDJOrderInfo orderInfo = (CEDJOrderInfo) data[0];
                Intent detailIntent = new Intent(SendOrderRecordAct.this, OrderDetailActivity.class);
                detailIntent.putExtra("status", OrderDetailActivity.ORDER_DETAIL_RESULT_TYPE);
                detailIntent.putExtra("order_id", orderInfo.mOrderId);
                startActivity(detailIntent);
            }
        });
        loadOrders(true);
    }

    public void initViews() {
        app = (MainApp) getApplication();
        ActivityTitleHelper.setupTitle(context, findViewById(R.id.title_all), "我派的单");
        emptyLayout = (LinearLayout) findViewById(R.id.error_ll);
        emptyIcon = (ImageView) findViewById(R.id.error_iv);
        emptyText = (TextView) findViewById(R.id.error_tv);
        orderList = (PullToRefreshListView) findViewById(R.id.order_c_ll);
        ListViewHelper.setup(orderList);
        orderList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull is ignored while a load is running or within 3 seconds of the last
                // success; a pull 2 seconds after a success does nothing. onRefreshComplete is
                // still called, so the pull indicator stops.
                if (loading || System.currentTimeMillis() - lastUpdateTime < 3000) {
                    orderList.onRefreshComplete();
                    return;
                }
                loadOrders(false);
            }
        });
        loadingDialog = new ProgressDialog(DialogHelper.themedContext(this));
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(loadingText);
    }

    private void initRefresh() {
        findViewById(R.id.title_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title button uses a shorter 1-second window and, unlike a pull, shows the
                // blocking spinner.
                if (loading || System.currentTimeMillis() - lastUpdateTime < 1000) {
                    return;
                }
                loadOrders(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreate has already started a load, so this first call returns at once while that load
        // is still marked as loading.
        loadOrders(true);
    }

    String orderType = "TRIP";

    private void loadOrders(boolean showLoading) {
        // The guard returns before the spinner is shown, so a skipped call leaves the UI as it
        // was.
        if (loading) {
            return;
        }
        loading = true;
        if (showLoading) {
            loadingDialog.show();
        }
        application.appData.executor.execute(loadOrdersTask);
    }

    private Runnable loadOrdersTask = new Runnable() {
        @Override
        public void run() {
            // Passes "TRIP" with the arguments 0 and 100, and passes coreListener so the list
            // arrives through that callback. The returned message is used only to stamp
            // lastUpdateTime.
            CoreMessage cm = application.appData.getOrders(SendOrderRecordAct.this, coreListener, orderType, 0, 100);
            if (cm.code == 200) {
                lastUpdateTime = System.currentTimeMillis();
            }
        }
    };
    CoreListener coreListener = new CoreListener() {
        @Override
        public void onCoreMsg(CoreMessage coreMessage) {
            Log.d(tag, coreMessage.toString());
            // Only messages of the driver-order result type are forwarded; all other types are
            // logged and dropped.
            if (coreMessage.type == application.appData.GET_DRIVER_ORDER_RESULT) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                // The message travels in a Bundle as a Serializable, so handler receives it
                // through the bundle rather than as the Message's object.
                bundle.putSerializable("cm", coreMessage);
                msg.setData(bundle);
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }
    };
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            CoreMessage cm = (CoreMessage) bundle.getSerializable("cm");
            switch (msg.what) {
                case 0:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                        }
                    });
                    // On success cm.data is cast to the order list. A failure shows an error and
                    // the empty view, so stale rows are not left on screen.
                    if (cm.code == 200) {
                        List<CEDJOrderInfo> orders = (List<CEDJOrderInfo>) cm.data;
                        showOrders(orders);
                    } else {
                        DialogHelper.showMessage(context, "获取订单失败，请稍后重试");
                        showOrders(null);
                    }
                    // Runs after either branch, so the pull indicator stops and the next load is
                    // allowed.
                    orderList.onRefreshComplete();
                    loading = false;
                    break;
            }
        }
    };

    protected void showOrders(List<CEDJOrderInfo> orders) {
        // A null result and an empty list both switch to the empty view with the no-orders icon.
        if (orders == null || orders.size() == 0) {
            orderList.setVisibility(View.GONE);
            emptyIcon.setImageResource(R.drawable.zanwudingdan);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        orderList.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        // Copies into a list of Object because that is the element type adapter.items takes. The
        // adapter is set again so the list view takes the new rows.
        ArrayList<Object> list = new ArrayList<>();
        for (CEDJOrderInfo item : orders) {
            list.add(item);
        }
        adapter.items = list;
        orderList.setAdapter(adapter);
    }
}
