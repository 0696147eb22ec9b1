/*
 * Shows the password-change result on the main thread for message 409: the String in msg.obj is
 * toasted in both branches.
 */
package com.gallano.djdriver.activity;

import android.os.Handler;
import android.os.Message;

import com.gallano.djdriver.model.DriverUtils;

class ModifyPsdHandler extends Handler {
    final ModifyPsd modifyPsd;

    ModifyPsdHandler(ModifyPsd modifyPsd) {
        this.modifyPsd = modifyPsd;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 409:
                // An arg1 of 0 additionally calls exitToMain; any other value only toasts, leaving
                // the ModifyPsd screen open.
                if (msg.arg1 == 0) {
                    DriverUtils.showLongToast(modifyPsd, (String) msg.obj);
                    modifyPsd.exitToMain();
                } else {
                    DriverUtils.showLongToast(modifyPsd, (String) msg.obj);
                }
                break;

            default:
                break;
        }
    }
}
