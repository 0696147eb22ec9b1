/*
 * ClearParkingSpinnerTask installs this listener once the parking spinner's adapter is emptied. It
 * replaces ParkingItemSelectListener, so selections no longer read the dialog's posList, and it
 * writes ModifyOrderDialog.selectedPos, which submit() uses as the pickup address.
 */
package com.gallano.djdriver.widget;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class ParkingSpinnerEmptyListener implements AdapterView.OnItemSelectedListener {
	final ClearParkingSpinnerTask owner;

	ParkingSpinnerEmptyListener(ClearParkingSpinnerTask owner) {
		this.owner = owner;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		ArrayList tmpPosList = new ArrayList();
		owner.owner.selectedPos = (String)tmpPosList.get(position);
	}

	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
