/*
 * Lets a driver type an order number and open the report screen for it. On the report button, the
 * input must be non-empty and digits only. It is then looked up through UnreportedOrderStore for
 * the signed-in driver, and a match starts OrderReport with its orderId. Both the back_btn click
 * and the system back key go through backToMain. onResume finishes the screen when the shared
 * appState.finishFlag is set.
 */
package com.gallano.djdriver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.ui.MainAct;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.order2.TitleBar;
import com.gallano.djmb.R;

public class ReportOrderAct extends Root implements View.OnClickListener {
	private MainApp app;
	private Button reportButton;
	private EditText orderIdEditText;
	private OrderInfo order;
	private UnreportedOrderStore orderService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_report_order);
		orderIdEditText = (EditText) findViewById(R.id.order_id_et);
		reportButton = (Button) findViewById(R.id.start_report_btn);
		reportButton.setOnClickListener(this);

		app = (MainApp) getApplication();

		TitleBar.setupTitleWithAction(this, findViewById(R.id.title_all),
				"手动报单", 2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			backToMain();
			break;

		case R.id.start_report_btn:
			// The empty check runs first because TextUtils.isDigitsOnly returns true for an empty
			// string; "12a" then fails the digit check, while "00123" passes and is looked up
			// exactly as typed.
			String code = orderIdEditText.getText().toString();
			if (TextUtils.isEmpty(code)) {
				Toast.makeText(this, "请输入订单号", Toast.LENGTH_SHORT).show();
			} else {
				if (TextUtils.isDigitsOnly(code) == false) {
					Toast.makeText(this, "订单号错误", Toast.LENGTH_SHORT).show();
				} else {
					orderService = new UnreportedOrderStore(this);
					// The lookup gets the signed-in driver's userId together with the code; a null
					// result shows the error toast and puts focus back in the field for retyping.
					order = orderService.getByCode(app.getAppState().driverAccount.userId, code);
					if (order != null) {
						Intent it = new Intent(this, OrderReport.class);
						it.putExtra("order_id", order.orderId);
						startActivity(it);
					} else {
						Toast.makeText(this, "订单号错误", Toast.LENGTH_SHORT).show();
						orderIdEditText.requestFocus();
					}
				}
			}

			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is reset before finishing so that a later resume does not finish on the same
		// flag again.
		if (((MainApp) getApplication()).appState.finishFlag == true) {
			((MainApp) getApplication()).appState.finishFlag = false;
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		backToMain();
		super.onBackPressed();
	}

	private void backToMain() {
		// Sets returnToMain in shared state, then clears the activities above an existing MainAct
		// and reuses it rather than stacking a new one, before finishing this screen.
		app.appState.returnToMain = true;
		Intent it = new Intent(context, MainAct.class);
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);
		finish();
	}
}
