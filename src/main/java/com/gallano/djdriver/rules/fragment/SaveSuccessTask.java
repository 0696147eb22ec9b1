/*
 * Runnable that dismisses the price setting fragment's progress dialog and shows a short "保存成功"
 * (saved) toast.
 */
package com.gallano.djdriver.rules.fragment;

import android.widget.Toast;

class SaveSuccessTask implements Runnable {
    final PriceSettingFragment owner;

    SaveSuccessTask(PriceSettingFragment owner) {
        this.owner = owner;
    }

    public void run() {
        owner.progressDialog.dismiss();
        Toast.makeText(owner.context, "保存成功", Toast.LENGTH_SHORT).show();
    }
}
