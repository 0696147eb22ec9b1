/*
 * On click, copies the city names from the activity's list into a string array and opens the city
 * selection screen for a result with request code 1, passing the array under "city_list".
 */
package com.gallano.djdriver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class CityPickClickListener implements View.OnClickListener {
    final Price activity;

    CityPickClickListener(Price activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The array is sized from the list, so an empty city list sends an empty array.
        String as[] = new String[activity.cities.size()];
        for (int i = 0; i < as.length; i++)
            as[i] = activity.cities.get(i).name;

        Intent intent = new Intent(activity, CitySelect.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("city_list", as);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1);
    }
}
