/*
 * Handles the position spinner: it stores the chosen positionNames entry as selectedPosition and
 * refilters. Index 0 is "全部", which turns off the position test. populatePositions attaches this
 * listener after each rebuild of the names.
 */
package com.gallano.djdriver.ui;

import android.view.View;
import android.widget.AdapterView;

class TypeSelectedListener implements AdapterView.OnItemSelectedListener {
    final OrderListFragment owner;

    TypeSelectedListener(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                               long arg3) {
        owner.selectedPosition = owner.positionNames
                .get(arg2);
        owner.applyFilter();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

}
