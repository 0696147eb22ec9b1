/*
 * Shows a list of booked orders with spinners that filter by start position and type and sort by
 * time. onResume shows a progress dialog, runs LoadOrdersRunnable on the app thread pool and
 * starts a timer that redraws the list every second. Replies arrive in onCoreMsg. A 424 reply
 * starts reloadOrders and sends parking spots to the position spinner, and a 408 reply rebuilds
 * the orders. UI work goes through uiHandler, whose messages 100, 101 and 102 call
 * populatePositions, call applyFilter, or show a failure toast. applyFilter copies the matching
 * subset of orders into the adapter and sorts it.
 */
package com.gallano.djdriver.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.order2.TitleBar;
import com.gallano.djdriver.widget.OrderListAdapter;
import com.gallano.djdriver.widget.PullToRefreshListView;
import com.gallano.djmb.R;
import com.driver.info.model.BaseModel;
import com.driver.info.model.OrderState;
import com.driver.info.model.ParkingSpot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OrderListFragment extends Fragment implements
        ResultListener {

    /**
     * The hosting activity, captured in onCreate and used for dialogs, spinner adapters and
     * toasts.
     */
    Context context;
    private Spinner positionSpinner;
    private Spinner timeSpinner;
    private Spinner typeSpinner;
    private PullToRefreshListView listView;

    public OrderListAdapter orderAdapter;

    /**
     * Created in onViewCreated. onResume, ShowProgressRunnable and message 101 all use it, so it
     * must exist before the fragment resumes.
     */
    public ProgressDialog loadingDialog;

    MainApp app;
    private final String tag = this.getClass().getSimpleName();

    private View tipView;
    /**
     * Set by OrderCancelListener when the user cancels the progress dialog.
     */
    boolean loadCancelled = false;

    /**
     * Position spinner labels: "全部" first, then each parking spot name. Spinner index i is
     * therefore list index i.
     */
    ArrayList<String> positionNames = new ArrayList<String>();
    /**
     * Full, unfiltered orders from the last successful 408 reply. applyFilter only reads this
     * list; it builds a separate filtered list.
     */
    public List<OrderInfo> orders = new ArrayList<OrderInfo>();

    /**
     * Filter state read by applyFilter and OrderDistanceComparator. selectedPosition starts empty
     * and is set from positionNames by TypeSelectedListener. selectedType is set from typeNames by
     * PositionSelectedListener. selectedTimeOrder is set from timeOrderNames by
     * TimeSelectedListener.
     */
    public String selectedPosition = "";
    public String selectedType = "全部";
    public String selectedTimeOrder = "时间由近及远";

    ArrayList<String> typeNames = new ArrayList<String>();
    ArrayList<String> timeOrderNames = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.context = this.getActivity();
        this.app = (MainApp) this.getActivity().getApplication();

        // Type labels: "全部" is always present, and the two extra types are added only when
        // appFlavor is 2, so other flavors get a single choice.
        this.typeNames = new ArrayList<String>();
        this.typeNames.add("全部");
        if (MainApp.appFlavor == 2) {
            this.typeNames.add("接车");
            this.typeNames.add("还车");
        }

        // OrderDistanceComparator sorts ascending by time only for the first entry.
        this.timeOrderNames = new ArrayList<String>();
        this.timeOrderNames.add("时间由近及远");
        this.timeOrderNames.add("时间由远及近");
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadingDialog already exists at this point because onViewCreated runs before onResume.
        this.loadingDialog.setTitle("刷新中");
        this.loadingDialog.show();
        this.app.appState.threadPool.execute(this.loadOrdersTask);
        // Cancels the previous timer first. A cancelled Timer or TimerTask cannot be scheduled
        // again, so new instances are created on every resume.
        cancelTimers();

        this.refreshTask = new RefreshTask();
        this.refreshTimer = new Timer();
        // Runs immediately and then every 1000 ms until onPause cancels it.
        this.refreshTimer.schedule(this.refreshTask, 0L, 1000L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.frag_yuyuedating, container, false);
        return ret;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TitleBar.setupActivityTitle(this.getActivity(), view, "预约大厅", 1);

        this.loadingDialog = new ProgressDialog(this.context);
        // Cancelable so the user can back out; cancelling only sets loadCancelled through
        // OrderCancelListener.
        this.loadingDialog.setCancelable(true);
        this.loadingDialog
                .setOnCancelListener(new OrderCancelListener(this));
        this.initFilters(view);

        this.orderAdapter = new OrderListAdapter(this, this.context);

        this.listView = (PullToRefreshListView) view
                .findViewById(R.id.orders_plv);
        this.listView.setAdapter(this.orderAdapter);

        // Pull-to-refresh uses reloadOrders, the same path as tapping the empty-list tip.
        this.listView.setOnRefreshListener(new PullRefreshListener(this));

        this.tipView = view.findViewById(R.id.tip_ll);
        // Stays hidden until applyFilter finds no matching orders.
        this.tipView.setVisibility(View.GONE);
        this.tipView.setOnClickListener(this.tipClickListener);
    }

    View.OnClickListener tipClickListener = new TipClickListener(this);

    private void initFilters(View view) {
        this.positionSpinner = (Spinner) view.findViewById(R.id.yuyue_pos_sp);
        this.typeSpinner = (Spinner) view.findViewById(R.id.yuyue_type_sp);
        // The adapter wraps typeNames directly, so a spinner position indexes that list;
        // PositionSelectedListener relies on this.
        ArrayAdapter<String> adapterType = new ArrayAdapter<String>(this.context,
                android.R.layout.simple_spinner_item, this.typeNames);
        adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.typeSpinner.setAdapter(adapterType);
        this.typeSpinner.setOnItemSelectedListener(new PositionSelectedListener(this));

        this.timeSpinner = (Spinner) view.findViewById(R.id.yuyue_time_sp);
        ArrayAdapter<String> adapterTime = new ArrayAdapter<String>(this.context, android.R.layout.simple_spinner_item, this.timeOrderNames);
        adapterTime.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.timeSpinner.setAdapter(adapterTime);
        this.timeSpinner.setOnItemSelectedListener(new TimeSelectedListener(this));

    }

    /**
     * Lets the type spinner skip applyFilter on the selection event a Spinner reports when it is
     * first laid out. Only PositionSelectedListener reads it, and it becomes false after its first
     * call.
     */
    boolean firstSelection = true;

    /**
     * Both tasks are created with the fragment and reused on every resume or reload.
     */
    private Runnable loadOrdersTask = new LoadOrdersRunnable(this);

    private Runnable loadWaitingTask = new LoadWaitingRunnable(this);

    @Override
    public void onCoreMsg(ResultData result) {
        // 424 with status 200 starts a new order load and passes the parking spots from
        // priceDetail to uiHandler as message 100. Other statuses are ignored.
        if (result.requestCode == 424) {
            if (result.statusCode == 200) {
                OrderState pickup = (OrderState) result.data;
                this.reloadOrders();
                Message msg = new Message();
                msg.what = 100;
                msg.obj = pickup.priceDetail.parkings;
                this.uiHandler.sendMessage(msg);
            }
        } else if (result.requestCode == 408) {
            if (result.statusCode == 200) {
                // Replaces the list rather than clearing it, so the adapter's filtered copy stays
                // as it is until message 101 runs applyFilter. Null coupons leave the list empty,
                // and then the tip view shows.
                this.orders = new ArrayList<OrderInfo>();
                OrderState pickup = (OrderState) result.data;
                if (pickup.coupons != null) {
                    for (int i = 0; i != pickup.coupons.size(); i++) {
                        OrderInfo order = new OrderInfo();
                        order.fillFrom(pickup.coupons.get(i));
                        this.orders.add(order);
                    }
                }

                this.uiHandler.sendEmptyMessage(101);
            } else {
                // Any non-200 408 reply keeps the previous orders and only triggers the failure
                // toast.
                this.uiHandler.sendEmptyMessage(102);
            }
        }
    }

    /**
     * Created with the fragment, so it binds to the Looper of the thread that constructs it. Every
     * list and spinner update in this class is routed through it.
     */
    Handler uiHandler = new OrderListHandler(this);

    /**
     * Runs on the Timer's own thread, so it posts the redraw to uiHandler instead of touching the
     * adapter directly.
     */
    class RefreshTask extends TimerTask {
        @Override
        public void run() {
            OrderListFragment.this.uiHandler.post(new Runnable() {

                @Override
                public void run() {
                    OrderListFragment.this.orderAdapter.notifyDataSetChanged();
                }

            });
        }
    }

    /**
     * These initial instances are replaced in onResume before they are ever scheduled.
     */
    RefreshTask refreshTask = new RefreshTask();
    Timer refreshTimer = new Timer();

    /**
     * Because index 0 is "全部", spinner index i > 0 corresponds to positionsResult element i-1. The
     * listener is attached again after each new adapter.
     */
    protected void populatePositions(ArrayList<ParkingSpot> positionsResult) {
        this.positionNames = new ArrayList<String>();
        this.positionNames.add("全部");
        for (ParkingSpot spot : positionsResult) {
            this.positionNames.add(spot.name);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this.context, android.R.layout.simple_spinner_item,
                this.positionNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.positionSpinner.setAdapter(adapter);
        this.positionSpinner
                .setOnItemSelectedListener(new TypeSelectedListener(this));

    }

    /**
     * Rebuilds orderAdapter.orders from orders. An order passes when the position is "全部" or its
     * startLocation contains the selected name, and when the type is "全部" or its category equals
     * realType. The position test is a substring match, so "A" also matches "A2".
     */
    protected void applyFilter() {
        this.orderAdapter.orders = new ArrayList<OrderInfo>();
        // Ends any pull-to-refresh animation, since every successful load reaches this point.
        this.listView.onRefreshComplete();

        // "接车" maps to Parking; every other label maps to Pickup. "全部" skips the category test
        // below anyway.
        BaseModel.OrderType realType = BaseModel.OrderType.Pickup;
        if (this.selectedType.equals("接车")) {
            realType = BaseModel.OrderType.Parking;
        } else {
            realType = BaseModel.OrderType.Pickup;
        }
        for (OrderInfo order : this.orders) {
            boolean matched = true;
            if (!this.selectedPosition.equals("全部")
                    && !order.startLocation.contains(this.selectedPosition)) {
                matched = false;
            }

            if (!this.selectedType.equals("全部")
                    && realType != order.category) {
                matched = false;
            }

            if (matched) {
                this.orderAdapter.orders.add(order);
            }
        }

        // The order follows whatever selectedTimeOrder holds at the moment of sorting.
        Collections.sort(this.orderAdapter.orders,
                new OrderDistanceComparator(this));

        // An empty result replaces the list with the tip view, so the user can tap it to reload.
        if (this.orderAdapter.orders.size() == 0) {
            this.tipView.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
        } else {
            this.tipView.setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
            this.listView.setAdapter(this.orderAdapter);
            this.orderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts the dialog through uiHandler so this can be called from onCoreMsg as well as from UI
     * listeners, then queues LoadWaitingRunnable on the thread pool.
     */
    public void reloadOrders() {
        this.uiHandler.post(new ShowProgressRunnable(this));

        this.app.appState.threadPool.execute(this.loadWaitingTask);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the once-per-second redraw while the fragment is not resumed.
        cancelTimers();
    }

    /**
     * Each cancel is wrapped on its own, so an exception in the first still lets the second run.
     */
    private void cancelTimers() {
        try {
            if (this.refreshTask != null) {
                this.refreshTask.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (this.refreshTimer != null) {
                this.refreshTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
