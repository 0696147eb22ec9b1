/*
 * Lets the user pick a location from three lists: the device's current position, a remembered
 * history of picks, and POI search results. The shared location client reports fixes to
 * onReceiveLocation, which fills the current-city row and writes the last coordinates and address
 * into the app state. The POI search listener swaps the location section for the search section
 * whenever a search returns results. addHistory keeps at most five entries and mirrors them into a
 * private SharedPreferences file, which onCreate reads back. The location client runs between
 * onResume and onPause, and the search and geocoder objects are released in onDestroy.
 */
package com.gallano.djdriver.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gallano.djdriver.adapter.LocationListAdapter;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.model.CityInfo;
import com.gallano.djmb.R;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;

public class LocationSelectActivity extends Activity implements BDLocationListener {

	/**
	 * Editor for the history preferences file; created once in onCreate, used by addHistory and
	 * committed again in onDestroy.
	 */
	private SharedPreferences.Editor editor;
	EditText searchEdit;
	ImageButton searchButton;

	InputMethodManager inputMethodManager;
	private ListView historyListView;
	private ListView cityListView;
	private LinearLayout currentCityLayout; // 定位结果
	private LocationListAdapter historyAdapter;
	private LocationListAdapter searchAdapter;
	ArrayList<CityInfo> historyCities = new ArrayList<CityInfo>();
	TextView cityKeyView, cityNameView;
	CityInfo currentCity;
	/**
	 * Used as the SharedPreferences file name when onCreate loads the history.
	 */
	public static String historyCityKey = "History_City";
	PoiSearch poiSearch = null;
	private SharedPreferences prefs;

	MainApp app;
	private PoiSearchListener poiListener = null;
	String fromPage = null;
	private LocationClient locationClient;

	/**
	 * Created when the activity is constructed and released in onDestroy.
	 */
	GeoCoder geoCoder = GeoCoder.newInstance();

	View titleView;
	LinearLayout locationLayout;

	/**
	 * Built during construction with this activity, before onCreate runs; onCreate attaches it to
	 * both back buttons.
	 */
	View.OnClickListener backClickListener = new LocationSelectBackClickListener(
			this);

	/**
	 * POI检索监听者
	 * 
	 */
	private class PoiSearchListener implements OnGetPoiSearchResultListener {

		@Override
		public void onGetPoiResult(PoiResult poiresult) {

			// A null, missing or empty result returns without touching the views, so the previous
			// list and section visibility stay as they were.
			if (poiresult == null || poiresult.getAllPoi() == null
					|| poiresult.getAllPoi().size() == 0) {
				return;
			}
			// Any non-empty result shows the search section and hides the location section.
			searchLayout.setVisibility(View.VISIBLE);
			locationLayout.setVisibility(View.GONE);
			int count = poiresult.getAllPoi().size();
			ArrayList<CityInfo> items = new ArrayList<CityInfo>();

			for (int i = 0; i < count; i++) {
				PoiInfo poiInfo = poiresult.getAllPoi().get(i);
				CityInfo item = new CityInfo();
				item.address = poiInfo.address;
				item.name = poiInfo.name;
				// Coordinates become strings by concatenation, e.g. 39.9 becomes "39.9", the same
				// string form that addHistory saves and onCreate reads.
				item.latitude = poiInfo.location.latitude + "";
				item.longitude = poiInfo.location.longitude + "";
				items.add(item);
			}
			// Each result builds a new adapter, so the search list is replaced, not appended to.
			searchAdapter = new LocationListAdapter(LocationSelectActivity.this,
					items);
			cityListView.setAdapter(searchAdapter);
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult arg0) {

		}
	}

	private void initPoiSearch() {
		poiSearch = PoiSearch.newInstance();
		poiListener = new PoiSearchListener();
		poiSearch.setOnGetPoiSearchResultListener(poiListener);

	}

	OnGetGeoCoderResultListener geoCoderListener = new LocationGeoCodeResultListener(
			this);

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Rejects a null location and any fix whose latitude times longitude is not above 1e-7,
		// such as 0,0; the app state's last position is then cleared to 0, 0 with an empty
		// address.
		if (location == null
				|| location.getLatitude() * location.getLongitude() <= 0.0000001) {
			app.getAppState().lastLatitude = 0;
			app.getAppState().lastLongitude = 0;
			app.getAppState().lastAddress = "";
			return;
		}
		String curraddr = "";

		// A fix counts as usable only with a non-empty address string; city, district, street and
		// street number are appended in that order, skipping nulls, so parts A, null, C, D give
		// "ACD".
		if (location.getAddrStr() != null && !location.getAddrStr().equals("")) {
			app.getAppState().city = location.getCity();
			if (location.getCity() != null) {
				curraddr += location.getCity();
			}
			if (location.getDistrict() != null) {

				curraddr += location.getDistrict();
			}
			if (location.getStreet() != null) {

				curraddr += location.getStreet();
			}
			if (location.getStreetNumber() != null) {

				curraddr += location.getStreetNumber();
			}
			currentCityLayout.setVisibility(View.VISIBLE);
			cityNameView.setText(location.getCity() + location.getDistrict());
			cityKeyView.setText(location.getStreet()
					+ location.getStreetNumber());
			app.getAppState().lastLatitude = location.getLatitude();
			app.getAppState().lastLongitude = location.getLongitude();
			app.getAppState().lastAddress = curraddr;
		} else {
			// Without an address the coordinates are dropped too, and the status text announces a
			// retry, which comes with the next periodic fix.
			cityKeyView.setText("获取位置失败，正在重试...");
			app.getAppState().lastLatitude = 0;
			app.getAppState().lastLongitude = 0;
			app.getAppState().lastAddress = "";
		}
	}

	/**
	 * Puts city at the front of the history, matching existing entries by name only, then rewrites
	 * every slot to preferences.
	 */
	void addHistory(CityInfo city) {
		if (historyCities.size() != 0) {
			boolean isInHistory = false;
			int i = 0;
			for (i = 0; i < historyCities.size(); i++) {
				if (historyCities.get(i).name.equals(city.name)) {
					isInHistory = true;
					break;
				}
			}

			// A match is removed from index i and re-added at index 0, so the size stays the same.
			if (isInHistory) {
				historyCities.remove(i);
				historyCities.add(0, city);
			} else {
				historyCities.add(0, city);
				// A new entry can push the list to six, and the sixth is then dropped: five
				// entries plus one gives six, then index 5 is removed, leaving five.
				if (historyCities.size() == 6) {
					historyCities.remove(5);
				}
			}
		} else {
			historyCities.add(city);
		}

		// Slots are written by index under the keys onCreate reads; "size" bounds that read, so
		// any slot past it is ignored.
		editor.putInt("size", historyCities.size());
		for (int j = 0; j < historyCities.size(); j++) {
			editor.putString("historyd" + j, historyCities.get(j).address);
			editor.putString("historyk" + j, historyCities.get(j).name);
			editor.putString("historylati" + j, historyCities.get(j).latitude);
			editor.putString("historylogi" + j, historyCities.get(j).longitude);
		}
		editor.commit();
	}

	@Override
	public void onDestroy() {
		// The location client belongs to the app state and outlives this activity, so this
		// listener must be removed here.
		locationClient.unRegisterLocationListener(this);
		poiSearch.destroy();
		geoCoder.destroy();
		editor.commit();
		super.onDestroy();
	}

	@Override
	@SuppressLint("NewApi")
	public void onPause() {
		// Stopping here and restarting in onResume limits location updates to the time the screen
		// is in the foreground.
		locationClient.stop();
		if (inputMethodManager != null && getCurrentFocus() != null) {
			inputMethodManager
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}

		super.onPause();
	}

	LinearLayout searchLayout;
	LinearLayout historyLayout;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bRet = true;

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		default:
			bRet = super.onOptionsItemSelected(item);
			break;
		}

		return bRet;
	}

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locatin_select);

		app = (MainApp) getApplication();
		prefs = app.getSharedPreferences(historyCityKey, Context.MODE_PRIVATE);
		editor = prefs.edit();

		currentCity = new CityInfo();
		searchEdit = (EditText) findViewById(R.id.location_select_search);
		searchButton = (ImageButton) findViewById(R.id.action_bar_city_search);

		titleView = findViewById(R.id.title_text);

		searchButton
				.setOnClickListener(new LocationSearchShowClickListener(this));

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		Intent intent = getIntent();
		if (intent != null) {
			// Optional "from" extra; stays null when the intent lacks it.
			fromPage = intent.getStringExtra("from");
		}
		// Reuses the app-wide location client instead of creating one, which is why onDestroy has
		// to unregister.
		locationClient = app.appState.locationClient;

		// 注册监听
		locationClient.registerLocationListener(this);
		// Requests GPS, full address data and bd09ll coordinates, with a periodic fix every 20 000
		// ms (20 s).
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		option.setScanSpan(1000 * 20);
		locationClient.setLocOption(option);
		locationClient.start();
		// Asks for a fix right away in addition to the periodic ones.
		locationClient.requestLocation();
		initPoiSearch();

		cityKeyView = (TextView) findViewById(R.id.booking_curr_city_key);
		cityNameView = (TextView) findViewById(R.id.booking_curr_city_name);
		currentCityLayout = (LinearLayout) findViewById(R.id.layout_booking_cur_city);
		historyLayout = (LinearLayout) findViewById(R.id.layout_booking_history);

		searchLayout = (LinearLayout) findViewById(R.id.layout_booking_search);
		locationLayout = (LinearLayout) findViewById(R.id.layout_booking_location);

		// 返回按钮
		findViewById(R.id.title_back).setOnClickListener(backClickListener);
		findViewById(R.id.title_back_home).setOnClickListener(backClickListener);

		searchEdit
				.setOnEditorActionListener(new LocationEditorActionListener(this));
		searchEdit.addTextChangedListener(new LocationSearchTextWatcher(this));

		currentCityLayout.setOnClickListener(new LocationConfirmClickListener(
				this));

		historyListView = (ListView) findViewById(R.id.booking_history_city_listview);
		cityListView = (ListView) findViewById(R.id.booking_city_listview);
		cityListView
				.setOnItemClickListener(new LocationPoiItemClickListener(this));
		cityListView.setOnTouchListener(new LocationTouchListener(this));
		historyListView
				.setOnItemClickListener(new LocationSuggestItemClickListener(this));

		// Rebuilds the history from slot 0 to size-1; missing strings default to empty, and every
		// loaded entry is flagged as history.
		int size = prefs.getInt("size", 0);
		for (int i = 0; i < size; i++) {
			String historyName = prefs.getString("historyd" + i, "");
			String historyKey = prefs.getString("historyk" + i, "");
			CityInfo city = new CityInfo();
			city.address = historyName;
			city.name = historyKey;
			city.latitude = prefs.getString("historylati" + i, "");
			city.longitude = prefs.getString("historylogi" + i, "");
			city.isHistory = true;
			historyCities.add(city);
		}
		// When nothing was stored the history section is hidden and no adapter is set.
		if (historyCities.size() == 0) {
			historyLayout.setVisibility(View.GONE);
		} else {
			historyLayout.setVisibility(View.VISIBLE);
			historyAdapter = new LocationListAdapter(this, historyCities);
			historyListView.setAdapter(historyAdapter);
		}
	}

	final void closeActivity() {
		finish();
	}

	@Override
	public void onResume() {
		locationClient.start();
		locationClient.requestLocation();
		super.onResume();
	}

}
