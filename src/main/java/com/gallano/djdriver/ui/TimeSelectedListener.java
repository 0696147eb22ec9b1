/*
 * Handles the time-order spinner: it stores the chosen timeOrderNames entry as selectedTimeOrder
 * and refilters, which resorts the list. Unlike the type spinner, it has no guard for the first
 * selection.
 */
package com.gallano.djdriver.ui;

import android.view.View;
import android.widget.AdapterView;

class TimeSelectedListener implements AdapterView.OnItemSelectedListener {
    final OrderListFragment owner;

    TimeSelectedListener(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                               long arg3) {
        owner.selectedTimeOrder = owner.timeOrderNames.get(arg2);
        owner.applyFilter();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
