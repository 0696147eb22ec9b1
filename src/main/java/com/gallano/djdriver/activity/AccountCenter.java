/*
 * Shows an account screen with the balance, withdrawable amount, invite count and a list of income
 * entries. Each onResume shows the progress dialog and queues refreshTask on the app executor.
 * That task asks the core API for the account center and passes this activity as the listener, so
 * the reply arrives asynchronously in onCoreMsg. A successful reply is stored in accountInfo and
 * handed to ShowAccountTask on the UI thread; any other code goes to ShowErrorTask. Click handlers
 * open related screens, and several of them do nothing until accountInfo has been loaded.
 */
package com.gallano.djdriver.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetia.taxi.core.CoreListener;
import com.gartetia.taxi.core.CoreMessage;
import com.gartetia.taxi.core.entity.AccountInfo;
import com.gallano.djdriver.adapter.AccountListAdapter;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.helper.ActivityTitleHelper;
import com.gallano.djdriver.entity.DialogHelper;
import com.gallano.djmb.R;
import com.bigkoo.pickerview.TimePickerView;
import com.cf.picker.WheelItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AccountCenter extends Root implements View.OnClickListener,
		CoreListener {
	MainApp mainApp;
	Context context;
	private TextView titleRightText;
	private TextView moneyText;
	private TextView tixianText;
	private TextView yqNumText;
	TextView accountTypeText;
	TextView accountTimeText;
	private LinearLayout noIncomeLayout;
	private ListView accountList;
	private Button topUpButton;
	private Button tixianButton;
	private TimePickerView timePicker;
	/**
	 * Type picker; its wheel entries come from typeItems.
	 */
	private com.bigkoo.pickerview.a_2 typePicker;
	String accountTypeName;
	String accountTimeName;
	/**
	 * Stays null until the first successful reply, so the hint dialog, invite screen and
	 * withdrawal-details link are ignored before then.
	 */
	AccountInfo accountInfo;
	private String className = getClass().getSimpleName();
	ProgressDialog progressDialog;
	private Button sendOrderButton;
	private LinearLayout inviteLayout;
	private AccountListAdapter accountAdapter;
	/**
	 * Starts empty and is filled once, in showAccountInfo, with "全部" followed by one entry per
	 * account item.
	 */
	private ArrayList<WheelItem> typeItems = new ArrayList<WheelItem>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainApp = (MainApp) getApplication();
		// set main layout
		this.setContentView(R.layout.act_accountcenter);
		context = this;
		// find views
		initViews();
	}

	private void initViews() {

		ActivityTitleHelper.initTitle(this, findViewById(R.id.title_all), "账户中心", 3);

		// Shown in onResume and dismissed in showAccountInfo, so it covers each refresh request.
		progressDialog = new ProgressDialog(DialogHelper.getDialogContext(this));
		progressDialog.setMessage("请稍候...");

		// right text
		titleRightText = (TextView) findViewById(R.id.title_right_text);
		titleRightText.setTextColor(this.getResources().getColor(
				R.color.color125abe9));
		titleRightText.setOnClickListener(this);
		titleRightText.setVisibility(View.VISIBLE);
		titleRightText.setText("提现明细");
		titleRightText.setOnClickListener(this);

		moneyText = (TextView) this.findViewById(R.id.money);
		tixianText = (TextView) this.findViewById(R.id.tixian_tv);
		yqNumText = (TextView) this.findViewById(R.id.yq_num);
		accountTypeText = (TextView) this.findViewById(R.id.account_type);
		accountTimeText = (TextView) this.findViewById(R.id.account_time);
		noIncomeLayout = (LinearLayout) this.findViewById(R.id.no_income_ll);
		accountList = (ListView) this.findViewById(R.id.account_list);

		topUpButton = (Button) this.findViewById(R.id.top_up_btn);
		topUpButton.setOnClickListener(this);

		this.findViewById(R.id.tx_hint).setOnClickListener(this);
		tixianButton = (Button) this.findViewById(R.id.tx_btn);
		tixianButton.setOnClickListener(this);
		accountTimeText.setOnClickListener(this);
		accountTypeText.setOnClickListener(this);

		// The time picker covers five years, ending with the current one.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int year = calendar.get(Calendar.YEAR);
		timePicker = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH, (year - 4),
				year);
		timePicker.a(false);
		timePicker.a(new TimeSelectListener(this));

		// The list is emptied before it is given to the picker, so the type picker starts with no
		// entries until data arrives.
		typeItems.clear();
		typePicker = new com.bigkoo.pickerview.a_2<>(context);
		typePicker.a(typeItems);
		typePicker.a("选择类型");
		typePicker.a(false);
		typePicker.a(new TypeSelectListener(this));
		accountAdapter = new AccountListAdapter(this);
		accountList.setAdapter(accountAdapter);
		sendOrderButton = (Button) this.findViewById(R.id.to_send_order);
		sendOrderButton.setOnClickListener(this);

		inviteLayout = (LinearLayout) this.findViewById(R.id.invite_lay);
		inviteLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tx_hint:
			if (accountInfo != null) {
				// Non-cancelable, so the dialog closes only through the positive button; the hint
				// text is rendered as HTML.
				new AlertDialog.Builder(context).setTitle("提现说明")
						.setMessage(Html.fromHtml(accountInfo.withdrawHint))
						.setPositiveButton("我知道了", new DialogOkListener(this))
						.setCancelable(false).create().show();
			}
			break;

		case R.id.invite_lay:
			if (accountInfo != null) {
				Intent inIntent = new Intent(context, WithdrawInfoAct.class);
				// The "act_type" extra selects the mode of WithdrawInfoAct: 2 here, and 1 for
				// withdrawal details below, which also carries the withdrawable money.
				inIntent.putExtra("act_type", 2);
				startActivity(inIntent);

			}
			break;
		case R.id.account_type:
			typePicker.d();
			break;

		case R.id.account_time:
			timePicker.d();
			break;
		case R.id.to_send_order:
			startActivity(new Intent(context, SendOrderAct.class));
			break;
		case R.id.top_up_btn:
			startActivity(new Intent(this, TopUpAct.class));
			break;
		case R.id.tx_btn:
			Intent intent = new Intent(context, WithdrawAct.class);
			startActivity(intent);
			break;
		case R.id.title_right_text:
			if (accountInfo != null) {
				Intent tixianIntent = new Intent(context, WithdrawInfoAct.class);
				tixianIntent.putExtra("act_type", 1);
				tixianIntent.putExtra("tixian_money", accountInfo.withdrawMoney);
				startActivity(tixianIntent);
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the data is refetched each time, not just on
		// first creation.
		progressDialog.show();
		mainApp.appData.executor.execute(refreshTask);

	}

	/**
	 * Runs on an executor thread, not the UI thread, which is why the reply handlers post their
	 * work back with runOnUiThread.
	 */
	Runnable refreshTask = new Runnable() {
		public void run() {
			mainApp.appData.coreApi.getAccountCenter(AccountCenter.this);
		}
	};

	@Override
	public void onCoreMsg(CoreMessage msg) {
		// 496: account center request, 200: success
		if (msg.type == 496) {
			if (msg.code == 200) {
				// Assigned on the callback thread before the UI task is posted, so click handlers
				// see it as soon as it is set.
				accountInfo = (AccountInfo) msg.data;
				runOnUiThread(new ShowAccountTask(this));

			} else {
				runOnUiThread(new ShowErrorTask(this, msg));
			}
		}
	}

	/**
	 * The size check fills typeItems and incomeItems only on the first successful reply; later
	 * refreshes keep the first set of types. With two account items, typeItems holds three
	 * entries, so each picker position is one ahead of its account item.
	 */
	private void showAccountInfo(AccountInfo accountInfo2) {
		if (typeItems.size() == 0) {
			incomeItems = accountInfo2.accountItems;
			typeItems.add(new WheelItem("全部"));
			for (int i = 0; i < accountInfo2.accountItems.size(); i++) {
				typeItems.add(new WheelItem(accountInfo2.accountItems.get(i).name));
			}
		}
		yqNumText.setText(accountInfo2.inviteNum);
		// Concatenating with an empty string turns the numeric amount into text.
		moneyText.setText("" + accountInfo2.money);
		tixianText.setText("" + accountInfo2.withdrawAmount);

		showIncomeList(accountInfo2.incomeList);

		progressDialog.dismiss();

	}

	/**
	 * Shows the list for a non-empty input; a null or empty input hides it and shows the no-income
	 * layout.
	 */
	protected void showIncomeList(List<AccountInfo.IncomeItem> arr) {
		if ((arr != null) && (arr.size() != 0)) {
			accountList.setVisibility(View.VISIBLE);
			noIncomeLayout.setVisibility(View.GONE);
			ArrayList<Object> re = new ArrayList<Object>();

			// newest entries first
			for (int i = arr.size() - 1; i >= 0; i--) {
				// Reversal example: [a, b, c] becomes [c, b, a].
				re.add(arr.get(i));
			}
			accountAdapter.dataList = re;
			// Setting the adapter again makes the list redraw with the replaced dataList.
			accountList.setAdapter(accountAdapter);
		} else {
			accountList.setVisibility(View.GONE);
			noIncomeLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Holds the account items from the first successful reply, index-aligned with typeItems minus
	 * its leading "全部".
	 */
	public List<AccountInfo.AccountItem> incomeItems = new ArrayList<AccountInfo.AccountItem>();
}
