/*
 * Shows the driver's unreported orders and runs cancel, return and report actions on them. Network
 * work runs on app.appState.threadPool, and replies arrive in onCoreMsg. onCoreMsg rebuilds shared
 * app state and the UnreportedOrderStore, then sends what-codes to PendingOrderHandler, which
 * updates the views. onResume shows the loading state, starts a refresh and starts a one-second
 * Timer that keeps posting adapter redraws; onPause stops that timer. init runs in onCreate before
 * initViews, because initViews hands the adapter built by init to the list.
 */
package com.gallano.djdriver.order;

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

import com.gallano.djdriver.adapter.OrderListAdapter2;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djdriver.widget.ModifyOrderDialog;
import com.gallano.djmb.R;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.BaseModel;
import com.driver.info.model.OrderState;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PendingOrderFragment extends Fragment implements
		ResultListener {
	private final String tag = getClass().getSimpleName();
	/**
	 * What-codes for PendingOrderHandler, whose switch uses these same literal values 0 to 6; the
	 * handler also accepts 7 and 8, which have no constant here.
	 */
	private final int MSG_LOAD_DONE = 0;
	private final int MSG_ERROR = 1;
	private final int MSG_CANCEL_DONE = 2;
	private final int MSG_CANCEL_FAIL = 3;
	private final int MSG_END_REFRESH = 4;
	private final int MSG_REFRESH_OK = 5;
	private final int MSG_REFRESH_FAIL = 6;
	
	

	Context context;
	Toast toast;
	public
	ModifyOrderDialog actionHelper = new ModifyOrderDialog();
	public
	MainApp app;
	UnreportedOrderStore orderDao;
	PullToRefreshListView orderList;
	public
	OrderListAdapter2 adapter;
	LinearLayout loadingLayout;
	LinearLayout errorLayout;
	TextView errorText;
	LinearLayout tipLayout;
	/**
	 * While true, onCoreMsg ignores request-405 replies; CancelReasonClickListener sets it false
	 * before each cancel request.
	 */
	boolean cancelling;

/**
 * Order chosen in showCancelDialog; after a successful 405 reply it is deleted from the store and
 * compared with the driving order.
 */
public	int selectedOrderId;
public
	String cancelReason;
/**
 * Set by showReturnDialog and compared, as a string, with the driving order id in
 * handleReturnResult.
 */
public int returnOrderId;

public String tempText;

/**
 * Receives the what-codes above; onCoreMsg reaches the list and panels only by sending messages
 * here.
 */
public
	Handler handler = new PendingOrderHandler(this);// 显示

/**
 * These runnables are reused; each call hands the same instance to threadPool, so one may be
 * queued more than once.
 */
Runnable refreshRunnable = new PendingOrdersRunnable(this);;// 执行
Runnable cancelRunnable = new AcceptOrderRunnable(this);;// 执行
Runnable returnRunnable = new FinishOrderRunnable(this);

public ProgressDialog progressDialog;


	/**
	 * Replaced with a fresh Timer and task in each onResume, since a cancelled Timer or TimerTask
	 * cannot be scheduled again.
	 */
	Timer timer = new Timer();

	RefreshTimerTask refreshTask = new RefreshTimerTask(); // 由 onResume 每秒调度

	@Override
	public void onCreate(Bundle savedInstanceSate) {
		super.onCreate(savedInstanceSate);
		context = getActivity();

		init();
	}

	/**
	 * Shows msg.obj, which must be a String, in a dismissible alert; PendingOrderHandler uses it
	 * for what-code 8.
	 */
	protected void showErrorDialog(Message msg) {
		new AlertDialog.Builder(context).setTitle("提示")
				.setMessage((String) msg.obj)
				.setPositiveButton("确定", new NeutralClickListener(this))
				.setCancelable(true).show();
	}

	/**
	 * Like showErrorDialog, but it also clears the list to the loading state and starts a refresh
	 * at once, without waiting for the button; used for what-code 7.
	 */
	protected void showErrorAndRefresh(Message msg) {
		new AlertDialog.Builder(context).setTitle("提示")
				.setMessage((String) msg.obj)
				.setPositiveButton("确定", new CancelClickListener(this))
				.setCancelable(true).show();

		showLoading();

		app.appState.threadPool.execute(refreshRunnable);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceSate) {
		return inflater.inflate(R.layout.frg_urpt_order, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceSate) {
		initViews(view);
	}

	@Override
	public void onResume() {
		super.onResume();

		showLoading();

		app.appState.threadPool.execute(refreshRunnable);

		// Any earlier timer is cancelled first so that only one refresh task ticks.
		cancelTimers();

		refreshTask = new RefreshTimerTask();
		timer = new Timer();
		// Fires immediately and then every 1000 ms; each tick posts NotifyAdapterRunnable through
		// the handler.
		timer.schedule(refreshTask, 0, 1000);
	}

	@Override
	public void onPause() {
		cancelTimers();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Needs the adapter from init. It also creates progressDialog, which CancelReasonClickListener
	 * shows, and the layouts that showLoading and the handler touch.
	 */
	public void initViews(View view) {
		orderList = (PullToRefreshListView) view
				.findViewById(R.id.orders_plv);
		orderList.setAdapter(adapter);
		orderList.getLoadingLayoutProxy().setLoadingDrawable(
				this.getResources().getDrawable(R.drawable.null_bg));
		orderList.setOnRefreshListener(new PullDownRefreshListener(this));

		progressDialog = new ProgressDialog(this.getActivity());
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new CancelFlagListener(this));

		loadingLayout = (LinearLayout) view.findViewById(R.id.loading_ll);
		tipLayout = (LinearLayout) view.findViewById(R.id.tip_ll);

		errorLayout = (LinearLayout) view.findViewById(R.id.error_ll);
		errorLayout.setOnClickListener(new RetryClickListener(this));
		errorText = (TextView) view.findViewById(R.id.error_tv);

	}

	/**
	 * Hides the tip and error panels, shows the spinner and empties the adapter, so old orders
	 * disappear until MSG_LOAD_DONE delivers new ones.
	 */
	final void showLoading() {
		tipLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);

		adapter.clearOrders();
	}

	/**
	 * Reads the Application from the activity, so the fragment must be attached; it builds the
	 * adapter before any view exists.
	 */
	public void init() {
		cancelling = false;
		app = (MainApp) this.getActivity().getApplication();
		this.orderDao = new UnreportedOrderStore(this.getActivity());
		adapter = new OrderListAdapter2(this);
	}

	/**
	 * Adds one radio button per reason, using parkingCancelReasons for Parking and Pickup orders
	 * and cancelReasons for all others. CancelReasonClickListener treats the group's last child as
	 * memo-only. priceList is set on infoText, but that view is then hidden.
	 */
	public void showCancelDialog(OrderInfo order, String priceList) {
		selectedOrderId = order.orderId;
		// Reset here; CancelReasonClickListener fills it only when a reason or memo is given.
		cancelReason = "";

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.popup_cancel_order, null);
		RadioGroup reasonContainer = (RadioGroup) view
				.findViewById(R.id.reason_container_rgp);

		if (order.category == BaseModel.OrderType.Parking
				|| order.category == BaseModel.OrderType.Pickup) {
			for (String reason : app.appState.parkingCancelReasons) {
				RadioButton radioButton = new RadioButton(context);
				radioButton.setText(reason);
				radioButton.setTextColor(Color.parseColor("#000000"));
				reasonContainer.addView(radioButton, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		} else {
			for (String reason : app.appState.cancelReasons) {
				RadioButton radioButton = new RadioButton(context);
				radioButton.setText(reason);
				radioButton.setTextColor(Color.parseColor("#000000"));
				reasonContainer.addView(radioButton, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}

		TextView infoText = (TextView) view.findViewById(R.id.cancel_order_info);
		infoText.setText(priceList);

		infoText.setVisibility(View.GONE);

		TextView memoText = (TextView) view.findViewById(R.id.memo_et);

		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setTitle("取消订单").setView(view)
				.setPositiveButton("确定",
						new CancelReasonClickListener(this, reasonContainer, memoText))
				.setNegativeButton("取消", null).create();
		dialog.show();
		// Keeps the soft keyboard hidden when the dialog opens, even though it contains a memo
		// field.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Stores returnOrderId for handleReturnResult and gives the comment field to
	 * GiveUpClickListener.
	 */
	public void showReturnDialog(OrderInfo order) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.popup_return_order, null);
		TextView commentText = (TextView) view.findViewById(R.id.comment_et);

		returnOrderId = order.orderId;

		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setTitle("重新推送").setView(view)
				.setPositiveButton("确定", new GiveUpClickListener(this, commentText))
				.setNegativeButton("取消", null).create();
		dialog.show();
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Hands the order and this fragment to actionHelper, a ModifyOrderDialog.
	 */
	public void cancelOrder(OrderInfo order) {
		actionHelper.show(this, order);
	}

	@Override
	public void onCoreMsg(ResultData result) {
		if (result.requestCode == 408) {
			if (result.statusCode == 200) {
				OrderState orderState = (OrderState) result.data;
				app.appState.setMileage(getActivity(), orderState.distance);

				// Without a coupon list nothing is cleared: the stored orders and shared state
				// stay as they were, and the view shows the parse error.
				if (orderState.couponList == null) {
					handler.obtainMessage(MSG_ERROR, "数据解析错误").sendToTarget();
					handler.obtainMessage(MSG_END_REFRESH, "").sendToTarget();
					return;
				}

				// fetchOk ends true only when at least one coupon is copied. For example, 3
				// coupons give 3 orders and fetchOk true; 0 coupons give an empty list and false.
				app.appState.fetchOk = false;
				app.appState.orderIds.clear();
				List<OrderInfo> orders = new ArrayList<OrderInfo>();
				app.appState.orders.clear();
				// unfinishedOrderCount, orderIds and orderCache are shared app state and are rebuilt from
				// scratch on each response.
				app.appState.unfinishedOrderCount = orderState.couponList.size();

				for (int i = 0; i != orderState.couponList.size(); ++i) {
					OrderInfo order = new OrderInfo();
					order.fillFrom(orderState.couponList.get(i));
					orders.add(order);

					app.appState.orders.add(order);
					app.appState.fetchOk = true;
					app.appState.orderIds.add(String.valueOf(order.orderId));
				}

				// The driver's stored unreported orders are overwritten with exactly this
				// response's orders.
				orderDao.replaceAll(app.getAppState().driverAccount.userId,
						orders);
				// MSG_LOAD_DONE carries the new list; MSG_END_REFRESH is queued after it so the
				// pull-to-refresh view finishes after the data is shown.
				Message fl = new Message();
				fl.what = MSG_LOAD_DONE;
				fl.obj = orders;
				handler.sendMessage(fl);
				handler.obtainMessage(MSG_END_REFRESH, "").sendToTarget();

			} else {
				// A failed 408 reply sends only MSG_ERROR, not MSG_END_REFRESH.
				handler.obtainMessage(MSG_ERROR, result.errorMsg).sendToTarget();
			}
		} else if (result.requestCode == 405) {
			if (!cancelling) {
				progressDialog.dismiss();

				if (result.statusCode == 200) {
					OrderState orderState = (OrderState) result.data;
					orderDao.delete(app.appState.driverAccount.userId,
							selectedOrderId);
					int drivingId;
					try {

						// The driving order id is stored as text; any parse failure, including
						// null, counts as 0.
						drivingId = Integer.valueOf(TrackStore.getDrivingOrderId(getActivity()));
					} catch (Exception ex) {
						ex.printStackTrace();
						drivingId = 0;
					}

					// If the cancelled order is the one being driven, self reporting is switched
					// off and the app's driving task and location timer are cancelled.
					if (selectedOrderId == drivingId) {
						TrackStore.setSelfReporting(getActivity(), false);

						app.drivingTask.cancel();
						app.locationTimer.cancel();
					}

					// Even on success errorMsg is passed along, because what-code 2 shows it as
					// the toast text.
					handler.obtainMessage(MSG_CANCEL_DONE, result.errorMsg).sendToTarget();
				} else {
					handler.obtainMessage(MSG_CANCEL_FAIL, result.errorMsg).sendToTarget();
				}
			}
		} else if (result.requestCode == 441) {
			if (result.statusCode == 200) {
				handler.obtainMessage(MSG_REFRESH_OK, result.errorMsg).sendToTarget();
			} else {
				handler.obtainMessage(MSG_REFRESH_FAIL, result.errorMsg).sendToTarget();
			}
		} else if (result.requestCode == 450) {
			handleReturnResult(result);
		}
	}

	/**
	 * On success, self reporting is cleared when the returned order is the driving one. The check
	 * compares strings, so order 1234 matches "1234". It then starts a refresh and posts
	 * ReloadOrderRunnable; on failure it posts ErrorToastRunnable with the result.
	 */
	private void handleReturnResult(ResultData result) {
		if (result.statusCode == 200) {
			String drivingId = TrackStore.getDrivingOrderId(context);

			if (String.valueOf(returnOrderId).equals(drivingId)) {
				TrackStore.setSelfReporting(context, false);
			}

			app.appState.threadPool.execute(refreshRunnable);
			handler.post(new ReloadOrderRunnable(this));
		} else {
			handler.post(new ErrorToastRunnable(this, result));
		}
	}

/**
 * Runs a ReportRunnable with the given action and order id on the shared thread pool.
 */
public
	void sendOrderRequest(String action, String orderId) {
		app.appState.threadPool.execute(new ReportRunnable(this, action, orderId));
	}

	/**
	 * Runs on the Timer's thread, so it hands the redraw to handler instead of touching the
	 * adapter itself.
	 */
	class RefreshTimerTask extends TimerTask {
		@Override
		public void run() {
			handler.post(new NotifyAdapterRunnable(PendingOrderFragment.this));
		}
	}

	/**
	 * Each cancel is guarded separately, so an exception from the task still lets the timer be
	 * cancelled.
	 */
	private void cancelTimers() {
		try {
			if (refreshTask != null)
				refreshTask.cancel();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			if (timer != null)
				timer.cancel();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Starts a reload without switching to the loading state, unlike onResume.
	 */
	public void refresh() {
		app.appState.threadPool.execute(refreshRunnable);
	}

}
