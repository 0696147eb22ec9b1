/*
 * Dialog button handler that only closes its own dialog; the stored owner screen plays no part in
 * the click.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;

class DialogDismissListener2 implements DialogInterface.OnClickListener {
    final TabMore owner;

    DialogDismissListener2(TabMore tabMore) {
        this.owner = tabMore;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
