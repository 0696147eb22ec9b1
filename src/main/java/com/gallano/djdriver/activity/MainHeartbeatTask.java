/*
 * Timer task that, each time it runs, sends an empty message 1 to Main.msgHandler.
 */
package com.gallano.djdriver.activity;

import java.util.TimerTask;

class MainHeartbeatTask extends TimerTask {
    final Main main;

    MainHeartbeatTask(Main main) {
        this.main = main;
    }

    @Override
    public void run() {
        main.msgHandler.sendEmptyMessage(1);
    }
}
