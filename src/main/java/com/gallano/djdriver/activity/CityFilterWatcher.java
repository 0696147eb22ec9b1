package com.gallano.djdriver.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;

import com.gallano.djmb.R;

import java.util.ArrayList;

/**
 * Filters the city list as the user types and sets a new adapter on each change.
 */
class CityFilterWatcher implements TextWatcher {
	final CitySelect citySelect;

	CityFilterWatcher(CitySelect citySelect){
		this.citySelect = citySelect;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		String target = arg0.toString();
		ArrayList<String> filterCity = new ArrayList<String>();
		// Keeps names containing the input as a substring, in cityList order. For example, "州"
		// keeps every name with that character.
		if (target.length() > 0) {
			for (int i = 0; i < CitySelect.cityList.length; i++) {
				if (CitySelect.cityList[i].contains(target)) {
					filterCity.add(CitySelect.cityList[i]);
				}
			}

			String cityResult[] = filterCity.toArray(new String[] {});
			citySelect.cityAdapter = new ArrayAdapter<String>(citySelect,R.layout.ls_city_item,cityResult);
			citySelect.cityListView.setAdapter(citySelect.cityAdapter);
			// The current-city row is hidden while filtering, even when nothing matches. It shows again
			// with the full list when the input is empty.
			citySelect.curCityLayout.setVisibility(View.GONE);
		} else {
			citySelect.cityAdapter = new ArrayAdapter<String>(citySelect, R.layout.ls_city_item,
					CitySelect.cityList);
			citySelect.cityListView.setAdapter(citySelect.cityAdapter);
			citySelect.curCityLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}

}
