/*
 * Loads app configuration: cities, banner entries, several kinds of price settings and parking
 * lots, all packed into one OrderState. Unlike the other requests, the ResultData is created once
 * in the constructor and reused, so repeated calls on one instance update the same object. request
 * posts type=config and parses the reply. parseAndDeliver runs the same parsing on text already in
 * hand, with no network call, and then blanks the stored raw text. Both paths end by handing the
 * result to the listener.
 */
package com.api.request;

import android.util.Log;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.app.net.api.AppInfo;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.app.client.core.request.RequestBase;
import com.driver.info.model.BannerItem;
import com.driver.info.model.OrderState;
import com.driver.info.model.ParkingLot;
import com.driver.info.model.ProductItem;
import com.driver.info.model.ServiceSettings;

public class ConfigApi extends RequestBase{
	/**
	 * Holds the bridge entry being built. Each loop pass replaces it, so afterwards it refers to
	 * the last entry.
	 */
	private BannerItem bridgeItem;
	
	private final String TAG = getClass().getSimpleName();
	private final String action = "config";
	private final int code = 422;

	/**
	 * result is set up here, not in request, so fields from an earlier call remain until
	 * overwritten. For example, a failed parse after a good one delivers status 7003 with the
	 * earlier data still attached.
	 */
	public ConfigApi(){
		result = new ResultData();
		result.statusCode = 8001;
		result.requestCode = code;
	}
	
	@Override
	public void request(ResultListener listener,AppInfo appInfo,HashMap<String, String> hashMap){
		// Only the listener is replaced per call; params and result carry over on this instance.
		this.listener = listener;

		try {
			HttpPost request = new HttpPost("http://api.service.example/api/data.php");
			
			addCommonParams(appInfo);

			params.add(new BasicNameValuePair("type", action));

			if (hashMap != null) {
				for (Object o : hashMap.keySet()) {
					Object value = hashMap.get(o);
					String key = o.toString();
					String v = value.toString();
					if (v != null && v.length() > 0) {
						params.add(new BasicNameValuePair(key, v));
					}
				}
			}
			
			// The fields are sent form-encoded in UTF-8.
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

			HttpClient httpClient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), 30000);
			// Blocks the caller for up to the 15000 ms connect timeout and the 30000 ms socket
			// read timeout.
			HttpResponse response = httpClient.execute(request);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult = EntityUtils.toString(response.getEntity());
				Log.e(TAG, "result: " + strResult);
				try {
					parseResponse(strResult);
				} catch (Exception e) {
					result.errorMsg = "服务器异常,错误码:7003";
					result.statusCode = 7003;
				}
			} else {
				result.errorMsg = "连接失败,请重试,错误码:7001";
				result.statusCode = 7001;
			}
		} catch (Exception e) {
			result.errorMsg = "网络连接失败";
			result.statusCode = 7002;
		} finally {
			// A non-null listener is called exactly once, whatever the outcome.
			if (this.listener != null) {
				this.listener.onCoreMsg(result);
			}
		}
	}

	@Override
	public void parseResponse(String strResult) throws JSONException, MalformedURLException, ParseException {
		JSONObject result_json = new JSONObject(strResult);
		OrderState revertState = new OrderState();
		int code = 0;
		if (result_json != null) {
			result.errorMsg = result_json.getString("error");
			// code and error are required keys. If either is missing, the parse throws and the
			// status becomes 7003.
			code = result_json.getInt("code");
			if (code == 200) {
				// The full reply text is kept in token, so a caller can keep it and later pass it
				// to parseAndDeliver.
				revertState.token = strResult;
				// cities fills bannerList with ProductItem entries. An empty string gives an empty
				// list, and a missing key leaves bannerList as OrderState provides it.
				if (result_json.has("cities")) {
					revertState.bannerList = new ArrayList<ProductItem>();
					String cityStr = result_json.getString("cities");
					if (cityStr.length() > 0) {
						JSONArray jsonArray = new JSONArray(cityStr);
						int length = jsonArray.length();
						if (length > 0) {
							for (int i = 0; i < length; i++) {
								ProductItem pp = new ProductItem();
								pp.fillFromJson(jsonArray.getJSONObject(i));
								revertState.bannerList.add(pp);
							}
						}
					}
				}
				
				if (result_json.has("bridge")) {
					// bridge is read directly as an array, unlike the other sections, which are
					// read as text and parsed again. Every entry needs img and link, or the whole
					// parse fails.
					JSONArray jsonArray = result_json.getJSONArray("bridge");
					revertState.priceOptions = new ArrayList<BannerItem>();
					for(int i=0;i<jsonArray.length();i++){
						JSONObject item = jsonArray.getJSONObject(i);
						bridgeItem = new BannerItem();
						bridgeItem.imageUrl = item.getString("img");
						bridgeItem.linkUrl = item.getString("link");
						revertState.priceOptions.add(bridgeItem);
					}					
				}
				
				// The five price sections that follow share one pattern, each filling its own
				// ServiceSettings list: prices goes to extraFees, business_prices to surcharges,
				// long_prices to discounts, training_prices to vouchers and baoche_prices to
				// refunds.
				if (result_json.has("prices")) {
					revertState.extraFees = new ArrayList<ServiceSettings>();
					String parkingStr = result_json.getString("prices");
					// An empty string leaves the list empty. Any element that fails to parse
					// aborts the whole configuration, not just this section.
					if (parkingStr.length() > 0) {
						JSONArray jsonArray = new JSONArray(parkingStr);
						int length = jsonArray.length();
						if (length > 0) {
							for (int i = 0; i < length; i++) {
								ServiceSettings parkingSetting = new ServiceSettings();
								parkingSetting.parse(jsonArray.getJSONObject(i));
								revertState.extraFees.add(parkingSetting);
							}
						}
					}
				}				
				if (result_json.has("business_prices")) {
					revertState.surcharges = new ArrayList<ServiceSettings>();
					String parkingStr = result_json.getString("business_prices");
					if (parkingStr.length() > 0) {
						JSONArray jsonArray = new JSONArray(parkingStr);
						int length = jsonArray.length();
						if (length > 0) {
							for (int i = 0; i < length; i++) {
								ServiceSettings parkingSetting = new ServiceSettings();
								parkingSetting.parse(jsonArray.getJSONObject(i));
								revertState.surcharges.add(parkingSetting);
							}
						}
					}
				}
				if (result_json.has("long_prices")) {
					revertState.discounts = new ArrayList<ServiceSettings>();
					String parkingStr = result_json.getString("long_prices");
					if (parkingStr.length() > 0) {
						JSONArray jsonArray = new JSONArray(parkingStr);
						int length = jsonArray.length();
						if (length > 0) {
							for (int i = 0; i < length; i++) {
								ServiceSettings parkingSetting = new ServiceSettings();
								parkingSetting.parse(jsonArray.getJSONObject(i));
								revertState.discounts.add(parkingSetting);
							}
						}
					}
				}
				if (result_json.has("training_prices")) {
					revertState.vouchers = new ArrayList<ServiceSettings>();
					String parkingStr = result_json.getString("training_prices");
					if (parkingStr.length() > 0) {
						JSONArray jsonArray = new JSONArray(parkingStr);
						int length = jsonArray.length();
						if (length > 0) {
							for (int i = 0; i < length; i++) {
								ServiceSettings parkingSetting = new ServiceSettings();
								parkingSetting.parse(jsonArray.getJSONObject(i));
								revertState.vouchers.add(parkingSetting);
							}
						}
					}
				}
				
				if (result_json.has("baoche_prices")) {
					revertState.refunds = new ArrayList<ServiceSettings>();
					String parkingStr = result_json.getString("baoche_prices");
					if (parkingStr.length() > 0) {
						JSONArray jsonArray = new JSONArray(parkingStr);
						int length = jsonArray.length();
						if (length > 0) {
							for (int i = 0; i < length; i++) {
								ServiceSettings parkingSetting = new ServiceSettings();
								parkingSetting.parse(jsonArray.getJSONObject(i));
								revertState.refunds.add(parkingSetting);
							}
						}
					}
				}
				
				// parkings fills productList with ParkingLot entries, following the same
				// empty-string and missing-key rules as the sections above.
				if (result_json.has("parkings")) {
					revertState.productList = new ArrayList<>();
					String parkingStr = result_json.getString("parkings");
					if (parkingStr.length() > 0) {
						JSONArray jsonArray = new JSONArray(parkingStr);
						int length = jsonArray.length();
						if (length > 0) {
							for (int i = 0; i < length; i++) {
								ParkingLot pp = new ParkingLot();
								pp.fillFromJson(jsonArray.getJSONObject(i));
								revertState.productList.add(pp);
							}
						}
					}
				}				

				// data is assigned only after every section has parsed. If any section throws,
				// this line is skipped and no partly read configuration becomes data.
				result.data = revertState;
				result.statusCode = 200;
			} else {
				result.errorMsg = result_json.getString("error");
			}
		}
		// For a non-200 reply the status becomes the server's code, and data stays as it was.
		if (code != 200) {
			result.statusCode = code;
		}
	}
	
	/**
	 * Parses reply text supplied by the caller instead of fetching it, then reports to the
	 * listener. Parse failures become 7003, as in request.
	 */
	public void parseAndDeliver(ResultListener listener,AppInfo appInfo,String strResult){
		this.listener = listener;
		try {
			parseResponse(strResult);
			// Runs only when parsing did not throw. It blanks token on whatever data the shared
			// result holds, which for a non-200 reply can be data from an earlier call.
			if (result.data != null) {
				((OrderState)result.data).token = "";
			}
		} catch (Exception e) {
			result.errorMsg = "服务器异常,错误码:7003";
			result.statusCode = 7003;
		} finally {
			if (this.listener != null) {
				this.listener.onCoreMsg(result);
			}
		}
	}
}
