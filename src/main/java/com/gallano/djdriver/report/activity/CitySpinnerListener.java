/*
 * Repopulates the second parking spinner whenever a city is picked in the first one, using the
 * park lists in lastReport.categories; SpinnerInitTask installs this listener after it fills the
 * city spinner.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

class CitySpinnerListener implements AdapterView.OnItemSelectedListener {

	final SpinnerInitTask initTask;

	CitySpinnerListener(SpinnerInitTask task) {
		initTask = task;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes categoryKeys, the same list that backs the city spinner's adapter, so
		// the selected key maps to its own park list.
		String city = initTask.activity.lastReport.categoryKeys
				.get(position);
		ArrayAdapter<String> parkAdapter = new ArrayAdapter<String>(
				initTask.activity.context,
				android.R.layout.simple_spinner_item,
				initTask.activity.lastReport.categories.get(city));
		parkAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		initTask.activity.parkingNumSpinner2.setAdapter(parkAdapter);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// do nothing
	}

}
