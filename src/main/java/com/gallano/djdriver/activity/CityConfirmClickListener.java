/*
 * Confirm button of CitySelect. It returns the text of currCityName as the "city" extra with
 * result code 2, the same code CityItemClickListener uses, and then closes the screen.
 */
package com.gallano.djdriver.activity;

import android.content.Intent;
import android.view.View;

class CityConfirmClickListener implements View.OnClickListener {
	final CitySelect citySelect;

	CityConfirmClickListener(CitySelect citySelect){
		this.citySelect = citySelect;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putExtra("city", citySelect.currCityName.getText().toString());
		citySelect.setResult(2, data);
		citySelect.finish();
	}
}
