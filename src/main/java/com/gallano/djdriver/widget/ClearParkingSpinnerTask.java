/*
 * Empties the dialog's parking-spot spinner and swaps in ParkingSpinnerEmptyListener;
 * ModifyOrderDialog posts it through the fragment's handler after a 200 reply with request code
 * 452.
 */
package com.gallano.djdriver.widget;

import android.widget.ArrayAdapter;

import java.util.ArrayList;

class ClearParkingSpinnerTask implements Runnable {
	final ModifyOrderDialog owner;

	ClearParkingSpinnerTask(ModifyOrderDialog owner) {
		this.owner = owner;
	}

	public void run() {
		// A new empty list backs the adapter instead of posList, so the dialog's posList keeps its
		// contents.
		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(owner.context,
	    		android.R.layout.simple_spinner_item, 
	    		new ArrayList<String>());
	    mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    owner.posSpinner.setAdapter(mAdapter);
	    owner.posSpinner.setOnItemSelectedListener(new ParkingSpinnerEmptyListener(this));
	}
}
