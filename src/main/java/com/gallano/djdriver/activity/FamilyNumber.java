/*
 * Lists the driver's family numbers and lets them be fetched and submitted on plain background
 * threads. Each request resets cancelled, shows the progress dialog with its own message and
 * starts a runnable. The reply reaches onCoreMsg, which copies the returned family data into the
 * shared driver account and forwards the outcome to handler as a Message. While cancelled is true,
 * replies are dropped without touching the dialog or the handler.
 */
package com.gallano.djdriver.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djmb.R;
import com.driver.info.model.OrderState;

import java.util.ArrayList;
import java.util.List;

public class FamilyNumber extends Root implements View.OnClickListener, ResultListener {

	// 返回按鈕
	private Button backBtn;
	// ListView
	private ListView numberList;
	FamilyNumberAdapter numberAdapter;
	MainApp app;
	
	private ProgressDialog progressDialog;
	private Handler handler;
	
	/**
	 * When true, onCoreMsg drops replies; fetchNumbers and submitNumber set it back to false
	 * before each request.
	 */
	boolean cancelled;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_family_number);

		initFields();
		initViews();
		
		fetchNumbers();
	}

	private void initFields() {
		cancelled = false;
		app = (MainApp) getApplication();
		handler = new FamilyNumberHandler(this);
	}
	
	private void initViews() {
		backBtn = (Button)findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		
		numberList = (ListView)findViewById(R.id.numbers_lv);
		numberAdapter = new FamilyNumberAdapter(this);
		numberList.setAdapter(numberAdapter);
		
		// 初始化進度
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
		// Cancelling is handled by FamilyNumberCancelListener, which receives this activity.
		progressDialog.setOnCancelListener(new FamilyNumberCancelListener(this));
	}
	
	private void fetchNumbers() {
		cancelled = false;
		progressDialog.setMessage("号码获取中，请稍等...");
		progressDialog.show();
		new Thread(new FamilyNumberLoadRunnable(this)).start();
	}

	final void submitNumber(String number) {
		cancelled = false;
		progressDialog.setMessage("正在提交，请稍等...");
		progressDialog.show();
		new Thread(new FamilyNumberSaveRunnable(this, number)).start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.back_btn:
			finish();
			break;
			

		default:
			break;
		}
		
	}

	@Override
	public void onCoreMsg(ResultData res) {
		// In the Message, what is the request code, arg1 is 0 on success, and arg1 is 1 on failure
		// with errorMsg in obj. For 425 and 426, a 200 reply stores currentDriver.family in the
		// app's driver account before the handler runs. Other codes still send a message, with
		// arg1 left at its default 0 and no obj.
		if (!cancelled) {
			progressDialog.dismiss();
			Message m = new Message();
			m.what = res.requestCode;
			if (res.requestCode == 425) {
				if (res.statusCode == 200) {
					OrderState state = (OrderState) res.data;
					app.getAppState().driverAccount.family = state.currentDriver.family;
					m.arg1 = 0;
				} else {
					m.arg1 = 1;
					m.obj = res.errorMsg;
				}
			} else if (res.requestCode == 426) {
				if (res.statusCode == 200) {
					OrderState state = (OrderState) res.data;
					app.getAppState().driverAccount.family = state.currentDriver.family;
					m.arg1 = 0;
				} else {
					m.arg1 = 1;
					m.obj = res.errorMsg;
				}
			}
			handler.sendMessage(m);
		}
	}

	class FamilyNumberAdapter extends BaseAdapter {
		Context context;
		private List<String> numbers;
		
		public FamilyNumberAdapter(Context context) {
			this.context = context;
			numbers = new ArrayList<String>();
		}
		
		/**
		 * Keeps the caller's list itself rather than a copy, then refreshes the view; a null list
		 * would make getCount throw NullPointerException.
		 */
		public void setNumbers(List<String> numbers) {
			this.numbers = numbers;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return numbers.size();
		}

		@Override
		public Object getItem(int position) {
			return numbers.get(position);
		}

		@Override
		public long getItemId(int p) {
			return p;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A new row is inflated on each call, ignoring convertView.
			View convertView2 = LayoutInflater.from(context).inflate(R.layout.ls_number_item, null);
			LinearLayout rootLL = (LinearLayout)convertView2.findViewById(R.id.root_ll);
			// The background follows the row's place in a rounded group. A single item uses the
			// single shape; with three items, rows 0, 1 and 2 get top, mid and bottom.
			if (numbers.size() <= 1) {
				rootLL.setBackgroundResource(R.drawable.list_number_single);
			} else if (position == 0) {
				rootLL.setBackgroundResource(R.drawable.list_number_multi_top);
			} else if (position == numbers.size() - 1) {
				rootLL.setBackgroundResource(R.drawable.list_number_multi_bottom);
			} else {
				rootLL.setBackgroundResource(R.drawable.list_number_multi_mid);
			}
			
			//号码
			TextView tv = (TextView)convertView2.findViewById(R.id.number_tv);
			tv.setText(numbers.get(position));
			
			Button btn = (Button)convertView2.findViewById(R.id.delete_btn);
			// Each delete button gets its own listener carrying this row's position.
			btn.setOnClickListener(new DeleteConfirmClickListener(this, position));
			return convertView2;
		}

	}
}
