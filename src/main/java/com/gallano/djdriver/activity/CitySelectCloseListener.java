/*
 * Click handler that closes the city selection screen it was built with by finishing that
 * activity.
 */
package com.gallano.djdriver.activity;

import android.view.View;

class CitySelectCloseListener implements View.OnClickListener {
    final CitySelect activity;

    CitySelectCloseListener(CitySelect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
