/*
 * Handles the type spinner: it stores the chosen typeNames entry as selectedType and refilters.
 * The very first selection skips the refilter and only clears firstSelection.
 */
package com.gallano.djdriver.ui;

import android.view.View;
import android.widget.AdapterView;

class PositionSelectedListener implements AdapterView.OnItemSelectedListener {

    final OrderListFragment owner;

    PositionSelectedListener(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                               long arg3) {
        // arg2 is the selected position, which indexes typeNames because the spinner's adapter
        // wraps that list.
        owner.selectedType = owner.typeNames
                .get(arg2);
        if (!owner.firstSelection) {
            owner.applyFilter();
        }
        owner.firstSelection = false;
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
