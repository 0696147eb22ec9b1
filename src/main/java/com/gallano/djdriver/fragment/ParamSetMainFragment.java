/*
 * Shows the price table for the chosen pricing mode and lets the user go to mode selection or mode
 * editing through MainAct's paramController. onViewCreated binds six fixed rows into four parallel
 * lists and starts ParamLoadTask on a new thread. onResume reloads the modes with ModeHelper into
 * the parallel cities and prices lists and reads the saved index from preferences. It then calls
 * showPrice, which fills one row per start-price entry and adds one text line per notice.
 */
package com.gallano.djdriver.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gartetia.taxi.core.CoreListener;
import com.gartetia.taxi.core.CoreMessage;
import com.gartetia.taxi.core.djentity.CEDJCity;
import com.gartetia.taxi.core.djentity.CEDJPrice;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cui.MainAct;
import com.gallano.djdriver.util.ActivityTitleHelper;
import com.gallano.djdriver.util.ModeHelper;
import com.gallano.djmb.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ParamSetMainFragment extends Fragment implements
		View.OnClickListener, CoreListener {

	private Context context;
	private MainAct mainAct;
	private TextView titleText;
	
	private TextView modeName;
	private LinearLayout priceTable;
	MainApp app;
	
	// 提示
	ScrollView priceScroll;
	LinearLayout tipsContainer;
	ProgressBar priceLoading;
	
	/**
	 * Exactly six row slots exist, so showPrice can display at most six start-price entries; any
	 * further entries are not shown.
	 */
	LinearLayout row1, row2, row3, row4, row5, row6;
	View divider1, divider2, divider3, divider4, divider5, divider6;
	TextView timeView1, timeView2, timeView3, timeView4, timeView5, timeView6;
	TextView priceView1, priceView2, priceView3, priceView4, priceView5, priceView6;

	/**
	 * Parallel lists filled by ModeHelper.loadModes: the city and price at the same index describe
	 * one mode.
	 */
	ArrayList<CEDJCity> cities = new ArrayList<CEDJCity>();
	ArrayList<CEDJPrice> prices = new ArrayList<CEDJPrice>();

    /**
     * 保存的模式的下标
     */
	public int modeIndex = 0;
	/**
	 * 保存控件数组
	 */
	ArrayList<LinearLayout> rows = new ArrayList<LinearLayout>();
	ArrayList<View> dividers = new ArrayList<View>();
	ArrayList<TextView> timeViews = new ArrayList<TextView>();
	ArrayList<TextView> priceViews = new ArrayList<TextView>();

	CEDJCity selectedCity = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Throws ClassCastException if the fragment is hosted by anything other than MainAct; the
		// click handlers depend on this reference.
		mainAct = (MainAct) getActivity();
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);

		titleText = (TextView) v.findViewById(R.id.title_mid_text);
		ActivityTitleHelper.initTitle(getActivity(), v, "参数设置");
		v.findViewById(R.id.title_right).setVisibility(View.GONE);

		// Set here rather than in onCreate; onResume reads app.appData, which is safe because
		// onViewCreated runs before onResume.
		app = (MainApp) getActivity().getApplication();
		

		//初始化控件
		priceTable = (LinearLayout) v.findViewById(R.id.price_table_ll);
		priceLoading = (ProgressBar) v.findViewById(R.id.price_loading_pb);
		priceScroll = (ScrollView) v.findViewById(R.id.price_main_view);
		tipsContainer = (LinearLayout) v.findViewById(R.id.tips_container);


		// 启步时间
		timeView1 = (TextView) v.findViewById(R.id.time1);
		timeView2 = (TextView) v.findViewById(R.id.time2);
		timeView3 = (TextView) v.findViewById(R.id.time3);
		timeView4 = (TextView) v.findViewById(R.id.time4);
		timeView5 = (TextView) v.findViewById(R.id.time5);
		timeView6 = (TextView) v.findViewById(R.id.time6);
		// A new view is bound each time onViewCreated runs, so each list is cleared before
		// re-adding, which keeps exactly six entries at indexes 0 to 5 in the same order as the
		// rows.
		timeViews.clear();
		timeViews.add(timeView1);
		timeViews.add(timeView2);
		timeViews.add(timeView3);
		timeViews.add(timeView4);
		timeViews.add(timeView5);
		timeViews.add(timeView6);

		// 启步金额
		priceView1 = (TextView) v.findViewById(R.id.price1);
		priceView2 = (TextView) v.findViewById(R.id.price2);
		priceView3 = (TextView) v.findViewById(R.id.price3);
		priceView4 = (TextView) v.findViewById(R.id.price4);
		priceView5 = (TextView) v.findViewById(R.id.price5);
		priceView6 = (TextView) v.findViewById(R.id.price6);
		priceViews.clear();
		priceViews.add(priceView1);
		priceViews.add(priceView2);
		priceViews.add(priceView3);
		priceViews.add(priceView4);
		priceViews.add(priceView5);
		priceViews.add(priceView6);


		// 列表布局
		row1 = (LinearLayout) v.findViewById(R.id.linear1);
		row2 = (LinearLayout) v.findViewById(R.id.linear2);
		row3 = (LinearLayout) v.findViewById(R.id.linear3);
		row4 = (LinearLayout) v.findViewById(R.id.linear4);
		row5 = (LinearLayout) v.findViewById(R.id.linear5);
		row6 = (LinearLayout) v.findViewById(R.id.linear6);
		rows.clear();
		rows.add(row1);
		rows.add(row2);
		rows.add(row3);
		rows.add(row4);
		rows.add(row5);
		rows.add(row6);


		// 模式名称
		modeName = (TextView) v.findViewById(R.id.mode_name);


		// 分割线
		divider1 = v.findViewById(R.id.price_divider1);
		divider2 = v.findViewById(R.id.price_divider2);
		divider3 = v.findViewById(R.id.price_divider3);
		divider4 = v.findViewById(R.id.price_divider4);
		divider5 = v.findViewById(R.id.price_divider5);
		divider6 = v.findViewById(R.id.price_divider6);
		dividers.clear();
		dividers.add(divider1);
		dividers.add(divider2);
		dividers.add(divider3);
		dividers.add(divider4);
		dividers.add(divider5);
		dividers.add(divider6);


		v.findViewById(R.id.to_choose_mode).setOnClickListener(this);
		v.findViewById(R.id.to_edit_mode).setOnClickListener(this);


		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// modeIndex must be a valid index into both cities and prices, otherwise get throws
		// IndexOutOfBoundsException; a missing preference falls back to 0.
		ModeHelper.loadModes(context, cities, prices);
		modeIndex = app.appData.prefs.getInt("param_mode_sel", 0);
		selectedCity = cities.get(modeIndex);
		showPrice(selectedCity, prices.get(modeIndex));
	}

	/**
	 * 展示价格信息
	 * 
	 * @param city
	 */
	public void showPrice(CEDJCity city, CEDJPrice price) {

		// With a null argument the method returns early, so the loading bar and scroll view keep
		// their current visibility.
		if (city == null || price == null) {
			return;
		}
		priceLoading.setVisibility(View.GONE);
		priceScroll.setVisibility(View.VISIBLE);

		modeName.setText(city.mName);
		selectedCity = city;
		

		if (price != null) {

            //隐藏全部行
			for (int i = 0; i < 6; i++) {
				rows.get(i).setVisibility(View.GONE);
				dividers.get(i).setVisibility(View.GONE);

				if (price.mArrQibu.size() > i) {
					rows.get(i).setVisibility(View.VISIBLE);
					if (price.mArrQibu.size() != i + 1) {
						dividers.get(i).setVisibility(View.VISIBLE);
					}

					timeViews.get(i).setText(price.mArrQibu.get(i).mQbTime.trim());
					priceViews.get(i).setText(price.mArrQibu.get(i).mQbPrice.trim());
				}
			}

            //显示提示信息
			tipsContainer.removeAllViews();
			
			FragmentActivity activity = getActivity();
			for (int i = 0; i < price.mArrNotice.size(); i++){
				// Notices are skipped when the fragment is no longer attached, because a TextView
				// cannot be built without a context.
				if (activity != null) {
					TextView tv = new TextView(activity);
					tv.setText(price.mArrNotice.get(i));
					// setPadding uses pixels and setTextSize(float) uses sp, while setLineSpacing
					// adds 10 extra pixels with a multiplier of 1.
					tv.setPadding(10, 10, 10, 10);
					tv.setTextColor(Color.rgb(145, 145, 145));
					tv.setTextSize(16);
					tv.setLineSpacing(10, 1);
					tipsContainer.addView(tv);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Only the two navigation buttons register this listener; any other id does nothing.
		switch (v.getId()) {
		case R.id.to_choose_mode:
			chooseMode();
			break;
		case R.id.to_edit_mode:			
			editMode();
			break;
		default:
			break;
		}
	}

	private void editMode() {
		mainAct.paramController.showEditMode();
	}

	private void chooseMode() {
		mainAct.paramController.showChooseMode();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_param_set_main, container,
				false);
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Each call starts a new plain thread rather than using the app's shared executor, so the load
	 * runs again every time the view is recreated.
	 */
	private void loadData() {
		
		HashMap<String, String> params = new HashMap<String, String>();
		Thread t = new Thread(new ParamLoadTask(this));
		t.start();
		
	}

	@Override
	public void onCoreMsg(CoreMessage coreMessage) {
		Message msg = new Message();
		if (coreMessage.type == 422) {
		}
	}

}
