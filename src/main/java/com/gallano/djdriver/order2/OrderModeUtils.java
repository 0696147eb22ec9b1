/*
 * Loads and reads the billing mode configuration and checks custom time slots. loadModeConfig
 * fills three fixed product and settings slots from a mode.data JSON file, copied from assets when
 * missing. parsePriceRule pulls numeric rates out of a settings' notice text, which FareCalculator
 * depends on. validateTimeSlots checks that entered periods tile a whole day, and newTemplateName
 * picks an unused custom template name. requestModeData starts the template download whose result
 * ModeDataListener stores in the app state.
 */
package com.gallano.djdriver.order2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.util.FileUtils;
import com.gallano.djdriver.util.TimeUtil;
import com.driver.info.model.FareDetail;
import com.driver.info.model.ProductItem;
import com.driver.info.model.ServiceSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderModeUtils {
	/**
	 * A period in minutes of the day, both ends inclusive, sorted by TimeSlotComparator.
	 */
	static class TimeSlot {
		int start;
		int end;

	}

	public static JSONObject loadModeConfig(Context context,
			ArrayList<ProductItem> products,
			ArrayList<ServiceSettings> settingsList) {
		// Empty lists get three placeholders so entries can be placed by id with set; lists
		// already holding items are reused and partly overwritten.
		if (products.size() == 0) {

			for (int i = 0; i < 3; i++) {
				ProductItem item = new ProductItem();
				products.add(item);
				ServiceSettings st = new ServiceSettings();
				settingsList.add(st);
			}

		}
		String path = context.getFilesDir().getAbsolutePath() + "//"
				+ "mode.data";
		// The working copy in internal storage is seeded from the bundled asset only when absent,
		// so an existing copy is never replaced here.
		if (!new File(path).exists()) {
			FileUtils.copyAssetFile(context, "mode.data", context.getFilesDir()
					.getAbsolutePath(), "mode.data");
		}
		JSONObject config = null;
		try {
			// Read or parse errors are only logged: the lists keep what was set so far, and the
			// result is null or the partly read object.
			config = new JSONObject(
					FileUtils.readFileText(path));
			if (config.has("cities")) {
				String cities = config.getString("cities");
				if (cities.length() > 0) {
					JSONArray array = new JSONArray(cities);
					int length = array.length();
					for (int i = 0; i < length; i++) {
						ProductItem product = new ProductItem();
						product.fillFromJson(array.getJSONObject(i));
						// Ids are 1-based, so id 2 goes to index 1; an id outside 1 to 3 throws
						// and stops the remaining parsing.
						products.set(Integer.valueOf(product.id).intValue() - 1, product);
					}
				}
			}

			if (config.has("prices")) {
				String prices = config.getString("prices");
				if (prices.length() > 0) {
					JSONArray array = new JSONArray(prices);
					int length = array.length();
					for (int i = 0; i < length; i++) {
						ServiceSettings settings = new ServiceSettings();
						settings.parse(array.getJSONObject(i));
						// Same 1-based placement, keyed by pricingId.
						settingsList.set(Integer.valueOf(settings.pricingId).intValue() - 1, settings);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return config;

	}

	/**
	 * Reads integers placed between fixed phrases. For example, "起步价含10公里，之后每超5公里加收20元" gives an
	 * included distance of 10, a block of 5 and a price of 20. A missing phrase or non-numeric
	 * text throws, which fillFareRule catches.
	 */
	public static FareDetail parsePriceRule(ServiceSettings setting) {
		FareDetail localFareDetail = new FareDetail();

		String note;

		int index1;

		int index2;
		// Notice 1 holds the distance rule and notice 2 the wait rule; a list with fewer entries
		// throws.
		note = setting.notices.get(1);
		index1 = note.indexOf("起步价含");
		index2 = note.indexOf("公里", index1);
		localFareDetail.qbDistance = Integer
				.valueOf(
						note.substring(index1 + "起步价含".length(), index2)).intValue();

		index1 = note.indexOf("之后每超");
		index2 = note.indexOf("公里", index1);
		localFareDetail.distancePlus = Integer
				.valueOf(
						note.substring(index1 + "之后每超".length(), index2))
				.intValue();

		// The search for 加收 starts from the notice start, so its first occurrence is used.
		index1 = note.indexOf("加收");
		index2 = note.indexOf("元", index1);
		localFareDetail.distancePrice = Integer
				.valueOf(note.substring(index1 + "加收".length(), index2))
				.intValue();

		note = setting.notices.get(2);
		// For "每满15分钟收等候费5元", waitPlus is 15 and waitPrice is 5.
		index1 = note.indexOf("每满");
		index2 = note.indexOf("分钟", index1);
		localFareDetail.waitPlus = Integer
				.valueOf(
						note.substring(index1 + "每满".length(), index2)).intValue();

		index1 = note.indexOf("等候费");
		index2 = note.indexOf("元", index1);
		localFareDetail.waitPrice = Integer.valueOf(
				note.substring(index1 + "等候费".length(), index2)).intValue();

		return localFareDetail;
	}

	// The slots, in minutes of the day, must cover 0..1439 without gaps.
	public static boolean validateTimeSlots(EditText[] startAry,
			EditText[] endAry) {
		// Rows where either field is empty are skipped.
		ArrayList<TimeSlot> allTimeSlots = new ArrayList<TimeSlot>();

		for (int i = 0; i < startAry.length; i++) {
			if (!TextUtils.isEmpty(startAry[i].getText().toString())
					&& !TextUtils.isEmpty(endAry[i].getText().toString())) {
				int sTime = TimeUtil.parseMinutes(startAry[i].getText()
						.toString());

				int eTime = TimeUtil.parseMinutes(endAry[i].getText()
						.toString());

				// A slot with end before start wraps midnight: 1320 to 360 becomes 1320-1439 plus
				// 0-360.
				if (eTime >= sTime) {
					TimeSlot t = new TimeSlot();
					t.start = sTime;
					t.end = eTime;
					allTimeSlots.add(t);
				} else {
					// A slot past midnight is split into two slots.
					TimeSlot t = new TimeSlot();
					t.start = sTime;
					t.end = 1439;
					allTimeSlots.add(t);
					TimeSlot t2 = new TimeSlot();
					t2.start = 0;
					t2.end = eTime;
					allTimeSlots.add(t2);
				}
			}
		}

		Collections.sort(allTimeSlots, new TimeSlotComparator());

		// With no complete row the list is empty and get(0) throws IndexOutOfBoundsException.
		TimeSlot first = allTimeSlots.get(0);

		if (first.start != 0) {
			return false;
		}

		TimeSlot end = allTimeSlots.get(allTimeSlots.size() - 1);

		if (end.end != 1439) {
			return false;
		}

		// Neighbours must meet exactly: an end of 359 needs the next start at 360, so gaps and
		// overlaps both fail.
		for (int i = 1; i < allTimeSlots.size(); i++) {
			TimeSlot t1 = allTimeSlots.get(i - 1);

			TimeSlot t2 = allTimeSlots.get(i);

			if (t1.end + 1 != t2.start) {
				return false;
			}
		}

		return true;
	}

	public static String newTemplateName(MainApp application) {
		// Counting starts at size + 1 and goes up until no template has the name: with 3 templates
		// and 自定义模板4 taken, the result is 自定义模板5.
		int index = application.appState.priceTemplates.size() + 1;
		while (true) {
			String name = "自定义模板" + index;
			boolean exist = false;
			for (ServiceSettings s : application.appState.priceTemplates) {

				if (name.equals(s.fareDetail.name)) {
					exist = true;
				}
			}

			if (!exist) {
				return name;
			}

			index++;
		}
	}

	public static void requestModeData(Context context, MainApp app, Handler handler) {
		HashMap params = new HashMap();
		// The request carries only the driver uid; ModeDataListener stores the reply and signals
		// the given handler.
		params.put("uid", app.appState.driverAccount.uid);
		ModeDataListener listener = new ModeDataListener(app, handler);

		app.appState.threadPool.execute(new ModeDataTask(
				listener, app,
				params));
	}
}
