/*
 * Shows the driver's statistics screen. Score, balance and online time come from the app state and
 * are written as soon as the view exists. Rating, comment and order figures come from two requests
 * that are submitted to the app's thread pool on every resume. Replies reach DriverCenterListener,
 * which either stores driverInfo and signals the handler or posts a text update; refreshViews then
 * fills the labels and closes the progress dialog opened in onResume. Taps go through
 * DriverCenterClickListener to the open methods, which point the main activity's left menu at a
 * detail page.
 */
package com.gallano.djdriver.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.net.api.ResultListener;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.order2.TitleBar;
import com.gallano.djmb.R;
import com.driver.info.model.DriverStats;

public class DriverCenterFragment extends Fragment {
	private final String tag = this.getClass().getSimpleName();
	/**
	 * Set in onCreate from getActivity(). The open methods cast it to MainAct, so the fragment
	 * must be hosted by that activity or the cast throws.
	 */
	private Context activity;
	MainApp app;
	private ProgressDialog progressDialog;
	private TextView totalIncome, todayIncome, totalOrder, commentCount, goodCommentRate;
	TextView todayOrder;
	private TextView xinxiFee, jifen, zhundian, xiaodan, onlineTime;
	private TextView jiedanNum, jiedanShudu;
	private LinearLayout driverLevelLayout;
	/**
	 * Applied to every caption label in onViewCreated.
	 */
	private int textColor = Color.WHITE;
	/**
	 * Filled by DriverCenterListener from a successful 448 reply and null until then. refreshViews
	 * reads it directly, so it may only run after that assignment.
	 */
	DriverStats driverInfo;

	/**
	 * Both tasks are created once and resubmitted on every onResume.
	 */
	private Runnable driverInfoTask = new DriverInfoTask(this);
	private Runnable scoreInfoTask = new ScoreInfoTask(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		app = (MainApp) getActivity().getApplication();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCancelable(true);
		// Because the dialog is cancelable, the user can back out of it; otherwise only
		// refreshViews dismisses it.
		progressDialog.setMessage("请稍候");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_driver_center, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TitleBar.setupActivityTitle((Activity) activity, view, "司机中心", 1);
		((TextView) view.findViewById(R.id.total_income_info)).setTextColor(textColor);
		((TextView) view.findViewById(R.id.today_income_info)).setTextColor(textColor);
		((TextView) view.findViewById(R.id.total_order_info)).setTextColor(textColor);
		((TextView) view.findViewById(R.id.today_order_info)).setTextColor(textColor);
		((TextView) view.findViewById(R.id.good_comment)).setTextColor(textColor);
		((TextView) view.findViewById(R.id.xinxi_fee_info)).setTextColor(textColor);
		((TextView) view.findViewById(R.id.jifen_info)).setTextColor(textColor);
		((TextView) view.findViewById(R.id.zhundian_info)).setTextColor(textColor);
		((TextView) view.findViewById(R.id.xiaodan_info)).setTextColor(textColor);
		((TextView) view.findViewById(R.id.online_time_info)).setTextColor(textColor);
		((TextView) view.findViewById(R.id.jiedan_num_info)).setTextColor(textColor);
		((TextView) view.findViewById(R.id.jiedan_shudu_info)).setTextColor(textColor);
		totalIncome = (TextView) view.findViewById(R.id.total_income);
		todayIncome = (TextView) view.findViewById(R.id.today_income);
		totalOrder = (TextView) view.findViewById(R.id.total_order);
		todayOrder = (TextView) view.findViewById(R.id.today_order);
		commentCount = (TextView) view.findViewById(R.id.comment);
		goodCommentRate = (TextView) view.findViewById(R.id.good_comment);
		xinxiFee = (TextView) view.findViewById(R.id.xinxi_fee);
		jifen = (TextView) view.findViewById(R.id.jifen);
		zhundian = (TextView) view.findViewById(R.id.zhundian);
		xiaodan = (TextView) view.findViewById(R.id.xiaodan);
		onlineTime = (TextView) view.findViewById(R.id.online_time);
		jiedanNum = (TextView) view.findViewById(R.id.jiedan_num);
		jiedanShudu = (TextView) view.findViewById(R.id.jiedan_shudu);
		driverLevelLayout = (LinearLayout) view.findViewById(R.id.driver_level_ll);
		// Runs after all label fields above are assigned, since refreshStats writes into jifen,
		// xinxiFee and onlineTime.
		bindClickListeners(view);
		refreshStats();
	}

	private void bindClickListeners(View view) {
		view.findViewById(R.id.total_income_all).setOnClickListener(clickListener);
		view.findViewById(R.id.comment_all).setOnClickListener(clickListener);
		view.findViewById(R.id.xinxi_fee_all).setOnClickListener(clickListener);
		view.findViewById(R.id.jifen_all).setOnClickListener(clickListener);
		view.findViewById(R.id.total_income_arrow).setOnClickListener(clickListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The dialog stays up until a successful 448 reply leads to refreshViews or the user
		// cancels it.
		progressDialog.show();
		app.appState.threadPool.execute(scoreInfoTask);
		app.appState.threadPool.execute(driverInfoTask);
	}

	/**
	 * These are field initialisers, so they run when the fragment is constructed, before onCreate.
	 * The tasks and views can therefore reach them from the start.
	 */
	Handler handler = new DriverCenterHandler(this);
	ResultListener listener = new DriverCenterListener(this);
	View.OnClickListener clickListener = new DriverCenterClickListener(this);

	/**
	 * Draws a five-star rating into the first five ImageView children of llt: full stars for the
	 * integer part, a half star when the fraction is at least 0.5, and empty stars after that. For
	 * 3.6, stars 0–2 are on, star 3 is half and star 4 is off; 3.4 leaves star 3 off; 5.0 fills
	 * all five.
	 */
	protected void showStars(LinearLayout llt, double plevel) {
		for (int i = 0; i < 5; i++) {
			if (i < (int) Math.floor(plevel)) {
				((ImageView) llt.getChildAt(i)).setImageResource(R.drawable.star_on);
			} else if (i == (int) Math.floor(plevel)) {
				if (plevel - Math.floor(plevel) >= 0.5) {
					((ImageView) llt.getChildAt(i)).setImageResource(R.drawable.star_half);
				} else {
					((ImageView) llt.getChildAt(i)).setImageResource(R.drawable.star_off);
				}
			} else {
				((ImageView) llt.getChildAt(i)).setImageResource(R.drawable.star_off);
			}
		}
	}

	protected void refreshViews() {
		// Closes the dialog opened in onResume, then fills the labels from driverInfo.
		progressDialog.dismiss();
		commentCount.setText("客户评价" + driverInfo.totalEvaluates + "个");
		goodCommentRate.setText("好评率" + driverInfo.goodEvaluatePercent + "%");
		zhundian.setText("" + driverInfo.ontimeOrder);
		xiaodan.setText("" + driverInfo.cancelOrder);
		jiedanNum.setText("" + driverInfo.totalOrders);
		jiedanShudu.setText("" + driverInfo.speed);
		showStars(driverLevelLayout, driverInfo.level);
		todayIncome.setText(driverInfo.todayIncome);
		totalIncome.setText(driverInfo.totalIncome + "");
		totalOrder.setText(driverInfo.totalOrders + "");
	}

	private void refreshStats() {
		// Reads score, balance and online time from the app state rather than from a reply, so
		// they appear immediately.
		jifen.setText(app.appState.getPromotion().score + "分");
		// The balance is shown with one decimal; for example, 12.34 is shown as "12.3元".
		xinxiFee.setText(String.format("%.1f", (app.appState.getMoney())) + "元");
		// The cast happens before the division, so fractional hours survive: 5400 becomes 1.5 and
		// is shown as "1.5h".
		float time = (float) app.getAppState().onlineTime / 3600;
		onlineTime.setText(String.format("%.1f", (time)) + "h");
	}

	/**
	 * Opens the income page inside the main activity. It sets the left menu fragment's title,
	 * title visibility, page address and menu state 4, then calls showHomeFragment.
	 * openScoreDetail and openCharge follow the same steps with their own title and address.
	 */
	protected void openIncomeDetail() {
		((MainAct) activity).leftMenuFragment.pageTitle = "收入明细";
		((MainAct) activity).leftMenuFragment.showTitle = true;
		((MainAct) activity).leftMenuFragment.pageUrl = "http://www.drivehub.example/m/w/income.php?source=ZD";
		((MainAct) activity).leftMenuFragment.menuState = 4;
		((MainAct) activity).leftMenuFragment.showHomeFragment();
	}

	protected void openScoreDetail() {
		((MainAct) activity).leftMenuFragment.pageTitle = "积分明细";
		((MainAct) activity).leftMenuFragment.showTitle = true;
		((MainAct) activity).leftMenuFragment.pageUrl = "http://www.drivehub.example/m/w/score.php";
		((MainAct) activity).leftMenuFragment.menuState = 4;
		((MainAct) activity).leftMenuFragment.showHomeFragment();
	}

	protected void openCharge() {
		((MainAct) activity).leftMenuFragment.pageTitle = "充值";
		((MainAct) activity).leftMenuFragment.showTitle = true;
		((MainAct) activity).leftMenuFragment.pageUrl = "http://m.drivehub.example/m/w/charge/?source=zd_client";
		((MainAct) activity).leftMenuFragment.menuState = 4;
		((MainAct) activity).leftMenuFragment.showHomeFragment();
	}

	/**
	 * Unlike the other open methods, this switches the left menu to its orders fragment instead of
	 * loading a page.
	 */
	protected void openCommentDetail() {
		((MainAct) activity).leftMenuFragment.showOrdersFragment();
	}
}
