/*
 * Click handler for the agreement dialog's button. It opens the service agreement on the home
 * content fragment, then dismisses the activity's dialog, so the content fragment must be a
 * HomeFragment.
 */
package com.gallano.djdriver.ui;

import android.content.DialogInterface;

class AgreementDialogListener implements DialogInterface.OnClickListener {
    final MainAct activity;

    AgreementDialogListener(MainAct act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ((HomeFragment) activity.contentFragment).openServiceAgreement();
        activity.agreementDialog.dismiss();
    }
}
