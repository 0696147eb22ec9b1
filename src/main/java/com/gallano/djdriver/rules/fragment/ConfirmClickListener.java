/*
 * Dialog button handler that passes the mode id captured at construction to the fragment's
 * checkTemplate, whichever button was pressed.
 */
package com.gallano.djdriver.rules.fragment;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final FeeTemplateFragment owner;
    private final String modeId;

    ConfirmClickListener(FeeTemplateFragment owner, String modeId) {
        this.owner = owner;
        this.modeId = modeId;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.checkTemplate(modeId);
    }
}
