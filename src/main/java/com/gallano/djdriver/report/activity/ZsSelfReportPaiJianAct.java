/*
 * Confirms that a delivery is done. It loads the order by the stored driving order id and stores
 * self-report state 104. The back and OK buttons share one PaiJianClickListener. confirmDelivery
 * asks for confirmation, with ClearFlagFinishListener on confirm and DismissListener on cancel.
 */
package com.gallano.djdriver.report.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.gallano.djdriver.activity.Main;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djmb.R;

/**
 * 派件确认界面
 */
public class ZsSelfReportPaiJianAct extends BaseActivity2
{

	private Button backButton;
	private View okButton;

	private ProgressDialog progressDialog;
	private MainApp app;
	private OrderInfo task;
	Context context;
	private UnreportedOrderStore taskDao;

	private final String tag = getClass().getSimpleName();

	private View.OnClickListener clickListener = new PaiJianClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_zs_self_report_paijian);

		context = this;

		bindViews();

		// initData must come first because initViews checks whether the order loaded.
		initData();
		initViews();

		// State 104 is stored even when initViews has already called finish for a missing order.
		TrackStore.setSelfReportState(this, 104);
	}

	private void initData()
	{
		app = (MainApp) getApplication();

		taskDao = new UnreportedOrderStore(this);

		int orderId = Integer.valueOf(TrackStore.getDrivingOrderId(this));

		task = taskDao.getByOrderId(app.getAppState().driverAccount.userId, orderId);
	}

	private void initViews()
	{
		backButton = (Button) findViewById(R.id.self_start_back_btn);
		backButton.setOnClickListener(clickListener);

		// Without an order only the back button is wired; finish() closes the screen after the
		// toast.
		if (task == null)
		{
			Toast.makeText(ZsSelfReportPaiJianAct.this, "请重试!", Toast.LENGTH_SHORT).show();
			finish();
		} else
		{
			okButton = (Button) findViewById(R.id.self_report_ok_btn);
			okButton.setOnClickListener(clickListener);

			// Not cancelable, so the back key cannot dismiss it mid-submission.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在提交，请稍等...");
			progressDialog.setCancelable(false);
		}

	}

	protected void confirmDelivery()
	{

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认已完成派件")//
		.setTitle("提示")//
		.setPositiveButton("确认", new ClearFlagFinishListener(this))//
		.setNegativeButton("取消", new DismissListener(this));

		builder.show();

	}

	@Override
	public void onResume()
	{
		super.onResume();

		Log.e(tag, "onResume");
	}

	@Override
	public void onPause()
	{
		// Main.currentTab is set to 2 before the base onPause runs.
		Main.currentTab = 2;
		super.onPause();
	}
}
