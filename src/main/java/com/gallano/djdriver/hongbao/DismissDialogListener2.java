/*
 * Dialog button listener that only dismisses the dialog it was clicked in; it ignores the button
 * index and does not use the fragment it holds.
 */
package com.gallano.djdriver.hongbao;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final TuiGuangFragment fragment;

    DismissDialogListener2(TuiGuangFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
