/*
 * Builds and shows the modify-order popup for a pending order and turns the input into an edit
 * request. show() wires the views and queues LoadDatesTask on the app thread pool. The confirm
 * button calls submit(), which resets the request fields, fills them from the inputs, and either
 * geocodes a chosen parking address through GeoCodeCallback or queues SubmitModifyTask directly.
 * Helper classes in this package read and write the package-private fields such as selectedDate,
 * selectedPos, posList and the request strings, so those fields carry state between the UI thread
 * and the pool. Replies return through ModifyResponseListener, which posts UI work to the
 * fragment's handler.
 */
package com.gallano.djdriver.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.order.PendingOrderFragment;
import com.gallano.djmb.R;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.BaseModel.OrderType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ModifyOrderDialog {

	com.gallano.djdriver.app.MainApp app;
	Context context;
	public PendingOrderFragment fragment;
	public OrderInfo order;				//正在修改的订单
	public int orderId;					//正在修改的订单ID
	private EditText hourEdit;			//小时
	private EditText minuteEdit;		//分钟
	private Spinner dateSpinner;		//日期选择组件
	String selectedDate;				//选择的日期
	/**
	 * Index 0 is a single space meaning no date; see buildDateOptions.
	 */
	String[] dateOptions;				//可用日期列表
	private ArrayAdapter<String> dateAdapter;
	Spinner posSpinner;					//车位列表组件
	/**
	 * Address picked in the parking spinner; when empty, submit() skips geocoding.
	 */
	String selectedPos = "";			//选择的车位
	/**
	 * Backs the parking spinner's adapter directly, so FillParkingSpinnerTask refills it in place
	 * and ParkingItemSelectListener indexes it by spinner position.
	 */
	public ArrayList<String> posList = new ArrayList<String>(); //车位列表
	private TextView timeInfoView;
	private TextView posInfoView;
	private EditText flightEdit;
	private TextView flightInfoView;
	private View hourLabel;
	private View minuteLabel;
	
	
	/**
	 * Request fields read by SubmitModifyTask; submit() resets them to empty strings on every call
	 * so values from an earlier submit don't reach the next request.
	 */
	String parkingTime;
	String latitude;
	String longitude;
	String address;
	String flightNo;
	String returnTime;
	
	public void show(PendingOrderFragment fragment, OrderInfo order) {
		app = (MainApp)fragment.getActivity().getApplication();
        this.fragment = fragment;
        this.order = order;
        this.context = this.fragment.getActivity();
        // Cleared on every show so a spot chosen in an earlier dialog isn't submitted again.
        selectedPos = "";
        AlertDialog dialog; 
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.popup_mod_order, null);
        orderId = this.order.orderId;  //修改的订单ID
        dateOptions = buildDateOptions();  //初始化日期组件
		// Starts on the blank entry, so no time is sent unless the user picks a date.
		selectedDate = dateOptions[0];
		dateAdapter = new ArrayAdapter<String>(fragment.getActivity(), 
    			android.R.layout.simple_spinner_item, dateOptions);
    	dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        hourEdit = (EditText)view.findViewById(R.id.order_hour_et);
        minuteEdit = (EditText)view.findViewById(R.id.order_min_et);
        dateSpinner = (Spinner)view.findViewById(R.id.order_date_spn);
        dateSpinner.setAdapter(dateAdapter);
        dateSpinner.setPrompt("请选择日期");
        dateSpinner.setOnItemSelectedListener(dateSelectListener);
        timeInfoView = (TextView)view.findViewById(R.id.mod_order_time_info);
        posInfoView = (TextView)view.findViewById(R.id.mod_order_pos_info);
        hourLabel = (View)view.findViewById(R.id.order_hour);
        minuteLabel =  (View)view.findViewById(R.id.order_min);
        flightInfoView = (TextView)view.findViewById(R.id.mod_order_flight_info);
        posSpinner = (Spinner)view.findViewById(R.id.mod_order_pos);	
        flightEdit = (EditText)view.findViewById(R.id.mod_order_flight);
        // Runs after all the views above are looked up, because it toggles their visibility by
        // order category.
        updateFieldVisibility();
        app.appState.threadPool.execute(loadDatesTask);   
        dialog = new AlertDialog.Builder(fragment.getActivity())
        .setTitle("修改订单")
		.setView(view)
		.setPositiveButton("确定", new ConfirmClickListener(this))
		.setNegativeButton("取消", null)
		.create();
        dialog.show();
        // Set after dialog.show(), once the window exists, to keep the soft keyboard hidden when
        // the dialog opens.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
	
	protected void submit() { 		
		parkingTime = "";
		latitude = "";
		longitude = "";
		address = "";
		flightNo = "";
		returnTime = "";
		
		// Empty hour or minute fields count as 0, so a chosen date with no time still parses as
		// "<date> 00:00:00".
		String hourString = hourEdit.getText().toString();
		if(TextUtils.isEmpty(hourString)) {
			hourString = "0";
		}
		
		String minString = minuteEdit.getText().toString();
		if(TextUtils.isEmpty(minString)) {
			minString = "0";
		}
		
		// Trimming turns the blank first option into an empty string, which leaves both time
		// fields empty.
		selectedDate = selectedDate.trim();
		if(!TextUtils.isEmpty(selectedDate)) {
			// Parking orders send the value as the pickup time, all others as the return time; for
			// non-parking orders the hour and minute fields are hidden, so the return time uses
			// whatever they hold, 0 if empty.
			if (order.category == (OrderType.Parking)) { //修改接车时间
				parkingTime = String.valueOf(parseDateTime(selectedDate, hourString, minString));
			} else { //修改代驾回程时间
				returnTime = String.valueOf(parseDateTime(selectedDate, hourString, minString));
			}
		}

		
		if(order.category == (OrderType.Parking)) {
			address = selectedPos;
			// With an address, GeoCodeCallback fills latitude and longitude and queues submitTask
			// itself; without one, the request goes out with empty coordinates.
			if(!TextUtils.isEmpty(address)) {
				fragment.progressDialog.show();
				GeoCoder geoCoder = GeoCoder.newInstance();
				geoCoder.setOnGetGeoCodeResultListener(new GeoCodeCallback(this));
				geoCoder.geocode(new GeoCodeOption().city(app.appState.city).address(address));
			} else {
				fragment.progressDialog.show();
				fragment.app.appState.threadPool.execute(submitTask);
			}
		} else {
			 // Non-parking orders send the flight number and never geocode.
			 flightNo = flightEdit.getText().toString();
			 fragment.progressDialog.show();
			 fragment.app.appState.threadPool.execute(submitTask);
		}
    }
	
	/**
	 * Package-visible so GeoCodeCallback can queue it after geocoding.
	 */
	Runnable submitTask = new SubmitModifyTask(this);
	
    private AdapterView.OnItemSelectedListener dateSelectListener = new DateSelectListener(this);
	
	private Runnable loadDatesTask = new LoadDatesTask(this);
	
	private Runnable loadPosTask = new LoadParkingListTask(this);
	
	private void updateFieldVisibility() {
		if (order.category == (OrderType.Parking)) { //修改泊车挂机信息
			timeInfoView.setText("接车时间：");
			timeInfoView.setVisibility(View.VISIBLE);
			posInfoView.setVisibility(View.VISIBLE);
			posSpinner.setVisibility(View.VISIBLE);
			
			flightInfoView.setVisibility(View.GONE);
			flightEdit.setVisibility(View.GONE);
		} else { //修改代驾的挂机时间
			timeInfoView.setText("回程时间：");
			timeInfoView.setVisibility(View.VISIBLE);
			posInfoView.setVisibility(View.GONE);
			posSpinner.setVisibility(View.GONE);
	
			 flightInfoView.setVisibility(View.VISIBLE);
			 flightEdit.setVisibility(View.VISIBLE);
			 
			 //代驾没有小时和分钟的修改
			 hourEdit.setVisibility(View.GONE);
			 hourLabel.setVisibility(View.GONE);
			 minuteEdit.setVisibility(View.GONE);
			 minuteLabel.setVisibility(View.GONE);
		}	
	}
	
	/**
	 * Returns 21 entries: a single space at index 0, then today and the next 19 days as
	 * yyyy-MM-dd, so index i (i ≥ 1) is today plus i − 1 days.
	 */
	private String[] buildDateOptions() {
		final int len = 20;  //选项数量
		String options[] = new String[len + 1];
		for(int i = 0; i < len; i++) {
			// A new Calendar each pass starts again from now, so add(DATE, i) is an offset from
			// today rather than cumulative.
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DATE, i);
			Date d = cal.getTime();
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			options[i + 1] = f.format(d);
		}

		options[0] = " ";
		return options;
	}
	
	protected void handleModifyResponse(ResultData response) {
		if (response.statusCode == 200) {
			// Posted through the fragment's handler so the spinner changes there instead of on the
			// thread delivering the reply.
			fragment.handler.post(new ClearParkingSpinnerTask(this));
		}
	}
	
	protected void handleParkingResponse(ResultData response) {
		if (response.statusCode == 200) { //成功载入车位列表，开始填充下拉框
			fragment.handler.post(new FillParkingSpinnerTask(this, response));
		}
	}
	
    ResultListener responseListener = new ModifyResponseListener(this);

	/**
	 * Pads hour and minute to two digits, so "7" and "5" become "<date> 07:05:00", parses that in
	 * the default time zone, and returns epoch seconds by dividing the milliseconds by 1000.
	 */
	private long parseDateTime(String date, String hour, String minute) {
		Date d = null;
		if(hour.length() < 2)
			hour = "0" + hour;
		if(minute.length() < 2)
			minute = "0" + minute;
		
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
		try {
			d = f.parse(date + " " + hour + ":" + minute + ":" + "00");
		} catch (ParseException e) {
			e.printStackTrace();
		}
	    long timestamp = d.getTime();
	    timestamp = (timestamp / 1000);
	    
	    return timestamp;
	}
}
