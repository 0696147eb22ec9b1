/*
 * Refills the dialog's parking-spot spinner from a parking-list reply whose data is an OrderState.
 * It runs on the fragment's handler, posted by handleParkingResponse after a 200 status.
 */
package com.gallano.djdriver.widget;

import android.widget.ArrayAdapter;

import com.app.net.api.ResultData;
import com.driver.info.model.OrderState;
import com.driver.info.model.ParkingSpot;

class FillParkingSpinnerTask implements Runnable {
	final ModifyOrderDialog owner;
	private final ResultData response;

	FillParkingSpinnerTask(ModifyOrderDialog owner, ResultData response) {
		this.owner = owner;
		this.response = response;
	}

	public void run() {
		final OrderState orderState = (OrderState)response.data;
		// posList is cleared and refilled in place with each spot's address in reply order,
		// because the new adapter and ParkingItemSelectListener both index this same list, so a
		// spinner position maps straight to an address.
		owner.posList.clear();
	    
	    for(ParkingSpot spot : orderState.priceDetail.parkings) {
	    	owner.posList.add(spot.address);
	    }
	    
	    ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(owner.context,
	    		android.R.layout.simple_spinner_item, 
	    		owner.posList);
	    mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    owner.posSpinner.setAdapter(mAdapter);
	    owner.posSpinner.setOnItemSelectedListener(new ParkingItemSelectListener(this));
	}
}
