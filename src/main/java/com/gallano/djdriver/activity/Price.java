/*
 * Shows price tables for five service types, one tab each, for one city at a time. On start it
 * builds the views and, if a cached city.data file exists, passes its text to a background task,
 * then starts a second background task with empty parameters. Results arrive in onCoreMsg and
 * reach the handler as messages. Tab clicks and results returned by a started activity both go
 * through showPrices, which records the current city and type and saves the city name in
 * preferences. The indicator under the tabs moves by multiples of itemWidth.
 */
package com.gallano.djdriver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djmb.R;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.ProductItem;
import com.driver.info.model.ServiceSettings;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

public class Price extends Root implements OnClickListener, ResultListener {
	/**
	 * Width of one tab slot, a fifth of the screen width. Indicator offsets are index * itemWidth,
	 * so on a 1080 px screen this is 216 and the fourth tab (index 3) sits at 648.
	 */
	private int itemWidth;
	private ImageButton drunkButton;
	private ImageButton businessButton;
	private ImageButton longButton;
	private ImageButton baocheButton;
	private ImageButton trainingButton;
	private View indicatorView;
	private LinearLayout priceTable;
	Button citySwitchButton;
	Button backButton;
	TextView cityTitle;
	TextView time1, time2, time3, time4;
	TextView price1, price2, price3, price4;
	ImageView priceLogo1, priceLogo2;
	LinearLayout row1, row2, row3, row4;
	LinearLayout divider1, divider2, divider3, divider4;
	LinearLayout tipsContainer;
	ProgressBar loadingBar;
	ScrollView mainScrollView;

	MainApp app;
	SharedPreferences settings;
	String cityFilePath;
	/**
	 * onActivityResult searches this list by name and falls back to its first entry, so it must
	 * hold at least one city before a result comes back.
	 */
	ArrayList<ProductItem> cities = new ArrayList<ProductItem>();
	/**
	 * One list per type code 1 to 5. onClick and onActivityResult pass the list that matches the
	 * type to showPrices.
	 */
	ArrayList<ServiceSettings> drunkPrices = new ArrayList<ServiceSettings>();
	ArrayList<ServiceSettings> businessPrices = new ArrayList<ServiceSettings>();
	ArrayList<ServiceSettings> longPrices = new ArrayList<ServiceSettings>();
	ArrayList<ServiceSettings> baochePrices = new ArrayList<ServiceSettings>();
	ArrayList<ServiceSettings> trainingPrices = new ArrayList<ServiceSettings>();
	/**
	 * Indexes 0 to 3 hold the four row layouts and 4 to 7 their dividers, so the divider for row i
	 * is at i + 4.
	 */
	ArrayList<LinearLayout> rows = new ArrayList<LinearLayout>();
	ArrayList<TextView> timeViews = new ArrayList<TextView>();
	ArrayList<TextView> priceViews = new ArrayList<TextView>();
	/**
	 * Stays null until showPrices first succeeds. Until then, tab clicks still move the indicator
	 * and toggle the table, but showPrices returns without drawing.
	 */
	ProductItem currentCity = null;

	private int selectedIndex = 0;
	/**
	 * Same type codes as showPrices, 1 to 5. onActivityResult reads it to redraw the tab that is
	 * already selected.
	 */
	int currentType = 1;
	boolean ready = true;
	Handler handler = new PriceHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_price);

		itemWidth = getWindowManager().getDefaultDisplay().getWidth() / 5;

		initViews();
	}

	public void initViews() {
		settings = getSharedPreferences("app_settings", MODE_PRIVATE);
		app = (MainApp) getApplication();

		backButton = (Button) this.findViewById(R.id.back_btn); 
		backButton.setOnClickListener(new PriceCloseListener(this));

		drunkButton = (ImageButton) this.findViewById(R.id.drunk_ibtn);
		drunkButton.setOnClickListener(this);

		businessButton = (ImageButton) this.findViewById(R.id.business_ibtn);
		businessButton.setOnClickListener(this);

		longButton = (ImageButton) this.findViewById(R.id.long_ibtn);
		longButton.setOnClickListener(this);

		baocheButton = (ImageButton) this.findViewById(R.id.baoche_ibtn);
		baocheButton.setOnClickListener(this);

		trainingButton = (ImageButton) this.findViewById(R.id.training_ibtn);
		trainingButton.setOnClickListener(this);

		indicatorView = this.findViewById(R.id.indicator_view);
		indicatorView.getLayoutParams().width = itemWidth;

		priceTable = (LinearLayout) findViewById(R.id.price_table_ll);
		priceLogo1 = (ImageView) findViewById(R.id.price_item_1);
		priceLogo2 = (ImageView) findViewById(R.id.price_item_2);
		loadingBar = (ProgressBar) findViewById(R.id.price_loading_pb);
		mainScrollView = (ScrollView) findViewById(R.id.price_main_view);
		tipsContainer = (LinearLayout) findViewById(R.id.tips_container);

		selectedIndex = 0;
		// From 0 to 0 the animation has zero duration. With fill-after set, this pins the
		// indicator on the first tab at once.
		this.slideIndicator(0, 0);
		currentType = 1;

		citySwitchButton = (Button) this.findViewById(R.id.city_switch_btn);
		// The city switch starts disabled.
		citySwitchButton.setEnabled(false);
		citySwitchButton.setOnClickListener(new CityPickClickListener(this));

		cityTitle = (TextView) findViewById(R.id.city_title);
		time1 = (TextView) this.findViewById(R.id.time1);
		time2 = (TextView) this.findViewById(R.id.time2);
		time3 = (TextView) this.findViewById(R.id.time3);
		time4 = (TextView) this.findViewById(R.id.time4);
		timeViews.add(time1);
		timeViews.add(time2);
		timeViews.add(time3);
		timeViews.add(time4);

		price1 = (TextView) this.findViewById(R.id.price1);
		price2 = (TextView) this.findViewById(R.id.price2);
		price3 = (TextView) this.findViewById(R.id.price3);
		price4 = (TextView) this.findViewById(R.id.price4);
		priceViews.add(price1);
		priceViews.add(price2);
		priceViews.add(price3);
		priceViews.add(price4);

		row1 = (LinearLayout) findViewById(R.id.linear1);
		row2 = (LinearLayout) findViewById(R.id.linear2);
		row3 = (LinearLayout) findViewById(R.id.linear3);
		row4 = (LinearLayout) findViewById(R.id.linear4);

		divider1 = (LinearLayout) findViewById(R.id.price_divider1);
		divider2 = (LinearLayout) findViewById(R.id.price_divider2);
		divider3 = (LinearLayout) findViewById(R.id.price_divider3);
		divider4 = (LinearLayout) findViewById(R.id.price_divider4);

		rows.add(row1);
		rows.add(row2);
		rows.add(row3);
		rows.add(row4);
		rows.add(divider1);
		rows.add(divider2);
		rows.add(divider3);
		rows.add(divider4);

		// The cache lives in the app's private files directory. When it exists, its text goes to
		// fetchCity before fetchCities starts, so two background threads may run at the same time.
		cityFilePath = this.getFilesDir() + "//city.data";
		File cityFile = new File(cityFilePath);
		if (cityFile.exists()) {
			String data = readFile(cityFile);
			this.fetchCity(data);
		}

		this.fetchCities();
	}

	/**
	 * Returns with no change on a null city or list. Otherwise it sets the title and logos for the
	 * type, picks a pricing entry, shows up to four time/price rows and rebuilds the tips list.
	 */
	public void showPrices(ProductItem city, ArrayList<ServiceSettings> list,
			final int type) {
		if (city == null || list == null)
			return;

		ServiceSettings ss = null;
		ServiceSettings sv = null;
		currentCity = city;
		currentType = type;

		switch (type) {
		case 1:// daijia
			cityTitle.setText(city.name + "酒后代驾价格表");
			priceLogo1.setImageResource(R.drawable.logo_priod);
			priceLogo2.setImageResource(R.drawable.logo_price);
			break;
		case 2:// shangwu
			cityTitle.setText(city.name + "商务代驾价格表");
			priceLogo1.setImageResource(R.drawable.logo_priod);
			priceLogo2.setImageResource(R.drawable.logo_price1);
			break;
		case 3:// changtu
			cityTitle.setText(city.name + "长途代驾价格表");
			priceLogo1.setImageResource(R.drawable.logo_mile);
			priceLogo2.setImageResource(R.drawable.logo_price1);
			break;
		case 4:// baoche
			cityTitle.setText(city.name + "包车代驾价格表");
			priceLogo1.setImageResource(R.drawable.logo_mile);
			priceLogo2.setImageResource(R.drawable.logo_price1);
			break;
		case 5:// peilian
			cityTitle.setText(city.name + "陪练服务价格表");
			priceLogo1.setImageResource(R.drawable.logo_cartype);
			priceLogo2.setImageResource(R.drawable.logo_price1);
			break;
		}

		// prefer the city's own pricing, fall back to the nationwide one
		for (int i = 0; i != list.size(); i++) {
			// The loop stops at the first entry matching the city's price id. A "quanguo" entry is
			// recorded only if it comes before that match. For example, [quanguo, beijing] with
			// city.price "beijing" yields the beijing entry. If neither is found, sv stays null
			// and only the title, logos and saved city change.
			if (list.get(i).pricingId.equals(city.price)) {
				sv = list.get(i);
				break;
			}
			if (list.get(i).pricingId.equals("quanguo")) {
				ss = list.get(i);
			}
		}
		if (sv == null) {
			sv = ss;
		}
		if (sv != null) {
			// The last visible row gets the bottom background and earlier rows the middle one. A
			// size of 0, or more than 4, leaves the backgrounds as they were.
			switch (sv.timePrices.size()) {
			case 1:
				row1.setBackgroundResource(R.drawable.list_bottom);
				break;
			case 2:
				row1.setBackgroundResource(R.drawable.list_middle);
				row2.setBackgroundResource(R.drawable.list_bottom);
				break;
			case 3:
				row1.setBackgroundResource(R.drawable.list_middle);
				row2.setBackgroundResource(R.drawable.list_middle);
				row3.setBackgroundResource(R.drawable.list_bottom);
				break;
			case 4:
				row1.setBackgroundResource(R.drawable.list_middle);
				row2.setBackgroundResource(R.drawable.list_middle);
				row3.setBackgroundResource(R.drawable.list_middle);
				row4.setBackgroundResource(R.drawable.list_bottom);
				break;
			}

			// Every row and divider is hidden first, then only the first size entries are shown.
			// With two time prices, rows 0 and 1 and dividers 4 and 5 are visible, and any extra
			// entries past four are never shown.
			for (int i = 0; i != 4; i++) {
				rows.get(i).setVisibility(View.GONE);
				rows.get(i + 4).setVisibility(View.GONE);

				if (sv.timePrices.size() > i) {
					rows.get(i).setVisibility(View.VISIBLE);
					rows.get(i + 4).setVisibility(View.VISIBLE);
					timeViews.get(i).setText(sv.timePrices.get(i).time.trim());
					priceViews.get(i).setText(sv.timePrices.get(i).price.trim());
				}
			}

			// Cleared so that switching tabs does not pile up old tips. Each notice except the
			// last is followed by a divider view, so 3 notices give 5 children.
			tipsContainer.removeAllViews();
			for (int i = 0; i < sv.notices.size(); i++) {
				if (i < sv.notices.size() - 1) {
					TextView pt = new TextView(this);
					pt.setText(sv.notices.get(i));
					pt.setPadding(10, 10, 10, 10);
					pt.setTextColor(Color.rgb(191, 191, 191));
					View dv = new View(this);
					dv.setBackgroundResource(R.drawable.price_explanation_divider);
					tipsContainer.addView(pt);
					tipsContainer.addView(dv);
				} else {
					TextView pt = new TextView(this);
					pt.setText(sv.notices.get(i));
					pt.setPadding(10, 10, 10, 10);
					pt.setTextColor(Color.rgb(191, 191, 191));
					tipsContainer.addView(pt);
				}
			}
		}
		// Saved even when no pricing entry was found, as long as city and list were non-null.
		// commit writes synchronously.
		settings.edit().putString("default_city", city.name).commit();
	}

	@Override
	public void onClick(View v) {
		// Saved before selectedIndex changes so the slide starts from the tab that was selected.
		int exIndex = selectedIndex;
		switch (v.getId()) {
		case R.id.drunk_ibtn:
			priceTable.setVisibility(View.VISIBLE);
			selectedIndex = 0;
			this.slideIndicator(exIndex * itemWidth, selectedIndex * itemWidth);
			showPrices(currentCity, drunkPrices, 1);
			break;
		case R.id.business_ibtn:
			priceTable.setVisibility(View.VISIBLE);
			selectedIndex = 1;
			this.slideIndicator(exIndex * itemWidth, selectedIndex * itemWidth);
			showPrices(currentCity, businessPrices, 2);
			break;
		case R.id.long_ibtn:
			priceTable.setVisibility(View.VISIBLE);
			selectedIndex = 2;
			this.slideIndicator(exIndex * itemWidth, selectedIndex * itemWidth);
			showPrices(currentCity, longPrices, 3);
			break;
		case R.id.baoche_ibtn:
			// This type hides the price table but still calls showPrices, so the title, logos and
			// tips update.
			priceTable.setVisibility(View.GONE);
			selectedIndex = 3;
			this.slideIndicator(exIndex * itemWidth, selectedIndex * itemWidth);
			showPrices(currentCity, baochePrices, 4);
			break;
		case R.id.training_ibtn:
			priceTable.setVisibility(View.VISIBLE);
			selectedIndex = 4;
			this.slideIndicator(exIndex * itemWidth, selectedIndex * itemWidth);
			showPrices(currentCity, trainingPrices, 5);
			break;
		}
	}

	private void slideIndicator(float fromValue, float toValue) {
		TranslateAnimation tAnimation = new TranslateAnimation(fromValue,
				toValue, 0, 0);
		tAnimation.setInterpolator(new LinearInterpolator());
		// Duration is the pixel distance scaled to 100 ms per tab. Going from 0 to 648 with
		// itemWidth 216 gives 648 * 100 / 216 = 300 ms, and clicking the current tab gives 0.
		long duration = Math.abs((long) (fromValue - toValue));
		duration = duration * 100 / itemWidth;
		tAnimation.setDuration(duration);
		tAnimation.setFillAfter(true);
		indicatorView.startAnimation(tAnimation);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with result code 2 is handled. The chosen name comes in the "city"
		// extra, and a null or unknown name falls back to the first city.
		if (requestCode == 1 && resultCode == 2) {
			String city = data.getStringExtra("city");
			boolean findit = false;
			ProductItem selCity = null;
			if (city != null) {
				for (int i = 0; i != cities.size(); i++) {
					if (city.equals(cities.get(i).name)) {
						findit = true;
						selCity = cities.get(i);
						break;
					}
				}
			}

			if (!findit) {
				selCity = cities.get(0);
			}

			switch (currentType) {
			case 1:
				showPrices(selCity, drunkPrices, 1);
				break;
			case 2:
				showPrices(selCity, businessPrices, 2);
				break;
			case 3:
				showPrices(selCity, longPrices, 3);
				break;
			case 4:
				showPrices(selCity, baochePrices, 4);
				break;
			case 5:
				showPrices(selCity, trainingPrices, 5);
				break;
			}
		}
	}

	/**
	 * Runs ParamsPostTask with an empty parameter map on a new thread.
	 */
	private void fetchCities() {
		HashMap<String, String> params = new HashMap<String, String>();
		Runnable runnable = new ParamsPostTask(this, params);
		new Thread(runnable).start();
	}

	private void fetchCity(String data) {
		Runnable runnable = new StringPostTask(this, data);
		new Thread(runnable).start();
	}

	@Override
	public void onCoreMsg(ResultData data) {
		Message msg = new Message();
		if (data.requestCode == 422) {
			if (data.statusCode == 200) {
				msg.what = 1;
				msg.obj = data.data;
				handler.sendMessage(msg);
			} else {
				msg.obj = data.errorMsg;
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Reads the file in 4096-char chunks into one string. I/O errors are printed and whatever has
	 * been read so far is returned.
	 */
	public static String readFile(File file) {
		FileReader reader = null;
		StringBuffer sbf = null;
		try {
			reader = new FileReader(file);
			char[] buffer = new char[4096];
			sbf = new StringBuffer();
			int read;
			while ((read = reader.read(buffer)) != -1) {
				sbf.append(new String(buffer, 0, read));
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sbf.toString();
	}

	/**
	 * Copies the string through a 1024-char buffer into the file, replacing its contents. Returns
	 * false if an IOException occurs.
	 */
	public static boolean writeFile(String s, String filePath) {
		BufferedReader reader = null;
		boolean ret = true;

		try {
			File file = new File(filePath);
			reader = new BufferedReader(new StringReader(s));
			BufferedWriter out = new BufferedWriter(new FileWriter(file));
			char[] buffer = new char[1024];
			int read;
			while ((read = reader.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.flush();
			reader.close();
			out.close();

		} catch (IOException e) {
			ret = false;
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}
}
