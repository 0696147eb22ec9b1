/*
 * Background task that sends the comments request for a CommentFragment. It passes that fragment's
 * listener and device info, plus parameters built from the driver account's uid and userId in app
 * state.
 */
package com.gallano.djdriver.ui;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;

class PollRequestRunnable implements Runnable {
    final CommentFragment poller;

    PollRequestRunnable(CommentFragment poller) {
        this.poller = poller;
    }

    @Override
    public void run() {
        RequestDispatcher.getInstance().comments(poller.listener,
                poller.app.deviceInfo, DriverUtils
                        .buildUserParams(poller.app.getAppState().driverAccount.uid, poller.app
                                .getAppState().driverAccount.userId));
    }
}
