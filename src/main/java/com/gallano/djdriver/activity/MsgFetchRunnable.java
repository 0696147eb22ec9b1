package com.gallano.djdriver.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class MsgFetchRunnable implements Runnable {
    final MsgActivity msgActivity;
    MsgFetchRunnable(MsgActivity activity) {
        this.msgActivity = activity;
    }

    @Override
    public void run() {
        // Requests user briefs for pendingUserId with the driver token; results go to
        // profileListener.
        RequestDispatcher.getInstance().imUser(msgActivity.profileListener, msgActivity.app.deviceInfo, DriverUtils.buildIdsParams(msgActivity.app.getAppState().driverAccount.uid, msgActivity.pendingUserId));
    }
}
