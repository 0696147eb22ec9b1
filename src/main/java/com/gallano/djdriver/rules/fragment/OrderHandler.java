/*
 * Handles messages for the price setting fragment. Both recognised codes first dismiss its
 * progress dialog; code 2 then shows msg.obj as a short toast, and code 3232001 reloads the
 * template. Other codes are ignored.
 */
package com.gallano.djdriver.rules.fragment;

import android.os.Handler;
import android.os.Message;

import com.gallano.djdriver.model.DriverUtils;

class OrderHandler extends Handler {
    final PriceSettingFragment owner;

    OrderHandler(PriceSettingFragment owner) {
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                owner.progressDialog.dismiss();
                DriverUtils.showShortToast(owner.getActivity(), (String) msg.obj);
                break;
            case 3232001:
                owner.progressDialog.dismiss();
                owner.loadTemplate();
                break;
        }
    }
}
