/*
 * Keeps ModifyOrderDialog.selectedDate in step with the date spinner, whose adapter is built from
 * the dialog's dateOptions array.
 */
package com.gallano.djdriver.widget;

import android.view.View;
import android.widget.AdapterView;

import com.gallano.djmb.R;

class DateSelectListener implements AdapterView.OnItemSelectedListener {
	final ModifyOrderDialog owner;

	DateSelectListener(ModifyOrderDialog owner) {
		this.owner = owner;
	}

	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// Only the order_date_spn spinner updates the choice; position indexes dateOptions
		// directly because that array is the adapter's data, so position 0 yields the blank first
		// entry.
		switch(parent.getId()) {
		case R.id.order_date_spn:
			owner.selectedDate = owner.dateOptions[position];
			break;
		
		default:
			break;
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
		
	}	
}
