/*
 * Row click for the CitySelect list. It returns the tapped city as the "city" extra with result
 * code 2 and then closes the screen.
 */
package com.gallano.djdriver.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener {
	final CitySelect citySelect;
	CityItemClickListener(CitySelect citySelect){
		this.citySelect = citySelect;
	}
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
		Intent data = new Intent();
		// The name is read from the adapter currently set on the list, so after CityFilterWatcher
		// swaps in a filtered adapter, pos indexes the filtered names.
		String city = (String) adapter.getAdapter().getItem(pos);
		data.putExtra("city", city);
		citySelect.setResult(2, data);
		citySelect.finish();
	}

}
