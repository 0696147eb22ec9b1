/*
 * Handles a dialog button by flipping the stored working SIM slot between 0 and 1, then rewriting
 * the slot label on the More screen.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;

import com.gallano.djdriver.util.CardSlotPrefs;

class CardSwitchDialogListener implements DialogInterface.OnClickListener {
    final TabMore owner;

    CardSwitchDialogListener(TabMore tabMore) {
        this.owner = tabMore;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Adding 1 modulo 2 toggles the slot: stored 0 becomes 1, and stored 1 becomes 0.
        int slot = (CardSlotPrefs.getWorkSimIndex(this.owner.context) + 1) % 2;
        CardSlotPrefs.setWorkSimIndex(this.owner.context, slot);
        // Traced: slot 1 gives ((1+1)%2)+1 = 1, so the label reads "卡1"; slot 0 gives "卡2".
        this.owner.simIndexTv.setText("卡" + (((slot + 1) % 2) + 1));
    }
}
