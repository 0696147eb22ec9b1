/*
 * Edits a fare template for the driver account: up to six time ranges each with a price, plus base
 * distance, extra distance and price, wait minutes and fee, commission, and a choice among four
 * mode tabs. onCreate builds the picker value lists, onViewCreated finds the views and wires
 * clicks, and onResume requests mode prices and loads the template being edited, from the local
 * cache when its id is found there and from the server otherwise. Rows of
 * currentTemplate.timePrices map by position onto six row slots, and add or remove redraws them
 * through showTemplate. Saving validates the form, packs the rows into one string and submits it
 * on the app thread pool; onCoreMsg then handles results by request code, chaining further fetches
 * or finishing through the host's showEstimateFragment.
 */
package com.gallano.djdriver.rules.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.order2.OrderModeUtils;
import com.gallano.djdriver.order2.TitleBar;
import com.gallano.djdriver.util.TimeUtil;
import com.gallano.djmb.R;
import com.app.net.api.ResultListener;
import com.app.net.api.ResultData;
import com.cf.model.OptionItem;
import com.driver.info.model.FareDetail;
import com.driver.info.model.OrderState;
import com.driver.info.model.ServiceSettings;
import com.driver.info.model.TimePrice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Acts as the click listener for every tappable view and dispatches on view id in onClick.
 */
public class PriceSettingFragment extends Fragment implements View.OnClickListener, ResultListener {
	/**
	 * Host activity cast in onCreate; used to post SaveSuccessTask to the UI thread and to call
	 * showEstimateFragment after a save.
	 */
	private FragAct hostActivity;
	ProgressBar loadingBar;
	ScrollView contentScroll;
	/**
	 * The five pickers are built in bindViews over the option lists below; each click handler sets
	 * focusedInput, passes a starting index (or hour and minute) to the picker's a method, then
	 * calls d.
	 */
	com.bigkoo.pickerview.a_2<OptionItem> distancePicker;
	com.bigkoo.pickerview.a_2<OptionItem> pricePicker;
	com.bigkoo.pickerview.a_2<OptionItem> commissionPicker;
	com.bigkoo.pickerview.a_2<OptionItem> minutePicker;// 选择分钟
	com.bigkoo.pickerview.a_2<OptionItem> timePicker;// 选择时间
	Context context;
	private View rootView;
	MainApp app;
	EditText waitTimeInput;
	EditText waitPriceInput;
	EditText overtimePriceInput;
	EditText overtimeDistanceInput;
	EditText distanceInput;
	EditText commissionInput;
	/**
	 * Both this field and modeNameInput receive the template name in loadTemplate, but only this
	 * one is checked by validateInput.
	 */
	EditText modelNameInput;
	private EditText modeNameInput;
	private TextView titleRightText;

	View lineRow1;
	View lineRow4;
	View lineRow2;
	View lineRow5;
	View lineRow3;
	View lineRow6;

	TextView timeLabel1;
	TextView timeLabel2;
	TextView timeLabel3;
	TextView timeLabel4;
	TextView defaultLabel3;
	TextView defaultLabel5;

	/**
	 * Picker value lists filled by initOptions: distances 1 to 20, prices 1 to 120, wait minutes 1
	 * to 60, commission 1 to 30, clock minutes 0 to 59 and hours 0 to 23. The numeric lists start
	 * at 1, so index k holds k+1, which is why click handlers subtract 1 from a field's number.
	 */
	ArrayList<OptionItem> distanceOptions = new ArrayList<OptionItem>();
	ArrayList<OptionItem> priceOptions = new ArrayList<OptionItem>();
	ArrayList<OptionItem> waitOptions = new ArrayList<OptionItem>();
	ArrayList<OptionItem> minuteOptions = new ArrayList<OptionItem>();
	ArrayList<OptionItem> commissionOptions = new ArrayList<OptionItem>();
	ArrayList<OptionItem> hourOptions = new ArrayList<OptionItem>();
	/**
	 * Second-level list for the time picker; initOptions puts exactly one entry in it, the minute
	 * list.
	 */
	private ArrayList<ArrayList<OptionItem>> timeRangeOptions = new ArrayList<ArrayList<OptionItem>>();
	EditText startEdit1;
	EditText endEdit1;
	EditText startEdit2;
	EditText endEdit2;
	EditText startEdit3;
	EditText endEdit3;
	EditText startEdit4;
	EditText endEdit4;

	EditText startEdit5;
	EditText endEdit5;
	EditText startEdit6;
	EditText endEdit6;
	TextView modePrice1;
	TextView modePrice2;

	TextView modePrice3;
	TextView modePrice4;

	EditText priceEdit1;
	EditText priceEdit2;
	EditText priceEdit3;
	EditText priceEdit4;

	EditText priceEdit5;

	EditText priceEdit6;
	/**
	 * rowViews, startEdits, endEdits, priceEdits and dividerViews are parallel arrays of six:
	 * index i is the on-screen row for currentTemplate.timePrices.get(i), so row n in the layout
	 * ids and in removePriceItem is index n-1.
	 */
	View[] rowViews = new View[6];
	private TextView defaultLabel2;
	private TextView defaultLabel4;
	private TextView defaultLabel6;
	private final int modeCodeOne = 1;
	private final int modeCodeTwo = 2;
	private final int modeCodeThree = 3;
	EditText[] startEdits = new EditText[6];
	EditText[] endEdits = new EditText[6];
	EditText[] priceEdits = new EditText[6];
	View[] dividerViews = new View[6];
	LinearLayout timeRow1;
	LinearLayout timeRow2;
	LinearLayout timeRow3;
	LinearLayout timeRow4;
	private LinearLayout modeStyleLayout;
	private LinearLayout modeStyle2Layout;
	private LinearLayout defaultLayout1;
	private LinearLayout defaultLayout2;
	private LinearLayout defaultLayout3;
	private LinearLayout defaultLayout4;
	/**
	 * Base prices parsed from modeOptions.timePrices by fillModeLabels; they stay 0 for absent
	 * slots and keep their earlier value when parsing fails, and selectMatchingMode does nothing
	 * while basePrice1 is not positive.
	 */
	private int basePrice1;
	private int basePrice2;
	private int basePrice3;
	private int basePrice4;

	TextView defaultLabel1;
	private TextView defaultLabel;
	ProgressDialog progressDialog;
	/**
	 * Working copy of the template being edited; add, remove, validation and save all use its
	 * timePrices size to know how many rows are live.
	 */
	ServiceSettings currentTemplate = null;
	/**
	 * Guards the add and remove handlers so a row-list change and its showTemplate redraw happen
	 * together.
	 */
	private Object lock = new Object();
	/**
	 * Read from the "add" preference in loadTemplate with default true; after request code 462
	 * succeeds it decides between finishing at once and first fetching the template's fee
	 * settings.
	 */
	boolean isAddMode = false;
	/**
	 * Its tags array supplies, for the first three mode tabs, both the value compared with
	 * fareDetail.modeType and a number added to each base price.
	 */
	OrderState modeConfig;
	ServiceSettings modeOptions;
	/**
	 * Index of the selected mode tab, 0 to 3, set by the four selectMode methods.
	 */
	int modeIndex = 0;
	TextView remarkView;
	private TextView djxDefaultLabel;
	private TextView djxCustomLabel;
	/**
	 * Captured by cacheLayoutParams from the first and second mode tabs; the selectMode methods
	 * give selectedParams to the chosen tab and normalParams to the other three.
	 */
	private LinearLayout.LayoutParams selectedParams;
	private LinearLayout.LayoutParams normalParams;
	/**
	 * The field most recently clicked to open a picker.
	 */
	EditText focusedInput;
	/**
	 * Id of the template being edited, read from the edit_template_id preference; empty when that
	 * preference is absent.
	 */
	String templateId;
	/**
	 * Receives what = 2 messages carrying an error text from onCoreMsg, and is handed to
	 * OrderModeUtils.requestModeData after a save.
	 */
	Handler uiHandler = new OrderHandler(this);
	ResultListener callbackListener = new OrderMessageListener(this);

	/**
	 * initOptions must run here, before onViewCreated, because bindViews hands these lists to the
	 * pickers. The progress dialog is created once and shown again by each load and by save.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		hostActivity = (FragAct) getActivity();
		initOptions();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("请稍候...");
		progressDialog.setCancelable(true);
		modeIndex = 0;

	}

	/**
	 * Every list is cleared before refilling so a second onCreate does not append duplicates.
	 */
	private void initOptions() {
		distanceOptions.clear();
		for (int i = 1; i < 21; i++) {
			distanceOptions.add(new OptionItem("" + i));
		}
		priceOptions.clear();
		for (int i = 1; i < 121; i++) {
			priceOptions.add(new OptionItem("" + i));
		}
		commissionOptions.clear();
		for (int i = 1; i < 31; i++) {
			commissionOptions.add(new OptionItem("" + i));
		}
		waitOptions.clear();
		for (int i = 1; i < 61; i++) {
			waitOptions.add(new OptionItem("" + i));
		}
		timeRangeOptions.clear();
		minuteOptions.clear();
		for (int i = 0; i < 60; i++) {
			minuteOptions.add(new OptionItem("" + i));
		}
		// The minute list becomes the sole second-level list of the time picker.
		timeRangeOptions.add(minuteOptions);
		hourOptions.clear();
		for (int i = 0; i < 24; i++) {
			hourOptions.add(new OptionItem("" + i));
		}
	}

	/**
	 * Finds every view, fills the six-slot arrays in row order, and wires click listeners.
	 * bindViews is called only after all value fields and the row arrays are set because it
	 * registers listeners on each of them; cacheLayoutParams runs after the first two mode tabs
	 * are found for the same reason.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rootView = view;
		titleRightText = (TextView) view.findViewById(R.id.title_right_text);
		// The title's right text is hidden, so saving goes through the save button even though
		// onClick also handles title_right_text.
		titleRightText.setVisibility(View.GONE);
		app = (MainApp) getActivity().getApplication();
		loadingBar = (ProgressBar) view.findViewById(R.id.price_loading_pb);
		loadingBar.setClickable(false);
		contentScroll = (ScrollView) view.findViewById(R.id.price_main_view);
		view.findViewById(R.id.save).setOnClickListener(this);
		modeNameInput = (EditText) view.findViewById(R.id.mode_name);
		startEdit1 = (EditText) view.findViewById(R.id.time1_1);
		endEdit1 = (EditText) view.findViewById(R.id.time1_2);
		startEdit2 = (EditText) view.findViewById(R.id.time2_1);
		endEdit2 = (EditText) view.findViewById(R.id.time2_2);
		startEdit3 = (EditText) view.findViewById(R.id.time3_1);
		endEdit3 = (EditText) view.findViewById(R.id.time3_2);
		startEdit4 = (EditText) view.findViewById(R.id.time4_1);
		endEdit4 = (EditText) view.findViewById(R.id.time4_2);
		startEdit5 = (EditText) view.findViewById(R.id.time5_1);
		endEdit5 = (EditText) view.findViewById(R.id.time5_2);
		startEdit6 = (EditText) view.findViewById(R.id.time6_1);
		endEdit6 = (EditText) view.findViewById(R.id.time6_2);
		startEdits[0] = startEdit1;
		startEdits[1] = startEdit2;
		startEdits[2] = startEdit3;
		startEdits[3] = startEdit4;
		startEdits[4] = startEdit5;
		startEdits[5] = startEdit6;
		endEdits[0] = endEdit1;
		endEdits[1] = endEdit2;
		endEdits[2] = endEdit3;
		endEdits[3] = endEdit4;
		endEdits[4] = endEdit5;
		endEdits[5] = endEdit6;
		priceEdit1 = (EditText) view.findViewById(R.id.price1);
		priceEdit2 = (EditText) view.findViewById(R.id.price2);
		priceEdit3 = (EditText) view.findViewById(R.id.price3);
		priceEdit4 = (EditText) view.findViewById(R.id.price4);
		priceEdit5 = (EditText) view.findViewById(R.id.price5);
		priceEdit6 = (EditText) view.findViewById(R.id.price6);

		priceEdits[0] = priceEdit1;
		priceEdits[1] = priceEdit2;
		priceEdits[2] = priceEdit3;
		priceEdits[3] = priceEdit4;
		priceEdits[4] = priceEdit5;
		priceEdits[5] = priceEdit6;

		lineRow1 = view.findViewById(R.id.linear1);
		lineRow2 = view.findViewById(R.id.linear2);
		lineRow3 = view.findViewById(R.id.linear3);
		lineRow4 = view.findViewById(R.id.linear4);
		lineRow5 = view.findViewById(R.id.linear5);
		lineRow6 = view.findViewById(R.id.linear6);
		rowViews[0] = lineRow1;
		rowViews[1] = lineRow2;
		rowViews[2] = lineRow3;
		rowViews[3] = lineRow4;
		rowViews[4] = lineRow5;
		rowViews[5] = lineRow6;
		dividerViews[0] = view.findViewById(R.id.price_divider1);
		dividerViews[1] = view.findViewById(R.id.price_divider2);
		dividerViews[2] = view.findViewById(R.id.price_divider3);
		dividerViews[3] = view.findViewById(R.id.price_divider4);
		dividerViews[4] = view.findViewById(R.id.price_divider5);
		dividerViews[5] = view.findViewById(R.id.price_divider6);

		view.findViewById(R.id.qb_item_add).setOnClickListener(this);

		view.findViewById(R.id.price_item_del_1).setOnClickListener(this);
		view.findViewById(R.id.price_item_del_2).setOnClickListener(this);
		view.findViewById(R.id.price_item_del_3).setOnClickListener(this);
		view.findViewById(R.id.price_item_del_4).setOnClickListener(this);
		view.findViewById(R.id.price_item_del_5).setOnClickListener(this);
		view.findViewById(R.id.price_item_del_6).setOnClickListener(this);
        distanceInput = (EditText) view.findViewById(R.id.qibu_dis);
        overtimeDistanceInput = (EditText) view
				.findViewById(R.id.qibu_chao_dis);
        overtimePriceInput = (EditText) view
				.findViewById(R.id.qibu_chao_price);
        waitTimeInput = (EditText) view.findViewById(R.id.wait_time);
        waitPriceInput = (EditText) view.findViewById(R.id.wait_price);
        commissionInput = (EditText) view.findViewById(R.id.yongjin);

		// Needs the value fields above and the three arrays filled earlier in this method.
		bindViews(view);
		modeStyleLayout = (LinearLayout) view.findViewById(R.id.mode_style);
		defaultLayout1 = (LinearLayout) view.findViewById(R.id.default_lay);
		defaultLayout1.setOnClickListener(this);
		defaultLayout2 = (LinearLayout) view.findViewById(R.id.default2_lay);
		defaultLayout2.setOnClickListener(this);
		defaultLayout3 = (LinearLayout) view.findViewById(R.id.default3_lay);
		defaultLayout3.setOnClickListener(this);
		defaultLayout4 = (LinearLayout) view.findViewById(R.id.default4_lay);
		defaultLayout4.setOnClickListener(this);
		modeStyle2Layout = (LinearLayout) view.findViewById(R.id.mode_style2);
		modePrice1 = (TextView) view.findViewById(R.id.mode1_price1);
		modePrice2 = (TextView) view.findViewById(R.id.mode1_price2);
		modePrice3 = (TextView) view.findViewById(R.id.mode1_price3);
		modePrice4 = (TextView) view.findViewById(R.id.mode1_price4);
		defaultLabel = (TextView) view.findViewById(R.id.default_text);
		defaultLabel1 = (TextView) view.findViewById(R.id.default_text1);
		defaultLabel2 = (TextView) view.findViewById(R.id.default_text2);
		defaultLabel3 = (TextView) view.findViewById(R.id.default_text3);
		defaultLabel4 = (TextView) view.findViewById(R.id.default_text4);
		defaultLabel5 = (TextView) view.findViewById(R.id.default_text5);
		defaultLabel6 = (TextView) view.findViewById(R.id.default_text6);

		modelNameInput = (EditText) view.findViewById(R.id.model_name_et);
		defaultLabel6 = (TextView) view.findViewById(R.id.default_text6);
		defaultLabel6 = (TextView) view.findViewById(R.id.default_text6);

		timeLabel2 = (TextView) view.findViewById(R.id.time2);
		timeLabel1 = (TextView) view.findViewById(R.id.time);
		timeLabel3 = (TextView) view.findViewById(R.id.time3);
		timeLabel4 = (TextView) view.findViewById(R.id.time4);
		remarkView = (TextView) view.findViewById(R.id.mode_beizhu);



		view.findViewById(R.id.back);

		timeRow1 = (LinearLayout) view.findViewById(R.id.time_lay);
		timeRow2 = (LinearLayout) view.findViewById(R.id.time_lay2);
		timeRow3 = (LinearLayout) view.findViewById(R.id.time_lay3);
		timeRow4 = (LinearLayout) view.findViewById(R.id.time_lay4);
		djxDefaultLabel = (TextView) view.findViewById(R.id.djx_default);
		djxCustomLabel = (TextView) view.findViewById(R.id.djx_zdy);
		// Captures the tab layout params before any selectMode call swaps them.
		cacheLayoutParams();
		// A non-empty label is shown on both labels; an empty or null one hides both.
		if (!TextUtils.isEmpty(app.getAppState().djxLabel)) {
			djxDefaultLabel.setText(app.getAppState().djxLabel);
			djxCustomLabel.setText(app.getAppState().djxLabel);
		} else {
			djxDefaultLabel.setVisibility(View.GONE);
			djxCustomLabel.setVisibility(View.GONE);
		}
	}

	/**
	 * Creates the five pickers over the lists from initOptions and attaches a listener object to
	 * each, then routes clicks from all value fields and all six rows' start, end and price fields
	 * to onClick. The price picker is shared by the row prices, the overtime price and the wait
	 * fee; focusedInput tells those uses apart.
	 */
	private void bindViews(View view) {
		distancePicker = new com.bigkoo.pickerview.a_2<OptionItem>(context);
		distancePicker.a(distanceOptions);
		distancePicker.a("选择公里数");
		distancePicker.a(true);
		distancePicker.a(new DistancePickerListener(this));
		pricePicker = new com.bigkoo.pickerview.a_2<OptionItem>(context);
		pricePicker.a(priceOptions);
		pricePicker.a("选择金额");
		pricePicker.a(true);
		pricePicker.a(new TimePickerListener(this));
		commissionPicker = new com.bigkoo.pickerview.a_2<OptionItem>(context);
		commissionPicker.a(commissionOptions);
		commissionPicker.a("佣金比例");
		commissionPicker.a(true);
		commissionPicker.a(new CityPickerListener(this));
		minutePicker = new com.bigkoo.pickerview.a_2<OptionItem>(context);
		minutePicker.a(waitOptions);
		minutePicker.a("选择分钟数");
		minutePicker.a(true);
		minutePicker.a(new MinutePickerListener(this));
		timePicker = new com.bigkoo.pickerview.a_2<OptionItem>(context);
		timePicker.a(hourOptions, timeRangeOptions, false);
		timePicker.a("时", "分");
		timePicker.a("选择时间");
		timePicker.a(true);
		timePicker.a(new ColorPickerListener(this));

		distanceInput.setOnClickListener(this);
		overtimeDistanceInput.setOnClickListener(this);
		overtimePriceInput.setOnClickListener(this);
		waitTimeInput.setOnClickListener(this);
		waitPriceInput.setOnClickListener(this);
		commissionInput.setOnClickListener(this);
		// Six matches the fixed number of row slots in the arrays.
		for (int i = 0; i < 6; i++) {
			priceEdits[i].setOnClickListener(this);
			startEdits[i].setOnClickListener(this);
			endEdits[i].setOnClickListener(this);
		}

	}

	/**
	 * Writes a clock value derived by TimeUtil.nextMinute from time into timeInput and resets its
	 * colour from any red mark set by isValidRange. The minute count is split into hour and
	 * minute, so 125 becomes 2 and 5 before TimeUtil.formatClock formats them.
	 */
	void setTimeText(String time, EditText timeInput) {

		int minute = TimeUtil.nextMinute(time);

		timeInput.setText(TimeUtil.formatClock((minute / 60), minute % 60));
		timeInput.setTextColor(context.getResources().getColor(
				R.color.param_set_text_color));
	}

	/**
	 * Reloads both the mode prices and the template on every resume, so the screen reflects
	 * changes when it returns; each load shows the progress dialog.
	 */
	@Override
	public void onResume() {
		super.onResume();
		TitleBar.setupTitle(getActivity(), rootView, "收费设置", 101);
		loadPriceConfig();
		loadTemplate();
	}

	/**
	 * Chooses the mode tab whose tag equals the template's fareDetail.modeType, trying tags 0, 1
	 * and 2 in order and falling back to the fourth tab. It acts only once basePrice1 is positive,
	 * meaning fillModeLabels has parsed at least the first price, so the tab prices written are
	 * not built on zeros.
	 */
	final void selectMatchingMode() {
		if (basePrice1 > 0) {
			if  (modeConfig.tags[0].equals(currentTemplate.fareDetail.modeType)) {
				selectModeOne();
			} else if (modeConfig.tags[1].equals(currentTemplate.fareDetail.modeType)) {
				selectModeTwo();
			} else if (modeConfig.tags[2].equals(currentTemplate.fareDetail.modeType)) {
				selectModeThree();
			} else {
				selectModeFour();
			}
		}
	}

	/**
	 * Clears modeOptions so older data is not reused, then posts the driver's uid on the app
	 * thread pool; QueryResponseListener receives the answer.
	 */
	private void loadPriceConfig() {
		// 去服务器取
		progressDialog.show();
		modeOptions = null;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", app.getAppState().driverAccount.uid);
		QueryResponseListener queryListener = new QueryResponseListener(this);
		app.appState.threadPool.execute(new PostOrderTask2(this, queryListener, params));
	}

	/**
	 * Copies up to four time labels and base prices from modeOptions.timePrices into the mode
	 * panel and hides the rows beyond the list's size; with four or more entries the first four
	 * are used and no row is hidden. An empty list changes nothing. A price that fails to parse
	 * keeps its earlier base price and the exception is only printed.
	 */
	final void fillModeLabels() {
		if (modeOptions.timePrices.size() > 0) {
			if (modeOptions.timePrices.size() == 1) {
				timeLabel1.setText(modeOptions.timePrices.get(0).time);
				try {
					basePrice1 = Integer.parseInt(modeOptions.timePrices.get(0).price);
				} catch( Exception ex){
					ex.printStackTrace();
				}
				timeRow2.setVisibility(View.GONE);
				timeRow3.setVisibility(View.GONE);
				timeRow4.setVisibility(View.GONE);

			} else if (modeOptions.timePrices.size() == 2) {
				timeLabel1.setText(modeOptions.timePrices.get(0).time);
				try {
				basePrice1 = Integer.parseInt(modeOptions.timePrices.get(0).price);
			} catch( Exception ex){
				ex.printStackTrace();
			}
				timeLabel2.setText(modeOptions.timePrices.get(1).time);
				try {
				basePrice2 = Integer.parseInt(modeOptions.timePrices.get(1).price);
			} catch( Exception ex){
				ex.printStackTrace();
			}
				timeRow3.setVisibility(View.GONE);
				timeRow4.setVisibility(View.GONE);

			} else if (modeOptions.timePrices.size() == 3) {
				timeLabel1.setText(modeOptions.timePrices.get(0).time);
				try {
				basePrice1 = Integer.parseInt(modeOptions.timePrices.get(0).price);
			} catch( Exception ex){
				ex.printStackTrace();
			}
				timeLabel2.setText(modeOptions.timePrices.get(1).time);
				try {
				basePrice2 = Integer.parseInt(modeOptions.timePrices.get(1).price);
			} catch( Exception ex){
				ex.printStackTrace();
			}
				timeLabel3.setText(modeOptions.timePrices.get(2).time);
				try {
				basePrice3 = Integer.parseInt(modeOptions.timePrices.get(2).price);
			} catch( Exception ex){
				ex.printStackTrace();
			}
				timeRow4.setVisibility(View.GONE);
			} else {
				timeLabel1.setText(modeOptions.timePrices.get(0).time);
				try {
				basePrice1 = Integer.parseInt(modeOptions.timePrices.get(0).price);
			} catch( Exception ex){
				ex.printStackTrace();
			}
				timeLabel2.setText(modeOptions.timePrices.get(1).time);
				try {
				basePrice2 = Integer.parseInt(modeOptions.timePrices.get(1).price);
			} catch( Exception ex){
				ex.printStackTrace();
			}
				timeLabel3.setText(modeOptions.timePrices.get(2).time);
				try {
				basePrice3 = Integer.parseInt(modeOptions.timePrices.get(2).price);
			} catch( Exception ex){
				ex.printStackTrace();
			}
				timeLabel4.setText(modeOptions.timePrices.get(3).time);
				try {
				basePrice4 = Integer.parseInt(modeOptions.timePrices.get(3).price);
			} catch( Exception ex){
				ex.printStackTrace();
			}
			}
		}
	}

	/**
	 * selectedParams comes from the first tab and normalParams from the second, so this must run
	 * before any selectMode method reassigns them.
	 */
	private void cacheLayoutParams() {
		selectedParams = (LinearLayout.LayoutParams) defaultLayout1
				.getLayoutParams();
		normalParams = (LinearLayout.LayoutParams) defaultLayout2
				.getLayoutParams();
	}

	/**
	 * Looks up the template named by edit_template_id in app.appState.priceTemplates. On a hit,
	 * the result of clone() becomes currentTemplate, its name fills both name fields, the rows are
	 * drawn and the matching tab is selected; edits then go to the clone, not the list entry. On a
	 * miss, the loading bar is shown and a request with the driver's uid is posted, answered
	 * through FareResponseListener.
	 */
	final void loadTemplate() {
		progressDialog.show();
		templateId = app.appState.settingsPrefs.getString("edit_template_id", "");
		isAddMode = app.appState.settingsPrefs.getBoolean("add", true);
		// 在本地缓存的模板中查找正在编辑的模板
		Iterator<ServiceSettings> iterator = app.appState.priceTemplates.iterator();
		ServiceSettings found = null;
		while (iterator.hasNext()) {
			ServiceSettings template = iterator.next();
			// Compares by fareDetail.templateId; the first match wins.
			if (template.fareDetail.templateId.equals(templateId)) {
				found = template;
				break;
			}
		}
		if (found != null) {
			currentTemplate = (ServiceSettings) found.clone();
			modeNameInput.setText(currentTemplate.fareDetail.name);
			modelNameInput.setText(currentTemplate.fareDetail.name);
			showTemplate(currentTemplate);
			selectMatchingMode();
		} else {
			loadingBar.setVisibility(View.VISIBLE);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", app.getAppState().driverAccount.uid);
			FareResponseListener queryListener = new FareResponseListener(this);
			app.appState.threadPool.execute(new PostOrderTask(this, queryListener, params));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Redraws the six row slots from orderState.timePrices and fills the distance, overtime, wait
	 * and commission fields with unit suffixes. Rows past the list size are hidden and emptied, so
	 * a removed row leaves no old text behind. A time of "08:00-12:00" splits into start "08:00"
	 * and end "12:00"; a value without a dash leaves both empty. With a null orderState only the
	 * loading bar and scroll view change.
	 */
	public void showTemplate(ServiceSettings orderState) {
		loadingBar.setVisibility(View.GONE);
		contentScroll.setVisibility(View.VISIBLE);
		if (orderState != null) {

			for (int i = 0; i < 6; i++) {
				if (i < orderState.timePrices.size()) {
					rowViews[i].setVisibility(View.VISIBLE);
					TimePrice item = orderState.timePrices.get(i);
					String[] parts = item.time.split("-");
					if (parts.length > 1) {
						startEdits[i].setText(parts[0]);
						endEdits[i].setText(parts[1]);
					} else {
						startEdits[i].setText("");
						endEdits[i].setText("");
					}
					
					// "30元" shows as "30", so showPricePicker can parse the number into a picker
					// index.
					priceEdits[i].setText(item.price.replace("元", ""));
					dividerViews[i].setVisibility(View.VISIBLE);
					
				} else {
					rowViews[i].setVisibility(View.GONE);
					startEdits[i].setText("");
					endEdits[i].setText("");
					priceEdits[i].setText("");
					dividerViews[i].setVisibility(View.GONE);
					
				}
			}

		// Still inside the null check: these values get unit suffixes that the click handlers
		// strip again before parsing.
		FareDetail qibu = orderState.fareDetail;
		distanceInput.setText(qibu.qbDistance + "公里");
			overtimeDistanceInput
					.setText(qibu.distancePlus + "公里");
			overtimePriceInput.setText(qibu.plus + "元");
			waitTimeInput.setText(qibu.waitMinute + "分钟");
			waitPriceInput.setText(qibu.waitFee + "元");
			commissionInput.setText(qibu.commission + "");
		}
	}

	/**
	 * Dispatches on view id: price and time fields open their pickers, add and delete change the
	 * row count, save and the title id save, and the four tabs select a mode. Value fields strip
	 * their unit and subtract 1 to get the picker index; for example "5公里" becomes "5" and then
	 * index 4, which holds "5" in distanceOptions.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.price1: {
			this.showPricePicker(priceEdit1);
		}
			break;
		case R.id.price2: {
			this.showPricePicker(priceEdit2);
		}
			break;
		case R.id.price3: {
			this.showPricePicker(priceEdit3);
		}
			break;
		case R.id.price4: {
			this.showPricePicker(priceEdit4);
		}
			break;
		case R.id.qb_item_add: {
			this.addPriceItem();
		}
			break;
		case R.id.time1_1: {
			this.showTimePicker(startEdit1);
		}
			break;
		case R.id.time1_2: {
			this.showTimePicker(endEdit1);
		}
			break;
		// Delete buttons pass the 1-based row number.
		case R.id.price_item_del_1: {
			this.removePriceItem(1);
		}
			break;
		case R.id.time2_1: {
			this.showTimePicker(startEdit2);
		}
			break;
		case R.id.time2_2: {
			this.showTimePicker(endEdit2);
		}
			break;
		case R.id.price_item_del_2: {
			this.removePriceItem(2);
		}
			break;
		case R.id.time3_1: {
			this.showTimePicker(startEdit3);
		}
			break;
		case R.id.time3_2: {
			this.showTimePicker(endEdit3);
		}
			break;
		case R.id.price_item_del_3: {
			this.removePriceItem(3);
		}
			break;
		case R.id.time4_1: {
			this.showTimePicker(startEdit4);
		}
			break;
		case R.id.time4_2: {
			this.showTimePicker(endEdit4);
		}
			break;
		case R.id.price_item_del_4: {
			this.removePriceItem(4);
		}
			break;
		case R.id.time5_1: {
			this.showTimePicker(startEdit5);
		}
			break;
		case R.id.time5_2: {
			this.showTimePicker(endEdit5);
		}
			break;
		case R.id.price5: {
			this.showPricePicker(priceEdit5);
		}
			break;
		case R.id.price_item_del_5: {
			this.removePriceItem(5);
		}
			break;
		case R.id.time6_1: {
			this.showTimePicker(startEdit6);
		}
			break;
		case R.id.time6_2: {
			this.showTimePicker(endEdit6);
		}
			break;
		case R.id.price6: {
			this.showPricePicker(priceEdit6);
		}
			break;
		case R.id.price_item_del_6: {
			this.removePriceItem(6);
		}
			break;

		case R.id.qibu_dis: {
			focusedInput = distanceInput;
			String distance = focusedInput.getText().toString()
					.replaceAll("公里", "");
			distancePicker.a(Integer.valueOf(distance) - 1);
			distancePicker.d();
		}
			break;
		case R.id.qibu_chao_dis: {
			focusedInput = overtimeDistanceInput;
			String distance = focusedInput.getText().toString()
					.replaceAll("公里", "");
			distancePicker.a(Integer.valueOf(distance) - 1);
			distancePicker.d();
		}
			break;
		case R.id.qibu_chao_price: {
			focusedInput = overtimePriceInput;
			String distance = focusedInput.getText().toString()
					.replaceAll("元", "");
			pricePicker.a(Integer.valueOf(distance) - 1);
			pricePicker.d();
		}
			break;
		case R.id.wait_time: {
			focusedInput = waitTimeInput;
			String distance = focusedInput.getText().toString()
					.replaceAll("分钟", "");
			minutePicker.a(Integer.valueOf(distance) - 1);
			minutePicker.d();
		}
			break;
		case R.id.wait_price: {
			focusedInput = waitPriceInput;
			String distance = focusedInput.getText().toString()
					.replaceAll("元", "");
			pricePicker.a(Integer.valueOf(distance) - 1);
			pricePicker.d();
		}
			break;
		case R.id.save:
		case R.id.title_right_text:
			this.saveTemplate();

			break;
		case R.id.default_lay:
			this.selectModeOne();
			break;
		case R.id.default2_lay:
			this.selectModeTwo();
			break;
		case R.id.default3_lay:
			this.selectModeThree();
			break;
		case R.id.default4_lay:
			this.selectModeFour();
			break;
		case R.id.yongjin:
			focusedInput = commissionInput;
			// Commission text carries no unit because showTemplate writes it bare.
			String distance = focusedInput.getText().toString();
			commissionPicker.a(Integer.valueOf(distance) - 1);
			commissionPicker.d();
			break;
		}
	}

	/**
	 * Highlights the first tab and dims the other three, shows the first price panel, and writes
	 * each base price plus tags[0] added as numbers, so base 30 with tag "5" shows "35元".
	 */
	private void selectModeOne() {
		modeIndex = 0;
		modeStyleLayout.setVisibility(View.VISIBLE);
		modeStyle2Layout.setVisibility(View.GONE);
		defaultLayout1.setBackgroundResource(R.drawable.dianji);
		defaultLabel.setTextColor(Color.parseColor("#70FFFFFF"));
		defaultLabel.setTextSize(11);
		defaultLabel1.setTextColor(Color.parseColor("#FFFFFF"));
		defaultLayout2.setBackgroundResource(R.drawable.weidianji);
		defaultLabel2.setTextColor(Color.parseColor("#60666666"));
		defaultLabel2.setTextSize(15);
		defaultLabel3.setTextColor(Color.parseColor("#60666666"));
		defaultLayout3.setBackgroundResource(R.drawable.weidianji);
		defaultLabel4.setTextColor(Color.parseColor("#60666666"));
		defaultLabel4.setTextSize(15);
		defaultLabel5.setTextColor(Color.parseColor("#60666666"));
		defaultLayout4.setBackgroundResource(R.drawable.weidianji);
		defaultLabel6.setTextColor(Color.parseColor("#60666666"));
		modePrice1.setText(basePrice1 + Integer.parseInt(modeConfig.tags[0])+"元");
		modePrice2.setText(basePrice2 + Integer.parseInt(modeConfig.tags[0])+"元");
		modePrice3.setText(basePrice3 + Integer.parseInt(modeConfig.tags[0])+"元");
		modePrice4.setText(basePrice4 + Integer.parseInt(modeConfig.tags[0])+"元");
		defaultLayout1.setLayoutParams(selectedParams);
		defaultLayout2.setLayoutParams(normalParams);
		defaultLayout3.setLayoutParams(normalParams);
		defaultLayout4.setLayoutParams(normalParams);
	}

	/**
	 * Same as selectModeOne, but for the second tab and tags[1].
	 */
	private void selectModeTwo() {
		modeIndex = 1;
		modeStyleLayout.setVisibility(View.VISIBLE);
		modeStyle2Layout.setVisibility(View.GONE);
		defaultLayout1.setBackgroundResource(R.drawable.weidianji);
		defaultLabel.setTextColor(Color.parseColor("#60666666"));
		defaultLabel.setTextSize(15);
		defaultLabel1.setTextColor(Color.parseColor("#60666666"));
		defaultLayout2.setBackgroundResource(R.drawable.dianji);
		defaultLabel2.setTextColor(Color.parseColor("#70FFFFFF"));
		defaultLabel2.setTextSize(11);
		defaultLabel3.setTextColor(Color.parseColor("#FFFFFF"));
		defaultLayout3.setBackgroundResource(R.drawable.weidianji);
		defaultLabel4.setTextColor(Color.parseColor("#60666666"));
		defaultLabel4.setTextSize(15);
		defaultLabel5.setTextColor(Color.parseColor("#60666666"));
		defaultLayout4.setBackgroundResource(R.drawable.weidianji);
		defaultLabel6.setTextColor(Color.parseColor("#60666666"));
		modePrice1.setText(basePrice1 + Integer.parseInt(modeConfig.tags[1])+"元");
		modePrice2.setText(basePrice2 + Integer.parseInt(modeConfig.tags[1])+"元");
		modePrice3.setText(basePrice3 + Integer.parseInt(modeConfig.tags[1])+"元");
		modePrice4.setText(basePrice4 + Integer.parseInt(modeConfig.tags[1])+"元");
		defaultLayout1.setLayoutParams(normalParams);
		defaultLayout2.setLayoutParams(selectedParams);
		defaultLayout3.setLayoutParams(normalParams);
		defaultLayout4.setLayoutParams(normalParams);
	}

	/**
	 * Same pattern for the third tab and tags[2].
	 */
	private void selectModeThree() {
		modeIndex = 2;
		modeStyleLayout.setVisibility(View.VISIBLE);
		modeStyle2Layout.setVisibility(View.GONE);
		defaultLayout1.setBackgroundResource(R.drawable.weidianji);
		defaultLabel.setTextColor(Color.parseColor("#60666666"));
		defaultLabel.setTextSize(15);
		defaultLabel1.setTextColor(Color.parseColor("#60666666"));
		defaultLayout2.setBackgroundResource(R.drawable.weidianji);
		defaultLabel2.setTextColor(Color.parseColor("#60666666"));
		defaultLabel2.setTextSize(15);
		defaultLabel3.setTextColor(Color.parseColor("#60666666"));
		defaultLayout3.setBackgroundResource(R.drawable.dianji);
		defaultLabel4.setTextColor(Color.parseColor("#70FFFFFF"));
		defaultLabel4.setTextSize(11);
		defaultLabel5.setTextColor(Color.parseColor("#FFFFFF"));
		defaultLayout4.setBackgroundResource(R.drawable.weidianji);
		defaultLabel6.setTextColor(Color.parseColor("#60666666"));
		
		modePrice1.setText(basePrice1 + Integer.parseInt(modeConfig.tags[2])+"元");
		modePrice2.setText(basePrice2 + Integer.parseInt(modeConfig.tags[2])+"元");
		modePrice3.setText(basePrice3 + Integer.parseInt(modeConfig.tags[2])+"元");
		modePrice4.setText(basePrice4 + Integer.parseInt(modeConfig.tags[2])+"元");
		defaultLayout1.setLayoutParams(normalParams);
		defaultLayout2.setLayoutParams(normalParams);
		defaultLayout3.setLayoutParams(selectedParams);
		defaultLayout4.setLayoutParams(normalParams);
	}

	/**
	 * Selects the fourth tab, which swaps in the second panel and writes no prices, so it reads
	 * neither modeConfig nor the base prices.
	 */
	final void selectModeFour() {
		modeIndex = 3;
		modeStyleLayout.setVisibility(View.GONE);
		modeStyle2Layout.setVisibility(View.VISIBLE);
		defaultLayout1.setBackgroundResource(R.drawable.weidianji);
		defaultLabel.setTextColor(Color.parseColor("#60666666"));
		defaultLabel.setTextSize(15);
		defaultLabel1.setTextColor(Color.parseColor("#60666666"));
		defaultLayout2.setBackgroundResource(R.drawable.weidianji);
		defaultLabel2.setTextColor(Color.parseColor("#60666666"));
		defaultLabel2.setTextSize(15);
		defaultLabel3.setTextColor(Color.parseColor("#60666666"));
		defaultLayout3.setBackgroundResource(R.drawable.weidianji);
		defaultLabel4.setTextColor(Color.parseColor("#60666666"));
		defaultLabel4.setTextSize(15);
		defaultLabel5.setTextColor(Color.parseColor("#60666666"));
		
		defaultLayout4.setBackgroundResource(R.drawable.dianji);
		defaultLabel6.setTextColor(Color.parseColor("#FFFFFF"));
		defaultLayout1.setLayoutParams(normalParams);
		defaultLayout2.setLayoutParams(normalParams);
		defaultLayout3.setLayoutParams(normalParams);
		defaultLayout4.setLayoutParams(selectedParams);
	}

	/**
	 * Starts the time picker at the field's current time: TimeUtil.parseMinutes gives a minute
	 * count split into hour and minute, so 510 gives 8 and 30. Any parse failure, including on
	 * empty text, leaves both at 0.
	 */
	private void showTimePicker(EditText input) {
		int hour = 0;
		int minute = 0;
		this.focusedInput = input;
		String time = this.focusedInput.getText().toString();
		try {
			int minutes = TimeUtil.parseMinutes(time);
			hour = minutes / 60;
			minute = minutes % 60;
		} catch (Exception ex) {

		}

		timePicker.a(hour, minute);
		timePicker.d();
	}
	/**
	 * Starts the price picker at the field's value minus 1, matching priceOptions where index k
	 * holds k+1; empty or non-numeric text starts at index 0.
	 */
	private void showPricePicker(EditText input) {

		this.focusedInput = input;
		String time = this.focusedInput.getText().toString();
		int index = 0;
		if (!TextUtils.isEmpty(time)) {
			try {
				index = Integer.valueOf(time) - 1;
			} catch (Exception ex) {

			}
		}
		pricePicker.a(index);

		pricePicker.d();
	}

	/**
	 * Appends an empty TimePrice and redraws; six is the cap because there are only six row slots.
	 */
	private void addPriceItem() {
		synchronized (lock) {
			if (currentTemplate.timePrices.size() == 6) {
				Toast.makeText(context, "不能再加了", Toast.LENGTH_SHORT).show();
			} else {
				currentTemplate.timePrices.add(new TimePrice());
				showTemplate(currentTemplate);
			}
		}
	}

	/**
	 * Removes row i (1-based) unless it is the only one, then redraws; removal is skipped when i
	 * is beyond the list. The previous row's end field and, when i equals the new size, the first
	 * start field lose any red mark, since checkAllTimeRanges pairs them with different neighbours
	 * after the removal. With three rows, deleting row 2 leaves two, resets endEdits[0], and as 2
	 * equals the new size also resets startEdits[0].
	 */
	private void removePriceItem(int i) {
		synchronized (lock) {
			if (currentTemplate.timePrices.size() == 1) {
				Toast.makeText(context, "不能再删了", Toast.LENGTH_SHORT).show();
			} else {
				if (currentTemplate.timePrices.size() >= i) {

					currentTemplate.timePrices.remove(i - 1);
				}
				if (i > 1) {
					this.endEdits[i - 2].setTextColor(context.getResources()
							.getColor(
									R.color.param_set_text_color));
				}
				if (i == currentTemplate.timePrices.size() )
				{
					this.startEdits[0].setTextColor(context.getResources()
							.getColor(
									R.color.param_set_text_color));
				}
				showTemplate(currentTemplate);
			}
		}
	}

	/**
	 * After validation, packs each live row as "start-end,price" joined by "|", skipping rows with
	 * an empty field, and posts SubmitOrderTask. Rows 00:00 to 12:00 at 30 and 12:00 to 00:00 at
	 * 40 give "00:00-12:00,30|12:00-00:00,40"; the substring call drops the trailing "|". The
	 * progress dialog is shown before validation runs.
	 */
	private void saveTemplate() {
		progressDialog.show();
		if (validateInput()) {
			String times = "";
			for (int i = 0; i < currentTemplate.timePrices.size(); i++) {
				if (TextUtils.isEmpty(startEdits[i].getText().toString())
						|| TextUtils.isEmpty(endEdits[i].getText()
								.toString())
						|| TextUtils.isEmpty(priceEdits[i].getText()
								.toString())) {
					continue;
				}
				times += startEdits[i].getText().toString()
						+ "-"
						+ endEdits[i]
								.getText().toString() + ",";
				times += priceEdits[i].getText().toString() + "|";

			}
			times = times.substring(0, times.length() - 1);
			app.appState.threadPool.execute(new SubmitOrderTask(this, times));
		}
	}

	/**
	 * Checks the template name and then the six value fields in turn, showing one generic toast
	 * for the first empty one. Next every live row must have start, end and price, each row's end
	 * must line up with the next row's start, wrapping from last to first, and
	 * OrderModeUtils.validateTimeSlots must accept the arrays. Each of these failures shows its
	 * own toast and returns false.
	 */
	private boolean validateInput() {
		if (TextUtils.isEmpty(modelNameInput.getText().toString())) {
			showInvalidInput();
		} else if (TextUtils.isEmpty(distanceInput.getText().toString())) {
			showInvalidInput();
		} else if (TextUtils.isEmpty(overtimeDistanceInput
				.getText().toString())) {
			showInvalidInput();
		} else if (TextUtils.isEmpty(overtimePriceInput.getText()
				.toString())) {
			showInvalidInput();
		} else if (TextUtils.isEmpty(waitTimeInput.getText().toString())) {
			showInvalidInput();
		} else if (TextUtils.isEmpty(commissionInput.getText().toString())) {
			showInvalidInput();
		} else if (TextUtils.isEmpty(waitPriceInput.getText().toString())) {
			showInvalidInput();
		} else {

			boolean hasValues = true;
			for (int i = 0; i < currentTemplate.timePrices.size(); i++) {
				if (TextUtils.isEmpty(startEdits[i].getText().toString())
						|| TextUtils.isEmpty(endEdits[i].getText()
								.toString())
						|| TextUtils.isEmpty(priceEdits[i].getText()
								.toString())) {
					hasValues = false;
				}
				if (hasValues == false) {
                    Toast.makeText(context, "您的信息没有填写完整", Toast.LENGTH_SHORT).show();
					return false;
				}
			}
			if (!this.checkAllTimeRanges()) {
				Toast.makeText(
						context,
						"前一个时间区间的结束时间和后一个时间区间的开始时间不吻合",
						Toast.LENGTH_SHORT).show();
				return false;
			}
			if (!OrderModeUtils.validateTimeSlots(startEdits, endEdits)) {
				// 判断是否是全天24小时
				Toast.makeText(context, "时间区间没有覆盖全天24小时", Toast.LENGTH_SHORT).show();
				return false;
			}
			return true;

		}
		return false;
	}

	/**
	 * Pairs each row's end with the next row's start, using modulo to pair the last row with the
	 * first; with three rows the pairs are 1 to 2, 2 to 3 and 3 to 1. It keeps looping after a
	 * failure so every mismatched pair is marked red.
	 */
	private boolean checkAllTimeRanges() {
		boolean isValid;
		isValid = true;
		for (int i = 0; i < currentTemplate.timePrices.size(); i++) {
			if (!this.isValidRange(endEdits[i],
					startEdits[(i + 1) % currentTemplate.timePrices.size()])) {
				isValid = false;
			}
		}
		return isValid;
	}

	/**
	 * As called by checkAllTimeRanges, startClock is a row's end and endClock the next row's
	 * start. The pair is checked with TimeUtil.isConsecutiveMinute only when endClock is filled;
	 * if both are empty, or only startClock is filled, the pair counts as valid. A failed check
	 * colours both fields red, which setTimeText and removePriceItem later reset.
	 */
	private boolean isValidRange(EditText startClock, EditText endClock) {
		boolean isValid = true;
		if (!TextUtils.isEmpty(startClock.getText().toString())
				|| !TextUtils.isEmpty(endClock.getText().toString())) {
			if (!TextUtils.isEmpty(endClock.getText().toString())) {

				if (!TimeUtil.isConsecutiveMinute(startClock.getText().toString(), endClock
						.getText().toString())) {
					startClock.setTextColor(context.getResources().getColor(
							R.color.red));
					endClock.setTextColor(context.getResources().getColor(
							R.color.red));
					isValid = false;
				}

			}
		}
		return isValid;
	}
	private void showInvalidInput() {
		Toast.makeText(context, "输入不合法", Toast.LENGTH_SHORT).show();
	}
	/**
	 * Inflated without attaching to container; the fragment manager adds the returned view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fram_set_edit, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Routes server results by request code: 453 and 462 chain another step on status 200 or, on
	 * any other status, send what = 2 with the error message to uiHandler; 470 finishes the save.
	 * Other codes are ignored.
	 */
	@Override
	public void onCoreMsg(ResultData result) {
		Message message = new Message();
		if (result.requestCode == 453) {
			if (result.statusCode == 200) {
				OrderState orderState = (OrderState) result.data;
				// Normally fetches the account's current template, but when that is the template
				// being edited the id comes from the response's endAddress field instead.
				String currentId = app.appState.driverAccount.templateId;
				if (app.appState.driverAccount.templateId.equals(templateId)) {
					currentId = orderState.endAddress;
				}
				fetchCurrentSetting(currentId, app.getAppState().driverAccount.uid);
			} else {
				message.what = 2;
				message.obj = result.errorMsg;
				uiHandler.sendMessage(message);
			}
		} else if (result.requestCode == 462) {
			if (result.statusCode == 200) {
				OrderState orderState = (OrderState) result.data;
				// The account's template id and the app state are refreshed before branching, so
				// both paths see the saved template.
				app.getAppState().driverAccount.templateId = orderState.customerInfo.templateId;
				app.getAppState().loadAll(
						app.getApplicationContext());
				// Editing an existing template fetches its fee settings first; adding a new one
				// finishes straight away.
				if (!isAddMode) {
					fetchDefaultSetting(templateId, app.appState.driverAccount.uid);
				}else{
					// 保存成功后,
					onSaveSuccess(result);
				}

			} else {
				message.what = 2;
				message.obj = result.errorMsg;
				uiHandler.sendMessage(message);
			}
		} else if (result.requestCode == 470) {
			onSaveSuccess(result);
		}
	}

	/**
	 * Posts SaveSuccessTask to the UI thread, then calls the host's showEstimateFragment directly
	 * on the calling thread.
	 */
	private void onSaveSuccess(ResultData result) {
		hostActivity.runOnUiThread(new SaveSuccessTask(this));
		hostActivity.showEstimateFragment();

	}

	/**
	 * Posts template_id and uid through PostFeeTask on the thread pool.
	 */
	private void fetchDefaultSetting(String modeId, String uid) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("template_id", modeId);
		params.put("uid", uid);
		app.appState.threadPool.execute(new PostFeeTask(this, params));

	}

	/**
	 * Same parameters as fetchDefaultSetting, sent through PostOrderInfoTask.
	 */
	private void fetchCurrentSetting(String modeId, String uid) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("template_id", modeId);
		params.put("uid", uid);
		app.appState.threadPool.execute(new PostOrderInfoTask(this, params));

	}
	/**
	 * On status 200 with customerInfo present, adopts the returned template id for the account,
	 * reloads app state, stores the id as edit_template_id so the next loadTemplate finds it, and
	 * requests fresh mode data; commit writes the preference synchronously before that request.
	 * Any other status, or missing customerInfo, changes nothing.
	 */
	void handleSaveResponse(ResultData result) {
		Message message = new Message();
		// 保存成功后,调用接口拿最新的fee设置

		if (result.statusCode == 200) {
			OrderState orderState = (OrderState) result.data;
			if (orderState.customerInfo != null) {
				app.getAppState().driverAccount.templateId = orderState.customerInfo.templateId;
				app.getAppState().loadAll(context);
				app.appState
				.settingsPrefs.edit()
						.putString("edit_template_id",
								app.appState.driverAccount.templateId).commit();
				notifyTemplateSaved();

			}
		} 
	}
	/**
	 * Results of the mode-data request are delivered through uiHandler.
	 */
	private void notifyTemplateSaved() {

		OrderModeUtils.requestModeData(context, app, uiHandler);
	}

	/**
	 * Uses the response's endAddress field as the template id for requestDetail.
	 */
	final void onTemplateDetail(ResultData result) {
		OrderState orderState = (OrderState) result.data;
		requestDetail(orderState.endAddress);

	}

	/**
	 * template_id is sent only when non-empty, while uid is always sent; PostCityTask runs the
	 * request on the thread pool.
	 */
	private void requestDetail(String templateId) {
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(templateId)){
			params.put("template_id", templateId);
		}
		params.put("uid", app.appState.driverAccount.uid);
		app.appState.threadPool.execute(new PostCityTask(this, params));
	}

}
