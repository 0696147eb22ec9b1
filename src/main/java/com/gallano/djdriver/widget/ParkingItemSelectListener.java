/*
 * Copies the picked address from the dialog's posList into selectedPos, which submit() geocodes
 * for parking orders; positions match because posList backs the spinner's adapter.
 */
package com.gallano.djdriver.widget;

import android.view.View;
import android.widget.AdapterView;

class ParkingItemSelectListener implements AdapterView.OnItemSelectedListener {
	final FillParkingSpinnerTask owner;

	ParkingItemSelectListener(FillParkingSpinnerTask owner) {
		this.owner = owner;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		owner.owner.selectedPos = owner.owner.posList.get(position);
	}

	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
