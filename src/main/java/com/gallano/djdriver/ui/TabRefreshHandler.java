/*
 * Main-thread handler for MainAct's tab messages; message 101050 makes the left menu refresh the
 * driver's avatar.
 */
package com.gallano.djdriver.ui;

import android.os.Handler;
import android.os.Message;

class TabRefreshHandler extends Handler {
    final MainAct activity;

    TabRefreshHandler(MainAct act) {
        super();
        activity = act;
    }

    @Override
    public void handleMessage(Message m) {
        switch(m.what) {
            case 101050:
                activity.leftMenuFragment.applyAvatar();
                break;
        }
    }
}
