/*
 * Creates an order from the driver's side. The form covers the pickup position, a date among the
 * last three days, hour and minute, a phone number and the order kind. The position defaults to
 * the driver's current location and is replaced when a location-select broadcast arrives.
 * submitOrder converts the date and time to epoch seconds, checks them against the driver's fare
 * rules, and runs OrderAddSubmitTask on the shared thread pool. onCoreMsg takes the reply unless
 * cancelled: on success it keeps the order both in UnreportedOrderStore and in the in-memory order
 * list, then posts what 0 or 1 with the server message to handler.
 */
package com.gallano.djdriver.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.ui.MainAct;
import com.gallano.djdriver.order2.FareCalculator;
import com.gallano.djdriver.order2.TitleBar;
import com.gallano.djdriver.model.CityInfo;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.KeyValue;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.util.TimeUtil;
import com.gallano.djmb.R;
import com.baidu.tts.sample.BaiDuPlayer;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.FareDetail;
import com.driver.info.model.OrderDetail3;
import com.driver.info.model.OrderState;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OrderAdd extends Root implements ResultListener
{
	private final String		tag				= getClass().getSimpleName();
	private final int			indexZero		= 0, indexOne = 1;

	private EditText			posEdit;
	private Spinner			sourceSpinner, typeSpinner, dateSpinner;
	private EditText			hourEdit, minuteEdit;
	private String[]			sources, types;
	String[]			dates;
	EditText			userTelEdit;
	private EditText			driverTelEdit;
	private RadioGroup		addTypeGroup;
	private Button			createButton;

	/**
	 * Defaults set in initData ("CUSTOMERCALL", "drunk", today) stay in force while the spinner
	 * rows are hidden, unless the spinner listener or submitOrder changes them.
	 */
	String				orderType, orderCategory, orderDate;
	long					orderTimestamp;

	MainApp				app;
	OrderInfo			orderInfo			= new OrderInfo();
	private LocationReceiver	locationReceiver;
	private UnreportedOrderStore	orderHelper;

	// region init
	public CityInfo			location			= new CityInfo();
	double				lat, lng;
	String				address;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.act_order_add );
		initData();
		initViews();
		locationReceiver = new LocationReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction( "com.gartetia.taxi.locationselect" );
		intentFilter.addAction( "com.gartetia.taxi.main.back" );
		intentFilter.addAction( "com.gartetia.taxi.network" );
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// this activity.
		registerReceiver( locationReceiver, intentFilter );
	}

	private String[] getRecentDates()
	{
		String[] result = new String[3];
		for ( int i = 0; i < 3; i++ )
		{
			// A fresh Calendar on each pass keeps the offsets from adding up. With i from 0 to 2,
			// the offsets -2, -1 and 0 are written to indexes 2, 1 and 0: index 0 is today, 1
			// yesterday and 2 the day before.
			Calendar calendar = Calendar.getInstance();
			calendar.add( Calendar.DAY_OF_MONTH, -2 + i );
			result[2 - i] = new SimpleDateFormat( "yyyy-MM-dd" ).format( calendar.getTime() );
		}
		return result;
	}

	private void initData()
	{
		cancelled = false;
		app = (MainApp) getApplication();
		sources = new String[] { "客户直接呼叫", "呼叫中心", "语音订单" };
		orderType = "CUSTOMERCALL";
		dates = getRecentDates();
		// The default date is today, the first spinner entry.
		orderDate = dates[0];
		types = new String[] { "实时酒后", "预约酒后", "预约商务", "预约长途", "预约包车", "预约陪练", "接车" };
		orderCategory = "drunk";
		orderHelper = new UnreportedOrderStore( this );
		sourceAdapter = new ArrayAdapter<String>( this, android.R.layout.simple_spinner_item, sources );
		sourceAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		typeAdapter = new ArrayAdapter<String>( this, android.R.layout.simple_spinner_item, types );
		typeAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		dateAdapter = new ArrayAdapter<String>( this, android.R.layout.simple_spinner_item, dates );
		dateAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
	}

	private void initViews()
	{
		// sub_act_type picks the title bar's action and defaults to 3; onBackPressed reads the
		// same extra.
		TitleBar.setupTitleWithAction( this, findViewById( R.id.title_all ), "创建订单", getIntent().getIntExtra(
			"sub_act_type", 3 ) );
		TextView rightSetTv = (TextView) findViewById( R.id.title_right_text );
		rightSetTv.setText( "收费设置" );
		rightSetTv.setVisibility( View.VISIBLE );
		rightSetTv.setOnClickListener( clickListener );
		posEdit = (EditText) findViewById( R.id.pos_et );
		posEdit.setOnClickListener( clickListener );
		// The position field starts with the driver's last known address and coordinates, so an
		// order can be created without opening location selection.
		address = app.getAppState().getDriverLocation().address;
		lat = app.getAppState().getDriverLocation().latitude;
		lng = app.getAppState().getDriverLocation().longitude;
		posEdit.setText( address );
		sourceLayout = findViewById( R.id.add_order_source );
		// The source and type rows are hidden, so their spinners are not shown to the user.
		sourceLayout.setVisibility( View.GONE );
		sourceSpinner = (Spinner) findViewById( R.id.order_src_spn );
		sourceSpinner.setAdapter( sourceAdapter );
		sourceSpinner.setPrompt( "请选择订单来源" );
		sourceSpinner.setOnItemSelectedListener( itemSelectedListener );
		typeLayout = findViewById( R.id.add_order_order_type );
		typeLayout.setVisibility( View.GONE );
		typeSpinner = (Spinner) findViewById( R.id.order_type_spn );
		typeSpinner.setAdapter( typeAdapter );
		typeSpinner.setPrompt( "请选择订单类型" );
		typeSpinner.setOnItemSelectedListener( itemSelectedListener );
		userTelEdit = (EditText) findViewById( R.id.usertel_et );
		driverTelEdit = (EditText) findViewById( R.id.daijiaoren_tel_et );
		dateSpinner = (Spinner) findViewById( R.id.order_date_spn );
		dateSpinner.setAdapter( dateAdapter );
		dateSpinner.setPrompt( "请选择预约日期" );
		dateSpinner.setOnItemSelectedListener( itemSelectedListener );
		hourEdit = (EditText) findViewById( R.id.order_hour_et );
		minuteEdit = (EditText) findViewById( R.id.order_min_et );
		// Hour and minute start at the current time, split into two strings by TimeUtil.
		String[] ss = TimeUtil.currentHourMinuteParts();
		hourEdit.setText( ss[0] );
		minuteEdit.setText( ss[1] );
		addTypeGroup = (RadioGroup) findViewById( R.id.add_type );
		addTypeGroup.setOnCheckedChangeListener( new OrderAddTypeChangeListener( this ) );
		createButton = (Button) findViewById( R.id.create_btn );
		createButton.setOnClickListener( clickListener );
		progressDialog = new ProgressDialog( this );
		progressDialog.setMessage( "正在提交，请稍等..." );
		progressDialog.setCancelable( true );
		progressDialog.setOnCancelListener( new OrderAddCancelListener( this ) );
	}

	private ArrayAdapter<String>	sourceAdapter, dateAdapter, typeAdapter;
	View						sourceLayout, typeLayout;

	private long toTimestamp(	String date, String hour, String minute )
	{
		// Single digits get a leading zero to match the two-digit pattern: date "D", hour "7",
		// minute "5" parse as "D 07:05:00".
		if ( hour.length() < 2 )
		{
			hour = "0" + hour;
		}
		if ( minute.length() < 2 )
		{
			minute = "0" + minute;
		}
		SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd kk:mm:ss" );
		Date d = null;
		try
		{
			d = sdf.parse( date + " " + hour + ":" + minute + ":" + "00" );
		}
		catch ( ParseException e )
		{
			e.printStackTrace();
		}
		// Date.getTime is in milliseconds; dividing by 1000 gives epoch seconds, the unit
		// checkPriceRule passes to FareCalculator.
		return d.getTime() / 1000;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver( locationReceiver );
	}

	private class LocationReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(	Context context, Intent intent )
		{
			String action = intent.getAction();
			// Only the location-select action changes state; the other two registered actions
			// reach this receiver and do nothing.
			if ( action.equals( "com.gartetia.taxi.locationselect" ) )
			{
				String from = intent.getStringExtra( "from" );
				location = (CityInfo) intent.getSerializableExtra( "location" );
				if ( location != null )
				{
					posEdit.setText( location.address );
					address = location.address;
					// Latitude and longitude arrive as strings on CityInfo and are parsed to the
					// doubles used for the order.
					lat = Double.parseDouble( location.latitude );
					lng = Double.parseDouble( location.longitude );
				}
			}
		}
	}

	final boolean checkTimeValid()
	{
		// Checks run in order: an empty hour or minute, then hour over 23 or minute over 59, then
		// any unfinished order. For example, hour "24" fails the range check, and a count of 1
		// unfinished order blocks creation.
		if ( hourEdit.getText().toString().equals( "" ) || minuteEdit.getText().toString().equals( "" ) )
		{
			DriverUtils.showLongToast( this, "预约时间信息不完整" );
			return false;
		}
		else if ( Integer.parseInt( hourEdit.getText().toString() ) > 23
			|| Integer.parseInt( minuteEdit.getText().toString() ) > 59 )
		{
			DriverUtils.showLongToast( this, "预约时间不正确，请重新输入" );
		}
		else if ( app.appState.unfinishedOrderCount > 0 )
		{
			DriverUtils.showLongToast( this, "您有未完成订单,不能开车" );
		}
		else
		{
			return true;
		}
		return false;
	}

	// endregion

	// region click events

	private View.OnClickListener clickListener = new OrderAddClickListener( this );

	@Override
	public void onBackPressed()
	{
		// Back navigation goes through TitleBar with the same sub_act_type as the title; the
		// default back behaviour is not called here.
		TitleBar.handleLaunchAction( getIntent().getIntExtra( "sub_act_type", 3 ),
			(Activity) context );
	}

	// endregion

	// region submmit

	Handler						handler			= new OrderAddHandler( this );

	ProgressDialog				progressDialog;
	/**
	 * When true, onCoreMsg drops the reply without dismissing the dialog; submitOrder clears it at
	 * the start and sets it again when the fare check fails.
	 */
	boolean						cancelled;

	private AdapterView.OnItemSelectedListener	itemSelectedListener;

	Runnable					orderRunnable;

	public OrderAdd()
	{
		// Built in the constructor, before onCreate, so the listener and runnable exist when
		// initViews attaches them.
		itemSelectedListener = new OrderAddSpinnerListener( this );
		orderRunnable = new OrderAddSubmitRunnable( this );
	}

	@Override
	public void onCoreMsg(	ResultData result )
	{
		if ( !cancelled )
		{
			progressDialog.dismiss();
			// Only request code 406 is handled; other replies just close the dialog.
			if ( result.requestCode == 406 )
			{
				if ( result.statusCode == 200 )
				{
					OrderDetail3 oDetail = ( (OrderState) result.data ).selectedCoupon;
					orderInfo.fillFrom( oDetail );
					// When the filled order has no start location, the one on the returned order
					// is used instead.
					if ( TextUtils.isEmpty( orderInfo.startLocation ) )
					{
						orderInfo.startLocation = oDetail.order.startLoc;
					}
					// The order is saved under the current driver's userId and added to
					// appState.orders, and the orders tab index is reset to 0 before handler
					// reports success.
					orderHelper.insert( app.getAppState().driverAccount.userId, orderInfo );
					app.appState.orders.add( orderInfo );
					TabOrder.currentTab = 0;
					handler.obtainMessage( 0, result.errorMsg ).sendToTarget();
				}
				else
				{
					handler.obtainMessage( 1, result.errorMsg ).sendToTarget();
				}
			}
		}
	}

	final void showStartDialog()
	{
		new AlertDialog.Builder( context ).setTitle( "提示" ).setMessage( "即将开始打表" ).setPositiveButton( "确认",
			new OrderAddConfirmListener( this ) ).setNegativeButton( "再等等", new DialogDismissListener( this ) ).show();
	}

	final void submitOrder()
	{
		cancelled = false;
		progressDialog.show();
		String orderRuleType = "";
		RadioGroup radioGroup = (RadioGroup) findViewById( R.id.add_type );
		// The add_type_kehu choice forces the rule type and order type to "budan2" and the
		// category to "drunk"; any other choice sends an empty rule type.
		if ( radioGroup.getCheckedRadioButtonId() == R.id.add_type_kehu )
		{
			orderRuleType = "budan2";
			orderType = "budan2";
			orderCategory = "drunk";
		}
		orderTimestamp = toTimestamp( orderDate, hourEdit.getText().toString(), minuteEdit.getText().toString() );
		// On failure nothing is sent: a toast explains the problem, cancelled is set and the
		// dialog closes.
		if ( !checkPriceRule( orderTimestamp ) )
		{
			Toast.makeText( context, "您预约的时间不在您修改的收费规则之内，请修改预约时间或者收费规则，再下单", Toast.LENGTH_SHORT ).show();
			cancelled = true;
			progressDialog.dismiss();
		}
		else
		{
			KeyValue keyValue = new KeyValue();
			// The typed phone number travels as the key and the logged-in driver's phone as the
			// value.
			keyValue.key = driverTelEdit.getText().toString();
			keyValue.value = app.getAppState().driverAccount.phone;
			app.appState.threadPool.execute( new OrderAddSubmitTask( this, orderRuleType, keyValue ) );
		}
	}

	final void goToMain()
	{
		// Set before MainAct starts, so the shared state records that the return came from order
		// creation.
		app.appState.fromOrderAdd = true;
		Intent intent = new Intent( context, MainAct.class );
		context.startActivity( intent );
		finish();
	}

	final void openLocationSelect()
	{
		Intent intent = new Intent( context, LocationSelectActivity.class );
		// Tags the request with "drink"; the chosen place comes back to this screen only through
		// LocationReceiver.
		intent.putExtra( "from", "drink" );
		startActivity( intent );
	}

	// endregion

	private boolean checkPriceRule(	long time )
	{
		FareDetail mFareDetail = new FareDetail();
		// Time is passed as seconds cast to int. The rule passes only when fillFareRule succeeds
		// and leaves qbCount above 0.
		if ( !FareCalculator.fillFareRule( app, context, mFareDetail, (int) time ) )
		{
			return false;
		}
		if ( mFareDetail.qbCount > 0 )
		{
			return true;
		}
		return false;
	}

	final void playVoice(	String text )
	{
		try
		{
			// Any exception from the speech player is caught and logged, so a voice failure does
			// not interrupt the caller.
			BaiDuPlayer.getIntance().play( text );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

}
