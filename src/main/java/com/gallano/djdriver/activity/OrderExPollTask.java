/*
 * Timer task that, on each run, gives a new OrderExPollRunnable to the app's thread pool, so the
 * poll request runs off the timer thread.
 */
package com.gallano.djdriver.activity;

import java.util.TimerTask;

/**
 * State tracking task.
 *
 */
class OrderExPollTask extends TimerTask {
    final OrderEx outer;

    OrderExPollTask(OrderEx outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.app.appState.threadPool.execute(new OrderExPollRunnable(this));
    }
}
