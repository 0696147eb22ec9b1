/*
 * Requests the driver's chat groups from a worker thread using only the account uid;
 * MsgActivity.userListener gets the reply.
 */
package com.gallano.djdriver.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class MsgFetchUnreadRunnable implements Runnable {
    final MsgActivity msgActivity;
    MsgFetchUnreadRunnable(MsgActivity activity) {
        this.msgActivity = activity;
    }

    @Override
    public void run() {
        RequestDispatcher.getInstance().chatGroup(msgActivity.userListener, msgActivity.app.deviceInfo, DriverUtils.buildUserOnlyParams(msgActivity.app.getAppState().driverAccount.uid));
    }
}
