/*
 * Turns spinner selections on the add-order screen into OrderAdd fields, choosing the field by the
 * spinner's id: source sets orderType, type sets orderCategory, date copies from the dates array.
 */
package com.gallano.djdriver.activity;

import android.view.View;
import android.widget.AdapterView;

import com.gallano.djmb.R;

class OrderAddSpinnerListener implements AdapterView.OnItemSelectedListener {
    final OrderAdd orderAdd;

    OrderAddSpinnerListener(OrderAdd orderAdd) {
        this.orderAdd = orderAdd;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        switch (parent.getId()) {
            case R.id.order_src_spn:
                // Positions above 2 leave orderType unchanged.
                if (position == 0) {
                    orderAdd.orderType = "CUSTOMERCALL";
                } else if (position == 1) {
                    orderAdd.orderType = "CALLCENTER";
                } else if (position == 2) {
                    orderAdd.orderType = "APP";
                }
                break;

            case R.id.order_type_spn:
                // Positions 0 to 6 map in order to the seven category codes; for example position
                // 3 gives long, and any position beyond 6 keeps the previous category.
                if (position == 0) {
                    orderAdd.orderCategory = "drunk";
                } else if (position == 1) {
                    orderAdd.orderCategory = "rdrunk";
                } else if (position == 2) {
                    orderAdd.orderCategory = "business";
                } else if (position == 3) {
                    orderAdd.orderCategory = "long";
                } else if (position == 4) {
                    orderAdd.orderCategory = "baoche";
                }
                else if (position == 5) {
                    orderAdd.orderCategory = "training";
                }
                else if (position == 6) {
                    orderAdd.orderCategory = "parking";
                }

                break;

            case R.id.order_date_spn:
                // Position is used as a direct index, so dates must line up with the spinner
                // items; a position past its end throws ArrayIndexOutOfBoundsException.
                orderAdd.orderDate = orderAdd.dates[position];
                break;

            default:
                break;
        }

    }

    /**
     * Nothing selected leaves all fields unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
