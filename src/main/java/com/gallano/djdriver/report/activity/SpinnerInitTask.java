/*
 * Fills the city spinner from lastReport.categoryKeys and attaches CitySpinnerListener. It also
 * preloads the park spinner with the first city's parks, so both spinners show values before any
 * selection.
 */
package com.gallano.djdriver.report.activity;

import android.widget.ArrayAdapter;

class SpinnerInitTask implements Runnable {

	final BcSelfReportEnterParkAct activity;

	SpinnerInitTask(BcSelfReportEnterParkAct act) {
		activity = act;
	}

	@Override
	public void run() {
		ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(
				activity.context, android.R.layout.simple_spinner_item,
				activity.lastReport.categoryKeys);
		cityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		activity.parkingNumSpinner1.setAdapter(cityAdapter);
		activity.parkingNumSpinner1
				.setOnItemSelectedListener(new CitySpinnerListener(this));
		// Index 0 is read directly, so categoryKeys must hold at least one key when this runs.
		ArrayAdapter<String> parkAdapter = new ArrayAdapter<String>(
				activity.context, android.R.layout.simple_spinner_item,
				activity.lastReport.categories.get(activity.lastReport.categoryKeys
						.get(0)));
		parkAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		activity.parkingNumSpinner2.setAdapter(parkAdapter);
	}

}
