/*
 * Runs a fare-template editing screen. It loads the template whose id is stored under
 * "edit_template_id", either by cloning it from the app's price list or by requesting it from the
 * server. It lays out up to six timed start-price rows and the distance, waiting and commission
 * fields, which are edited through wheel pickers. onResume also requests the start prices used by
 * the four mode cards. save() checks the form, builds a pipe-separated string of rows and runs
 * SaveTemplateTask. Server replies reach onCoreMsg, which chains further update, edit and detail
 * tasks on app.appData.executor. The lock guards changes to editPrice's row list.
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

import com.gartetia.taxi.core.CoreListener;
import com.gartetia.taxi.core.CoreMessage;
import com.gartetia.taxi.core.djentity.CEDJDataBox;
import com.gartetia.taxi.core.djentity.CEDJPrice;
import com.gartetia.taxi.core.djentity.CEDJPriceInfo;
import com.gartetia.taxi.core.djentity.CEDJQibu;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.helper.ActivityTitleHelper;
import com.gallano.djdriver.helper.ModeHelper;
import com.gallano.djdriver.util.TimeUtil;
import com.gallano.djmb.R;
import com.bigkoo.pickerview.OptionsPickerView;
import com.cf.wheel.WheelItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The host activity must be a FragAct, since onCreate casts getActivity() to it and
 * refreshAfterSave calls its onEditFinished.
 */
public class ParamSetEditFragment extends Fragment implements View.OnClickListener, CoreListener {

	EditText time1Start, time1End;
	EditText time2Start, time2End;
	EditText time3Start, time3End;
	EditText time4Start, time4End;
	EditText time5Start, time5End;
	EditText time6Start, time6End;
	EditText price1Et, price2Et, price3Et, price4Et, price5Et, price6Et;
	View qibuLayout1, qibuLayout2, qibuLayout3, qibuLayout4, qibuLayout5,
			qibuLayout6;
	EditText qibuDisEt;
	EditText qibuChaoDisEt;
	EditText qibuChaoPriceEt;
	EditText waitTimeEt;
	EditText waitPriceEt;
	EditText yongjinEt;
	ProgressBar priceLoadingPb;
	ScrollView priceMainView;

	/**
	 * The wheel item lists are filled once in onCreate by initWheelData. Their labels start at 1,
	 * so a value v sits at picker index v - 1.
	 */
	ArrayList<WheelItem> distanceItems = new ArrayList<WheelItem>();
	ArrayList<WheelItem> priceItems = new ArrayList<WheelItem>();
	ArrayList<WheelItem> waitMinuteItems = new ArrayList<WheelItem>();
	/**
	 * Holds a single entry, minuteItems, which the time picker receives as its second column data
	 * alongside hourItems.
	 */
	private ArrayList<ArrayList<WheelItem>> timeItems = new ArrayList<ArrayList<WheelItem>>();
	ArrayList<WheelItem> minuteItems = new ArrayList<WheelItem>();
	ArrayList<WheelItem> commissionItems = new ArrayList<WheelItem>();
	ArrayList<WheelItem> hourItems = new ArrayList<WheelItem>();
	OptionsPickerView<WheelItem> distancePicker;
	OptionsPickerView<WheelItem> pricePicker;
	OptionsPickerView<WheelItem> commissionPicker;
	OptionsPickerView<WheelItem> waitMinutePicker;
	private final int typeOne = 1, typeTwo = 2, typeThree = 3;
	OptionsPickerView<WheelItem> timePicker;

	private TextView titleRightText;
	MainApp app;
	Context context;

	EditText modelNameEt;

	/**
	 * Index i of these three arrays is row i + 1 on screen and pairs with
	 * editPrice.mArrQibu.get(i).
	 */
	EditText[] timeStartEts = new EditText[6];
	EditText[] timeEndEts = new EditText[6];
	EditText[] priceEts = new EditText[6];
	View[] qibuLayouts = new View[6];
	View[] priceDividers = new View[6];

	/**
	 * Set by loadEditPrice from the clone of a list entry. addQibu, deleteQibu, save and the
	 * checks all read its mArrQibu row count.
	 */
	CEDJPrice editPrice = null;
	/**
	 * Monitor for addQibu and deleteQibu, so each size check and list change on editPrice.mArrQibu
	 * runs as one step.
	 */
	private Object lock = new Object();

	private View rootView;
	private FragAct activity;

	/**
	 * Read from the "add" preference (default true). It picks the duplicate-name rule in validate
	 * and the branch taken after a type 462 reply.
	 */
	boolean isAdd = false;
	ProgressDialog progressDialog;

	TextView time;
	TextView time2;
	TextView time3;
	TextView time4;

	/**
	 * 0 to 3, set by selectMode1 to selectMode4 to record which mode card is highlighted.
	 */
	int modeIndex = 0;

	private LinearLayout modeStyle;
	private TextView djxDefault;
	private TextView djxZdy;

	/**
	 * Layout params taken from the two cards as inflated. Swapping them between the four cards
	 * resizes the selected one.
	 */
	private LinearLayout.LayoutParams selectedParams;
	private LinearLayout.LayoutParams unselectedParams;
	private LinearLayout defaultLay;
	private LinearLayout default2Lay;
	private LinearLayout default3Lay;
	private LinearLayout default4Lay;
	private LinearLayout modeStyle2;

	/**
	 * Start prices parsed from the qibu reply by showQibuPrice. They stay 0 until a reply parses,
	 * and a failed parse keeps the earlier value.
	 */
	private int qibu1Price;
	private int qibu2Price;
	private int qibu3Price;
	private int qibu4Price;
	TextView mode1Price1;
	TextView mode1Price2;
	TextView mode1Price3;
	TextView mode1Price4;
	private TextView defaultText;
	TextView defaultText1;
	private TextView defaultText2;
	TextView defaultText3;
	private TextView defaultText4;
	TextView defaultText5;
	private TextView defaultText6;

	TextView modeBeizhu;

	private EditText modeName;
	/**
	 * The field the currently open picker belongs to. It is set in onClick, showTimeWheel and
	 * showPriceWheel before each picker is shown.
	 */
	EditText currentEdit;

	/**
	 * Result of the start-price request. requestQibuPrice clears it to null before starting a new
	 * request, and showQibuPrice reads it.
	 */
	CEDJPrice qibuPriceHolder;

	// Give the other classes of this package access to the private helpers.
	static void setTimeText(ParamSetEditFragment fragment, String time, EditText editText) {
		fragment.showTimeText(time, editText);
	}

	static void handleTemplateSaved(ParamSetEditFragment fragment, CoreMessage m) {
		fragment.onTemplateSaved(m);
	}

	/**
	 * context and activity are stored here, before any view exists, because initPickers in
	 * onViewCreated builds the pickers from context.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		activity = (FragAct) getActivity();
		initWheelData();

		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("请稍候...");
		progressDialog.setCancelable(true);

		modeIndex = 0;
	}

	/**
	 * Fills every wheel list from scratch. Each list is cleared first, so a second onCreate does
	 * not duplicate entries. Distance runs 1 to 20, price 1 to 120, commission 1 to 30 and wait
	 * minutes 1 to 60. Minutes run 0 to 59 and hours 0 to 23, so the time wheel's index equals the
	 * value.
	 */
	private void initWheelData() {
		distanceItems.clear();
		for (int i = 1; i < 21; i++) {
			distanceItems.add(new WheelItem(i + ""));
		}
		priceItems.clear();
		for (int i = 1; i < 121; i++) {
			priceItems.add(new WheelItem(i + ""));
		}
		commissionItems.clear();
		for (int i = 1; i < 31; i++) {
			commissionItems.add(new WheelItem(i + ""));
		}
		waitMinuteItems.clear();
		for (int i = 1; i < 61; i++) {
			waitMinuteItems.add(new WheelItem(i + ""));
		}
		timeItems.clear();
		minuteItems.clear();
		for (int i = 0; i < 60; i++) {
			minuteItems.add(new WheelItem(i + ""));
		}
		// The minute list is added only once, after timeItems is cleared, so timeItems always
		// holds exactly one list.
		timeItems.add(minuteItems);
		hourItems.clear();
		for (int i = 0; i < 24; i++) {
			hourItems.add(new WheelItem(i + ""));
		}
	}

	/**
	 * Looks up all views and gathers the six rows into arrays, so fillPrice, save and validate can
	 * loop by index. It then wires click listeners, builds the pickers and sets up the mode cards.
	 */
	@Override
	public void onViewCreated(View root, Bundle savedInstanceState) {
		super.onViewCreated(root, savedInstanceState);
		rootView = root;
		// The title's right-hand text is hidden, so saving is started through the R.id.save view.
		titleRightText = (TextView) root.findViewById(R.id.title_right_text);
		titleRightText.setVisibility(View.GONE);
		app = (MainApp) getActivity().getApplication();

		priceLoadingPb = (ProgressBar) root.findViewById(R.id.price_loading_pb);
		priceLoadingPb.setClickable(false);
		priceMainView = (ScrollView) root.findViewById(R.id.price_main_view);

		// 添加
		root.findViewById(R.id.save).setOnClickListener(this);

		modeName = (EditText) root.findViewById(R.id.mode_name);

		time1Start = (EditText) root.findViewById(R.id.time1_1);
		time1End = (EditText) root.findViewById(R.id.time1_2);

		time2Start = (EditText) root.findViewById(R.id.time2_1);
		time2End = (EditText) root.findViewById(R.id.time2_2);

		time3Start = (EditText) root.findViewById(R.id.time3_1);
		time3End = (EditText) root.findViewById(R.id.time3_2);

		time4Start = (EditText) root.findViewById(R.id.time4_1);
		time4End = (EditText) root.findViewById(R.id.time4_2);

		time5Start = (EditText) root.findViewById(R.id.time5_1);
		time5End = (EditText) root.findViewById(R.id.time5_2);

		time6Start = (EditText) root.findViewById(R.id.time6_1);
		time6End = (EditText) root.findViewById(R.id.time6_2);

		// These array slots must be filled before initPickers, which loops over all six entries to
		// attach listeners.
		timeStartEts[0] = time1Start;
		timeStartEts[1] = time2Start;
		timeStartEts[2] = time3Start;
		timeStartEts[3] = time4Start;
		timeStartEts[4] = time5Start;
		timeStartEts[5] = time6Start;

		timeEndEts[0] = time1End;
		timeEndEts[1] = time2End;
		timeEndEts[2] = time3End;
		timeEndEts[3] = time4End;
		timeEndEts[4] = time5End;
		timeEndEts[5] = time6End;

		price1Et = (EditText) root.findViewById(R.id.price1);
		price2Et = (EditText) root.findViewById(R.id.price2);
		price3Et = (EditText) root.findViewById(R.id.price3);
		price4Et = (EditText) root.findViewById(R.id.price4);
		price5Et = (EditText) root.findViewById(R.id.price5);
		price6Et = (EditText) root.findViewById(R.id.price6);
		priceEts[0] = price1Et;
		priceEts[1] = price2Et;
		priceEts[2] = price3Et;
		priceEts[3] = price4Et;
		priceEts[4] = price5Et;
		priceEts[5] = price6Et;

		qibuLayout1 = root.findViewById(R.id.linear1);
		qibuLayout2 = root.findViewById(R.id.linear2);
		qibuLayout3 = root.findViewById(R.id.linear3);
		qibuLayout4 = root.findViewById(R.id.linear4);
		qibuLayout5 = root.findViewById(R.id.linear5);
		qibuLayout6 = root.findViewById(R.id.linear6);
		qibuLayouts[0] = qibuLayout1;
		qibuLayouts[1] = qibuLayout2;
		qibuLayouts[2] = qibuLayout3;
		qibuLayouts[3] = qibuLayout4;
		qibuLayouts[4] = qibuLayout5;
		qibuLayouts[5] = qibuLayout6;

		priceDividers[0] = root.findViewById(R.id.price_divider1);
		priceDividers[1] = root.findViewById(R.id.price_divider2);
		priceDividers[2] = root.findViewById(R.id.price_divider3);
		priceDividers[3] = root.findViewById(R.id.price_divider4);
		priceDividers[4] = root.findViewById(R.id.price_divider5);
		priceDividers[5] = root.findViewById(R.id.price_divider6);

		root.findViewById(R.id.qb_item_add).setOnClickListener(this);
		root.findViewById(R.id.price_item_del_1).setOnClickListener(this);
		root.findViewById(R.id.price_item_del_2).setOnClickListener(this);
		root.findViewById(R.id.price_item_del_3).setOnClickListener(this);
		root.findViewById(R.id.price_item_del_4).setOnClickListener(this);
		root.findViewById(R.id.price_item_del_5).setOnClickListener(this);
		root.findViewById(R.id.price_item_del_6).setOnClickListener(this);

		qibuDisEt = (EditText) root.findViewById(R.id.qibu_dis);
		qibuChaoDisEt = (EditText) root.findViewById(R.id.qibu_chao_dis);
		qibuChaoPriceEt = (EditText) root.findViewById(R.id.qibu_chao_price);
		waitTimeEt = (EditText) root.findViewById(R.id.wait_time);
		waitPriceEt = (EditText) root.findViewById(R.id.wait_price);
		yongjinEt = (EditText) root.findViewById(R.id.yongjin);

		// Must come after qibuDisEt through yongjinEt are assigned, because initPickers sets their
		// click listeners.
		initPickers(root);

		modeStyle = (LinearLayout) root.findViewById(R.id.mode_style);
		defaultLay = (LinearLayout) root.findViewById(R.id.default_lay);
		defaultLay.setOnClickListener(this);
		default2Lay = (LinearLayout) root.findViewById(R.id.default2_lay);
		default2Lay.setOnClickListener(this);
		default3Lay = (LinearLayout) root.findViewById(R.id.default3_lay);
		default3Lay.setOnClickListener(this);
		default4Lay = (LinearLayout) root.findViewById(R.id.default4_lay);
		default4Lay.setOnClickListener(this);

		modeStyle2 = (LinearLayout) root.findViewById(R.id.mode_style2);

		mode1Price1 = (TextView) root.findViewById(R.id.mode1_price1);
		mode1Price2 = (TextView) root.findViewById(R.id.mode1_price2);
		mode1Price3 = (TextView) root.findViewById(R.id.mode1_price3);
		mode1Price4 = (TextView) root.findViewById(R.id.mode1_price4);

		defaultText = (TextView) root.findViewById(R.id.default_text);
		defaultText1 = (TextView) root.findViewById(R.id.default_text1);
		defaultText2 = (TextView) root.findViewById(R.id.default_text2);
		defaultText3 = (TextView) root.findViewById(R.id.default_text3);
		defaultText4 = (TextView) root.findViewById(R.id.default_text4);
		defaultText5 = (TextView) root.findViewById(R.id.default_text5);
		defaultText6 = (TextView) root.findViewById(R.id.default_text6);

		modelNameEt = (EditText) root.findViewById(R.id.model_name_et);

		defaultText6 = (TextView) root.findViewById(R.id.default_text6);
		defaultText6 = (TextView) root.findViewById(R.id.default_text6);

		time2 = (TextView) root.findViewById(R.id.time2);
		time = (TextView) root.findViewById(R.id.time);
		time3 = (TextView) root.findViewById(R.id.time3);
		time4 = (TextView) root.findViewById(R.id.time4);

		modeBeizhu = (TextView) root.findViewById(R.id.mode_beizhu);

		root.findViewById(R.id.back);

		timeLay = (LinearLayout) root.findViewById(R.id.time_lay);
		timeLay2 = (LinearLayout) root.findViewById(R.id.time_lay2);
		timeLay3 = (LinearLayout) root.findViewById(R.id.time_lay3);
		timeLay4 = (LinearLayout) root.findViewById(R.id.time_lay4);

		djxDefault = (TextView) root.findViewById(R.id.djx_default);
		djxZdy = (TextView) root.findViewById(R.id.djx_zdy);
		// Reads the params that defaultLay and default2Lay have at this point, so it must run
		// before any selectMode call swaps them.
		initLayoutParams();
		// When djxText is present, both labels show the same text; when it is empty or null, both
		// are hidden.
		if (!TextUtils.isEmpty(app.getAppData().djxText)) {
			djxDefault.setText(app.getAppData().djxText);
			djxZdy.setText(app.getAppData().djxText);
		} else {
			djxDefault.setVisibility(View.GONE);
			djxZdy.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the five pickers from the wheel lists filled in onCreate. Each picker gets its own
	 * listener object holding this fragment. It then routes clicks on every editable field to
	 * onClick.
	 */
	private void initPickers(View root) {
		distancePicker = new OptionsPickerView<WheelItem>(context);
		distancePicker.a(distanceItems);
		distancePicker.a("选择公里数");
		distancePicker.a(true);
		distancePicker.a(new DistanceSelectListener(this));

		pricePicker = new OptionsPickerView<WheelItem>(context);
		pricePicker.a(priceItems);
		pricePicker.a("选择金额");
		pricePicker.a(true);
		pricePicker.a(new PriceSelectListener(this));

		commissionPicker = new OptionsPickerView<WheelItem>(context);
		commissionPicker.a(commissionItems);
		commissionPicker.a("佣金比例");
		commissionPicker.a(true);
		commissionPicker.a(new CommissionSelectListener(this));

		waitMinutePicker = new OptionsPickerView<WheelItem>(context);
		waitMinutePicker.a(waitMinuteItems);
		waitMinutePicker.a("选择分钟数");
		waitMinutePicker.a(true);
		waitMinutePicker.a(new WaitMinuteSelectListener(this));

		timePicker = new OptionsPickerView<WheelItem>(context);
		timePicker.a(hourItems, timeItems, false);
		timePicker.a("时", "分");
		timePicker.a("选择时间");
		timePicker.a(true);
		timePicker.a(new TimeSelectListener(this));

		qibuDisEt.setOnClickListener(this);
		qibuChaoDisEt.setOnClickListener(this);
		qibuChaoPriceEt.setOnClickListener(this);
		waitTimeEt.setOnClickListener(this);
		waitPriceEt.setOnClickListener(this);
		yongjinEt.setOnClickListener(this);

		// Loops over all six rows, hidden or not, so a row made visible later by addQibu already
		// responds to clicks.
		for (int i = 0; i < 6; i++) {
			priceEts[i].setOnClickListener(this);
			timeStartEts[i].setOnClickListener(this);
			timeEndEts[i].setOnClickListener(this);
		}
	}

	/**
	 * Normalises a time string through minutes. For example, if TimeUtil.toMinutes returns 125,
	 * the text becomes TimeUtil.format(2, 5). It also resets the field's colour from the red that
	 * checkGap may have set.
	 */
	private void showTimeText(String time, EditText editText) {
		int minute = TimeUtil.toMinutes(time);
		editText.setText(TimeUtil.format(minute / 60, minute % 60));
		editText.setTextColor(context.getResources().getColor(
				R.color.param_set_text_color));
	}

	/**
	 * Both requests run on every resume, so returning to the screen reloads the start prices and
	 * the edited template.
	 */
	@Override
	public void onResume() {
		super.onResume();
		ActivityTitleHelper.initTitle(getActivity(), rootView, "收费设置", 101);

		requestQibuPrice();
		loadEditPrice();
	}

	/**
	 * Highlights the card whose modeType string equals the edited template's modeType; any other
	 * value selects mode 4. When qibu1Price is still 0, no card is selected.
	 */
	final void selectModeOfPrice() {
		if (qibu1Price > 0) {
			if (unusedDataBox.modeType[0].equals(editPrice.prices.modeType)) {
				selectMode1();
			} else if (unusedDataBox.modeType[1].equals(editPrice.prices.modeType)) {
				selectMode2();
			} else if (unusedDataBox.modeType[2].equals(editPrice.prices.modeType)) {
				selectMode3();
			} else {
				selectMode4();
			}
		}
	}

	/**
	 * Shows the progress dialog and clears the previous result before the task runs on the shared
	 * executor, passing the user token as "uid".
	 */
	private void requestQibuPrice() {
		progressDialog.show();
		qibuPriceHolder = null;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", app.getAppData().userInfo.mToken);

		QibuPriceCallback mJavaCallback = new QibuPriceCallback(this);
		app.appData.executor.execute(new QibuPriceTask(this, mJavaCallback, params));
	}

	/**
	 * Expects qibuPriceHolder to be set. Up to four entries fill time, time2, time3 and time4 and
	 * parse into qibu1Price to qibu4Price. Entries past the fourth are ignored. For example, two
	 * entries fill time and time2 and hide timeLay3 and timeLay4. With an empty list, nothing
	 * changes.
	 */
	final void showQibuPrice() {
		if (qibuPriceHolder.mArrQibu.size() > 0) {
			if (qibuPriceHolder.mArrQibu.size() == 1) {
				time.setText(qibuPriceHolder.mArrQibu.get(0).mQbTime);
				try {
					qibu1Price = Integer.parseInt(qibuPriceHolder.mArrQibu
							.get(0).mQbPrice);
				} catch (Exception e) {
					e.printStackTrace();
				}
				timeLay2.setVisibility(View.GONE);
				timeLay3.setVisibility(View.GONE);
				timeLay4.setVisibility(View.GONE);
			} else if (qibuPriceHolder.mArrQibu.size() == 2) {
				time.setText(qibuPriceHolder.mArrQibu.get(0).mQbTime);
				try {
					qibu1Price = Integer.parseInt(qibuPriceHolder.mArrQibu
							.get(0).mQbPrice);
				} catch (Exception e) {
					e.printStackTrace();
				}
				time2.setText(qibuPriceHolder.mArrQibu.get(1).mQbTime);
				try {
					qibu2Price = Integer.parseInt(qibuPriceHolder.mArrQibu
							.get(1).mQbPrice);
				} catch (Exception e) {
					e.printStackTrace();
				}
				timeLay3.setVisibility(View.GONE);
				timeLay4.setVisibility(View.GONE);
			} else if (qibuPriceHolder.mArrQibu.size() == 3) {
				time.setText(qibuPriceHolder.mArrQibu.get(0).mQbTime);
				try {
					qibu1Price = Integer.parseInt(qibuPriceHolder.mArrQibu
							.get(0).mQbPrice);
				} catch (Exception e) {
					e.printStackTrace();
				}
				time2.setText(qibuPriceHolder.mArrQibu.get(1).mQbTime);
				try {
					qibu2Price = Integer.parseInt(qibuPriceHolder.mArrQibu
							.get(1).mQbPrice);
				} catch (Exception e) {
					e.printStackTrace();
				}
				time3.setText(qibuPriceHolder.mArrQibu.get(2).mQbTime);
				try {
					qibu3Price = Integer.parseInt(qibuPriceHolder.mArrQibu
							.get(2).mQbPrice);
				} catch (Exception e) {
					e.printStackTrace();
				}
				timeLay4.setVisibility(View.GONE);
			} else {
				time.setText(qibuPriceHolder.mArrQibu.get(0).mQbTime);
				try {
					qibu1Price = Integer.parseInt(qibuPriceHolder.mArrQibu
							.get(0).mQbPrice);
				} catch (Exception e) {
					e.printStackTrace();
				}
				time2.setText(qibuPriceHolder.mArrQibu.get(1).mQbTime);
				try {
					qibu2Price = Integer.parseInt(qibuPriceHolder.mArrQibu
							.get(1).mQbPrice);
				} catch (Exception e) {
					e.printStackTrace();
				}
				time3.setText(qibuPriceHolder.mArrQibu.get(2).mQbTime);
				try {
					qibu3Price = Integer.parseInt(qibuPriceHolder.mArrQibu
							.get(2).mQbPrice);
				} catch (Exception e) {
					e.printStackTrace();
				}
				time4.setText(qibuPriceHolder.mArrQibu.get(3).mQbTime);
				try {
					qibu4Price = Integer.parseInt(qibuPriceHolder.mArrQibu
							.get(3).mQbPrice);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Both params objects are shared by several cards after swapping, so one instance sizes every
	 * unselected card.
	 */
	private void initLayoutParams() {
		selectedParams = (LinearLayout.LayoutParams) defaultLay
				.getLayoutParams();
		unselectedParams = (LinearLayout.LayoutParams) default2Lay
				.getLayoutParams();

	}

	/**
	 * Reads the template id (default "") and add flag from preferences, then searches the cached
	 * price list. A match is cloned and shown at once. Otherwise the loading bar appears and
	 * EditPriceTask fetches the data. For a new template, the empty default id usually finds no
	 * entry and takes the request branch.
	 */
	final void loadEditPrice() {
		progressDialog.show();
		editTemplateId = app.appData.sp.getString("edit_template_id", "");
		isAdd = app.appData.sp.getBoolean("add", true);
		CEDJPrice theprice = null;
		for (CEDJPrice price : app.appData.priceList) {
			if (price.prices.templateId.equals(editTemplateId)) {
				theprice = price;
				break;
			}
		}
		if (theprice != null) {
			// All row edits that follow go through editPrice, the clone() result, not through the
			// list entry found above.
			editPrice = (CEDJPrice) theprice.clone();
			modeName.setText(editPrice.prices.name);
			modelNameEt.setText(editPrice.prices.name);
			fillPrice(editPrice);
			selectModeOfPrice();
		} else {
			// fillPrice hides this bar again once data is displayed.
			priceLoadingPb.setVisibility(View.VISIBLE);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", app.getAppData().userInfo.mToken);

			EditPriceCallback mJavaCallback = new EditPriceCallback(this);
			app.appData.executor.execute(new EditPriceTask(this, mJavaCallback, params));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * With a null price, only the loading bar and main view change. Otherwise, rows 0 to size-1
	 * are shown and filled and the rest are hidden and cleared, so every one of the six rows is
	 * rewritten each time.
	 */
	public void fillPrice(CEDJPrice price) {
		priceLoadingPb.setVisibility(View.GONE);
		priceMainView.setVisibility(View.VISIBLE);
		if (price != null) {
			for (int i = 0; i < 6; i++) {
				if (i < price.mArrQibu.size()) {
					qibuLayouts[i].setVisibility(View.VISIBLE);
					CEDJQibu qbItem = price.mArrQibu.get(i);

					// A time "A-B" gives start A and end B. Without a "-", both fields are
					// cleared.
					String[] toStartEnd = qbItem.mQbTime.split("-");
					if (toStartEnd.length > 1) {
						timeStartEts[i].setText(toStartEnd[0]);
						timeEndEts[i].setText(toStartEnd[1]);
					} else {
						timeStartEts[i].setText("");
						timeEndEts[i].setText("");
					}
					// The "元" suffix is dropped so showPriceWheel can parse the bare number.
					priceEts[i].setText(qbItem.mQbPrice.replace("元", ""));
					priceDividers[i].setVisibility(View.VISIBLE);
				} else {
					qibuLayouts[i].setVisibility(View.GONE);
					timeStartEts[i].setText("");
					timeEndEts[i].setText("");
					priceEts[i].setText("");
					priceDividers[i].setVisibility(View.GONE);
				}
			}

			CEDJPriceInfo price_info = price.prices;

			// These fields keep their unit suffix, which onClick strips again before parsing.
			// yongjinEt gets no suffix, so its click parses the text directly.
			qibuDisEt.setText(price_info.qibuDis + "公里");
			qibuChaoDisEt.setText(price_info.qibuChaoDis + "公里");
			qibuChaoPriceEt.setText(price_info.qibuChaoPrice + "元");
			waitTimeEt.setText(price_info.waitTime + "分钟");
			waitPriceEt.setText(price_info.waitPrice + "元");
			yongjinEt.setText(price_info.yongjin + "");
		}
	}

	/**
	 * Row fields open the price or time wheel. The add and delete views change the row list, and
	 * the other fields open their picker set to the current value. The four card layouts select a
	 * mode, and save validates and uploads.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.price1:
			showPriceWheel(price1Et);
			break;
		case R.id.price2:
			showPriceWheel(price2Et);
			break;
		case R.id.price3:
			showPriceWheel(price3Et);
			break;
		case R.id.price4:
			showPriceWheel(price4Et);
			break;
		case R.id.qb_item_add: {
			addQibu();
			break;
		}
		case R.id.time1_1:
			showTimeWheel(time1Start);
			break;
		case R.id.time1_2:
			showTimeWheel(time1End);
			break;
		case R.id.price_item_del_1:
			deleteQibu(1);
			break;
		case R.id.time2_1:
			showTimeWheel(time2Start);
			break;
		case R.id.time2_2:
			showTimeWheel(time2End);
			break;
		case R.id.price_item_del_2:
			deleteQibu(2);
			break;
		case R.id.time3_1:
			showTimeWheel(time3Start);
			break;
		case R.id.time3_2:
			showTimeWheel(time3End);
			break;
		case R.id.price_item_del_3:
			deleteQibu(3);
			break;
		case R.id.time4_1:
			showTimeWheel(time4Start);
			break;
		case R.id.time4_2:
			showTimeWheel(time4End);
			break;
		case R.id.price_item_del_4:
			deleteQibu(4);
			break;
		case R.id.time5_1:
			showTimeWheel(time5Start);
			break;
		case R.id.time5_2:
			showTimeWheel(time5End);
			break;
		case R.id.price5:
			showPriceWheel(price5Et);
			break;
		case R.id.price_item_del_5:
			deleteQibu(5);
			break;
		case R.id.time6_1:
			showTimeWheel(time6Start);
			break;
		case R.id.time6_2:
			showTimeWheel(time6End);
			break;
		case R.id.price6:
			showPriceWheel(price6Et);
			break;
		case R.id.price_item_del_6:
			deleteQibu(6);
			break;
		// These cases expect the field to hold a number followed by its unit, as fillPrice writes
		// it. For example, "5公里" becomes "5" and then picker index 4.
		case R.id.qibu_dis:
			currentEdit = qibuDisEt;
			// qibuDisEt and qibuChaoDisEt share distancePicker. qibuChaoPriceEt and waitPriceEt
			// share pricePicker with the row price fields. currentEdit tells which field opened
			// the picker.
			distancePicker.a(Integer.valueOf(
					currentEdit.getText().toString().replaceAll("公里", "")) - 1);
			distancePicker.d();
			break;
		case R.id.qibu_chao_dis:
			currentEdit = qibuChaoDisEt;
			distancePicker.a(Integer.valueOf(
					currentEdit.getText().toString().replaceAll("公里", "")) - 1);
			distancePicker.d();
			break;
		case R.id.qibu_chao_price:
			currentEdit = qibuChaoPriceEt;
			pricePicker.a(Integer.valueOf(
					currentEdit.getText().toString().replaceAll("元", "")) - 1);
			pricePicker.d();
			break;
		case R.id.wait_time:
			currentEdit = waitTimeEt;
			waitMinutePicker.a(Integer.valueOf(
					currentEdit.getText().toString().replaceAll("分钟", "")) - 1);
			waitMinutePicker.d();
			break;
		case R.id.wait_price:
			currentEdit = waitPriceEt;
			pricePicker.a(Integer.valueOf(
					currentEdit.getText().toString().replaceAll("元", "")) - 1);
			pricePicker.d();
			break;
		// Both ids lead to save(). titleRightText is hidden in onViewCreated and gets no listener
		// there.
		case R.id.save:
		case R.id.title_right_text:
			save();
			break;
		case R.id.default_lay:
			selectMode1();
			break;

		case R.id.default2_lay:
			selectMode2();
			break;

		case R.id.default3_lay:
			selectMode3();
			break;

		case R.id.default4_lay:
			selectMode4();
			break;

		// The commission text holds only a number, so it is parsed without stripping a unit. For
		// example, "12" becomes index 11.
		case R.id.yongjin:
			currentEdit = yongjinEt;
			commissionPicker.a(Integer.valueOf(currentEdit.getText().toString()) - 1);
			commissionPicker.d();
			break;

		default:
			break;
		}
	}

	/**
	 * Highlights the first card and dims the others, then shows each start price plus modeType[0].
	 * For example, with qibu1Price 38 and modeType[0] "10", mode1Price1 shows "48元".
	 */
	private void selectMode1() {
		modeIndex = 0;
		modeStyle.setVisibility(View.VISIBLE);
		modeStyle2.setVisibility(View.GONE);
		defaultLay.setBackgroundResource(R.drawable.dianji);
		defaultText.setTextColor(Color.parseColor("#70FFFFFF"));
		defaultText.setTextSize(11);
		defaultText1.setTextColor(Color.parseColor("#FFFFFF"));
		default2Lay.setBackgroundResource(R.drawable.weidianji);
		defaultText2.setTextColor(Color.parseColor("#60666666"));
		defaultText2.setTextSize(15);
		defaultText3.setTextColor(Color.parseColor("#60666666"));
		default3Lay.setBackgroundResource(R.drawable.weidianji);
		defaultText4.setTextColor(Color.parseColor("#60666666"));
		defaultText4.setTextSize(15);
		defaultText5.setTextColor(Color.parseColor("#60666666"));
		default4Lay.setBackgroundResource(R.drawable.weidianji);
		defaultText6.setTextColor(Color.parseColor("#60666666"));

		// Integer.parseInt needs unusedDataBox.modeType[0] to be a numeric string. selectMode2 and
		// selectMode3 repeat this with entries 1 and 2.
		mode1Price1.setText((qibu1Price + Integer
				.parseInt(unusedDataBox.modeType[0])) + "元");
		mode1Price2.setText((qibu2Price + Integer
				.parseInt(unusedDataBox.modeType[0])) + "元");
		mode1Price3.setText((qibu3Price + Integer
				.parseInt(unusedDataBox.modeType[0])) + "元");
		mode1Price4.setText((qibu4Price + Integer
				.parseInt(unusedDataBox.modeType[0])) + "元");

		defaultLay.setLayoutParams(selectedParams);
		default2Lay.setLayoutParams(unselectedParams);
		default3Lay.setLayoutParams(unselectedParams);
		default4Lay.setLayoutParams(unselectedParams);
	}

	private void selectMode2() {
		modeIndex = 1;
		modeStyle.setVisibility(View.VISIBLE);
		modeStyle2.setVisibility(View.GONE);
		defaultLay.setBackgroundResource(R.drawable.weidianji);
		defaultText.setTextColor(Color.parseColor("#60666666"));
		defaultText.setTextSize(15);
		defaultText1.setTextColor(Color.parseColor("#60666666"));
		default2Lay.setBackgroundResource(R.drawable.dianji);
		defaultText2.setTextColor(Color.parseColor("#70FFFFFF"));
		defaultText2.setTextSize(11);
		defaultText3.setTextColor(Color.parseColor("#FFFFFF"));
		default3Lay.setBackgroundResource(R.drawable.weidianji);
		defaultText4.setTextColor(Color.parseColor("#60666666"));
		defaultText4.setTextSize(15);
		defaultText5.setTextColor(Color.parseColor("#60666666"));
		default4Lay.setBackgroundResource(R.drawable.weidianji);
		defaultText6.setTextColor(Color.parseColor("#60666666"));
		mode1Price1.setText((qibu1Price + Integer
				.parseInt(unusedDataBox.modeType[1])) + "元");
		mode1Price2.setText((qibu2Price + Integer
				.parseInt(unusedDataBox.modeType[1])) + "元");
		mode1Price3.setText((qibu3Price + Integer
				.parseInt(unusedDataBox.modeType[1])) + "元");
		mode1Price4.setText((qibu4Price + Integer
				.parseInt(unusedDataBox.modeType[1])) + "元");
		defaultLay.setLayoutParams(unselectedParams);
		default2Lay.setLayoutParams(selectedParams);
		default3Lay.setLayoutParams(unselectedParams);
		default4Lay.setLayoutParams(unselectedParams);
	}

	private void selectMode3() {
		modeIndex = 2;
		modeStyle.setVisibility(View.VISIBLE);
		modeStyle2.setVisibility(View.GONE);
		defaultLay.setBackgroundResource(R.drawable.weidianji);
		defaultText.setTextColor(Color.parseColor("#60666666"));
		defaultText.setTextSize(15);
		defaultText1.setTextColor(Color.parseColor("#60666666"));
		default2Lay.setBackgroundResource(R.drawable.weidianji);
		defaultText2.setTextColor(Color.parseColor("#60666666"));
		defaultText2.setTextSize(15);
		defaultText3.setTextColor(Color.parseColor("#60666666"));
		default3Lay.setBackgroundResource(R.drawable.dianji);
		defaultText4.setTextColor(Color.parseColor("#70FFFFFF"));
		defaultText4.setTextSize(11);
		defaultText5.setTextColor(Color.parseColor("#FFFFFF"));
		default4Lay.setBackgroundResource(R.drawable.weidianji);
		defaultText6.setTextColor(Color.parseColor("#60666666"));
		mode1Price1.setText((qibu1Price + Integer
				.parseInt(unusedDataBox.modeType[2])) + "元");
		mode1Price2.setText((qibu2Price + Integer
				.parseInt(unusedDataBox.modeType[2])) + "元");
		mode1Price3.setText((qibu3Price + Integer
				.parseInt(unusedDataBox.modeType[2])) + "元");
		mode1Price4.setText((qibu4Price + Integer
				.parseInt(unusedDataBox.modeType[2])) + "元");
		defaultLay.setLayoutParams(unselectedParams);
		default2Lay.setLayoutParams(unselectedParams);
		default3Lay.setLayoutParams(selectedParams);
		default4Lay.setLayoutParams(unselectedParams);
	}

	/**
	 * Unlike the other three modes, this one hides modeStyle and shows modeStyle2, and it leaves
	 * the price labels unchanged.
	 */
	final void selectMode4() {
		modeIndex = 3;
		modeStyle.setVisibility(View.GONE);
		modeStyle2.setVisibility(View.VISIBLE);
		defaultLay.setBackgroundResource(R.drawable.weidianji);
		defaultText.setTextColor(Color.parseColor("#60666666"));
		defaultText.setTextSize(15);
		defaultText1.setTextColor(Color.parseColor("#60666666"));
		default2Lay.setBackgroundResource(R.drawable.weidianji);
		defaultText2.setTextColor(Color.parseColor("#60666666"));
		defaultText2.setTextSize(15);
		defaultText3.setTextColor(Color.parseColor("#60666666"));
		default3Lay.setBackgroundResource(R.drawable.weidianji);
		defaultText4.setTextColor(Color.parseColor("#60666666"));
		defaultText4.setTextSize(15);
		defaultText5.setTextColor(Color.parseColor("#60666666"));
		default4Lay.setBackgroundResource(R.drawable.dianji);
		defaultText6.setTextColor(Color.parseColor("#FFFFFF"));
		defaultLay.setLayoutParams(unselectedParams);
		default2Lay.setLayoutParams(unselectedParams);
		default3Lay.setLayoutParams(unselectedParams);
		default4Lay.setLayoutParams(selectedParams);
	}

	/**
	 * Opens the time wheel at the field's current time. If TimeUtil.parseMinutes throws, for
	 * example on an empty field, the wheel starts at 0:00. A parsed 570 opens it at hour 9, minute
	 * 30.
	 */
	private void showTimeWheel(EditText timeEt) {
		int hour = 0, minute = 0;
		currentEdit = timeEt;
		String timeStr = currentEdit.getText().toString();
		try {
			int time = TimeUtil.parseMinutes(timeStr);
			hour = time / 60;
			minute = time % 60;
		} catch (Exception e) {
		}
		timePicker.a(hour, minute);
		timePicker.d();
	}

	/**
	 * Opens the price wheel at the current amount. An empty field, or one that fails to parse,
	 * starts at index 0. "15" starts at index 14.
	 */
	private void showPriceWheel(EditText priceEt) {
		currentEdit = priceEt;
		String priceText = currentEdit.getText().toString();
		int index = 0;
		if (!TextUtils.isEmpty(priceText)) {
			try {
				index = Integer.valueOf(priceText) - 1;
			} catch (Exception e) {
			}
		}
		pricePicker.a(index);
		pricePicker.d();
	}

	/**
	 * The cap of six matches the six row views. A new empty CEDJQibu is appended and fillPrice
	 * reveals the next row.
	 */
	private void addQibu() {
		synchronized (lock) {
			if (editPrice.mArrQibu.size() == 6) {
				Toast.makeText(context, "不能再加了", Toast.LENGTH_SHORT).show();
			} else {
				editPrice.mArrQibu.add(new CEDJQibu());
				fillPrice(editPrice);
			}
		}
	}

	/**
	 * index is the 1-based row number from the delete button. At least one row is always kept. The
	 * removal runs only if that row exists.
	 */
	private void deleteQibu(int index) {
		synchronized (lock) {
			if (editPrice.mArrQibu.size() == 1) {
				Toast.makeText(context, "不能再删了", Toast.LENGTH_SHORT).show();
			} else {
				if (editPrice.mArrQibu.size() >= index) {
					editPrice.mArrQibu.remove(index - 1);
				}

				// checkGap may have coloured the previous row's end field red. Once the deleted
				// row is gone, that field gets its normal colour back.
				if (index > 1) {
					timeEndEts[index - 2].setTextColor(context.getResources()
							.getColor(R.color.param_set_text_color));
				}
				// The check uses the size after removal. For example, deleting row 2 of 3 leaves 2
				// rows, so 2 == 2 and the first row's start field colour is reset.
				if (index == editPrice.mArrQibu.size()) {
					timeStartEts[0].setTextColor(context.getResources()
							.getColor(R.color.param_set_text_color));
				}

				fillPrice(editPrice);
			}
		}
	}

	/**
	 * Runs only after validate passes. Each filled row adds "start-end,price|", and the last "|"
	 * is cut off. For example, rows S1-E1 at 20 and S2-E2 at 30 give "S1-E1,20|S2-E2,30". At least
	 * one row must be appended for the substring call.
	 */
	private void save() {
		if (validate()) {
			progressDialog.show();
			String priceUpload = "";
			for (int i = 0; i < editPrice.mArrQibu.size(); i++) {
				if (!TextUtils.isEmpty(timeStartEts[i].getText().toString())
						&& !TextUtils.isEmpty(timeEndEts[i].getText()
								.toString())
						&& !TextUtils.isEmpty(priceEts[i].getText().toString())) {
					priceUpload += timeStartEts[i].getText().toString()
							+ "-" + timeEndEts[i].getText().toString();
					priceUpload += ","
							+ priceEts[i].getText().toString() + "|";

				}

			}
			// validate has already required every row to be filled, and deleteQibu keeps at least
			// one row, so the string ends with "|" here.
			priceUpload = priceUpload.substring(0,
					priceUpload.length() - 1);

			app.appData.executor.execute(new SaveTemplateTask(this, priceUpload));
		}
	}

	/**
	 * Returns false after showing a toast at the first failed check. The order is: name present,
	 * name not used by another template, fixed fields present, every row filled, neighbouring
	 * times matching, and the rows covering the whole day.
	 */
	private boolean validate() {
		if (TextUtils.isEmpty(modelNameEt.getText().toString())) {
			showInvalidInput();
		} else {
			// In add mode, a matching name counts unless it is the last list entry. With three
			// templates, a match at index 2 is allowed and one at index 0 is rejected. In edit
			// mode, a match counts only when it belongs to a different templateId.
			boolean sameName = false;
			if (app.appData.priceList.size() > 0) {
				for (int i = 0; i < app.appData.priceList.size(); i++) {
					if (modelNameEt.getText().toString().trim()
							.equals(app.appData.priceList.get(i).prices.name)) {
						if (isAdd) {
							if (i != app.appData.priceList.size() - 1) {
								sameName = true;
							}
						} else {
							if (!app.appData.priceList.get(i).prices.templateId
									.equals(editTemplateId)) {
								sameName = true;
							}
						}
					}
				}
			}
			if (sameName) {
				Toast.makeText(context, "模版名字不能相同", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(qibuDisEt.getText().toString())) {
				showInvalidInput();
			} else if (TextUtils.isEmpty(qibuChaoDisEt.getText().toString())) {
				showInvalidInput();
			} else if (TextUtils.isEmpty(qibuChaoPriceEt.getText().toString())) {
				showInvalidInput();
			} else if (TextUtils.isEmpty(waitTimeEt.getText().toString())) {
				showInvalidInput();
			} else if (TextUtils.isEmpty(yongjinEt.getText().toString())) {
				showInvalidInput();
			} else if (TextUtils.isEmpty(waitPriceEt.getText().toString())) {
				showInvalidInput();
			} else {
				boolean validated = true;

				// Returns on the first row with an empty start, end or price field, so later rows
				// are not checked.
				for (int i = 0; i < editPrice.mArrQibu.size(); i++) {
					if (TextUtils.isEmpty(timeStartEts[i].getText().toString())
							|| TextUtils.isEmpty(timeEndEts[i].getText()
									.toString())
							|| TextUtils.isEmpty(priceEts[i].getText()
									.toString())) {
						validated = false;
					}
					if (!validated) {
						Toast.makeText(context, "您的信息没有填写完整", Toast.LENGTH_SHORT)
								.show();
						return false;
					}
				}

				// checkGaps colours every mismatched pair red before this toast, so all bad
				// boundaries are marked at once.
				if (!checkGaps()) {
					Toast.makeText(
							context,
							"前一个时间区间的结束时间和后一个时间区间的开始时间不吻合",
							Toast.LENGTH_SHORT).show();
					return false;
				}
				// Runs only after every boundary matches, so ModeHelper.coversFullDay sees a chain
				// of touching ranges.
				if (!ModeHelper.coversFullDay(timeStartEts, timeEndEts)) {
					Toast.makeText(context, "时间区间没有覆盖全天24小时",
							Toast.LENGTH_SHORT).show();
					return false;
				}

				return true;
			}
		}
		return false;
	}

	/**
	 * 验证时间区间的合法性
	 */
	private boolean checkGaps() {
		boolean ret = true;
		for (int i = 0; i < editPrice.mArrQibu.size(); i++) {
			// Pairs each end with the next row's start and wraps the last row to the first. With 3
			// rows, the pairs are (end1,start2), (end2,start3) and (end3,start1); one row pairs
			// with itself. The loop does not stop early, so every mismatch is coloured.
			boolean valid = checkGap(timeEndEts[i],
					timeStartEts[(i + 1) % editPrice.mArrQibu.size()]);
			if (!valid)
				ret = false;
		}
		return ret;
	}

	/**
	 * Returns true when both fields are empty or the start field et2 is empty. Otherwise it asks
	 * TimeUtil.timeMatches, and on a mismatch it colours both fields red.
	 */
	private boolean checkGap(EditText et1, EditText et2) {
		boolean ret = true;
		if (!TextUtils.isEmpty(et1.getText().toString())
				|| !TextUtils.isEmpty(et2.getText().toString())) {
			if (!TextUtils.isEmpty(et2.getText().toString())) {
				if (!TimeUtil.timeMatches(et1.getText().toString(), et2.getText()
						.toString())) {
					et1.setTextColor(context.getResources().getColor(R.color.red));
					et2.setTextColor(context.getResources().getColor(R.color.red));
					ret = false;
				}
			}
		}
		return ret;
	}

	private void showInvalidInput() {
		Toast.makeText(context, "输入不合法", Toast.LENGTH_SHORT).show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.fram_set_edit, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Routes server replies by type. A failed 453 or 462 reply sends what = 2, with the reply
	 * text, to handler. The other branches start follow-up tasks on the executor.
	 */
	@Override
	public void onCoreMsg(CoreMessage m) {
		Message message = new Message();
		// After a successful 453 reply, the template to update is box.template_id when the user's
		// current template is the one being edited. Otherwise it is the user's existing
		// template_id.
		if (m.type == 453) {
			if (m.code == 200) {
				CEDJDataBox box = (CEDJDataBox) m.data;

				String status = app.appData.userInfo.template_id;
				String template = status.equals(editTemplateId) ? box.template_id
						: status;
				requestUpdateTemplate(template, app.getAppData().userInfo.mToken);
			} else {
				message.what = 2;
				message.obj = m.msg;
				handler.sendMessage(message);
			}
		} else if (m.type == 462) {
			if (m.code == 200) {
				CEDJDataBox box = (CEDJDataBox) m.data;
				app.getAppData().userInfo.template_id = box.mUser.template_id;
				app.getAppData().saveUserInfo(app.getApplicationContext());
				if (!isAdd) {
					requestEditTemplate(editTemplateId, app.appData.userInfo.mToken);
				} else {
					refreshAfterSave(m);

				}

			} else {
				message.what = 2;
				message.obj = m.msg;
				handler.sendMessage(message);
			}

		} else if (m.type == 470) {

			refreshAfterSave(m);
		}

	}

	/**
	 * SaveDoneRunnable is posted to the UI thread, while onEditFinished is called directly on
	 * whatever thread delivered the reply.
	 */
	private void refreshAfterSave(final CoreMessage m) {
		activity.runOnUiThread(new SaveDoneRunnable(this));
		activity.onEditFinished();
	}

	/**
	 * Sends the template id and user token to EditTemplateTask on the shared executor.
	 */
	private void requestEditTemplate(String template_id, String token) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("template_id", template_id);
		params.put("uid", token);
		app.appData.executor.execute(new EditTemplateTask(this, params));
	}

	private void requestUpdateTemplate(String template_id, String token) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("template_id", template_id);
		params.put("uid", token);
		app.appData.executor.execute(new UpdateTemplateTask(this, params));
	}

	/**
	 * Acts only on code 200 with a non-null mUser. The new template id is written to user info and
	 * to "edit_template_id", so the next loadEditPrice looks up that template. The modes are then
	 * reloaded.
	 */
	private void onTemplateSaved(final CoreMessage m) {
		Message message = new Message();
		if (m.code == 200) {
			CEDJDataBox box = (CEDJDataBox) m.data;
			if (box.mUser != null) {
				app.getAppData().userInfo.template_id = box.mUser.template_id;
				app.getAppData().saveUserInfo(context);
				app.appData.sp.edit().putString("edit_template_id",
						app.appData.userInfo.template_id).commit();
				refreshModes();
			}
		}
	}

	/**
	 * Hands context, app and this fragment's handler to ModeHelper.loadModes, so its results go
	 * back through handler.
	 */
	private void refreshModes() {
		ModeHelper.loadModes(context, app, handler);
	}

	/**
	 * Both objects receive this fragment, and the other classes of this package reach it through
	 * the package-level members.
	 */
	Handler handler = new ParamSetHandler(this);
	CoreListener coreListener = new ParamSetCoreListener(this);

	/**
	 * Takes the template id from the reply's data box and requests that template's price detail.
	 */
	final void onTemplateLoaded(final CoreMessage m) {
		CEDJDataBox box = (CEDJDataBox) m.data;
		requestPriceDetail(box.template_id);
	}

	/**
	 * The "template_id" key is left out when the id is empty or null, so only the user token is
	 * sent.
	 */
	private void requestPriceDetail(String templateId) {
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(templateId)) {
			params.put("template_id", templateId);
		}
		params.put("uid", app.appData.userInfo.mToken);

		app.appData.executor.execute(new PriceDetailTask(this, params));
	}

	// 当前编辑的模板
	String editTemplateId;

	/**
	 * Rows for the second to fourth start-price times. showQibuPrice hides those without data.
	 */
	LinearLayout timeLay;
	LinearLayout timeLay2;
	LinearLayout timeLay3;
	LinearLayout timeLay4;
	/**
	 * Its modeType array is read by selectModeOfPrice and selectMode1 to selectMode3. Entries 0 to
	 * 2 must be numeric strings for the price sums.
	 */
	CEDJDataBox unusedDataBox;

}
