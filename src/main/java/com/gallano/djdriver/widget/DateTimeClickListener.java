/*
 * Shared click handler for the submit and cancel buttons of DateTimePopup, which are told apart by
 * view id.
 */
package com.gallano.djdriver.widget;

import android.view.View;

import com.gallano.djmb.R;

class DateTimeClickListener implements View.OnClickListener {
    final DateTimePopup owner;

    DateTimeClickListener(DateTimePopup owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_btn:
                // The EditText is filled before onSubmit runs, so the listener already sees the
                // chosen time there; selectedTime holds the value last computed by updateDays.
                if (owner.targetEdit != null) {
                    owner.targetEdit.setText(owner.selectedTime);
                }
                if (owner.listener != null) {
                    owner.listener.onSubmit(owner);
                }
                owner.dismiss();
                break;
            case R.id.cancel_btn:
                // Cancel leaves targetEdit unchanged and only notifies the listener before
                // closing.
                if (owner.listener != null) {
                    owner.listener.onCancel(owner);
                }
                owner.dismiss();
                break;
            default:
                break;
        }
    }
}
