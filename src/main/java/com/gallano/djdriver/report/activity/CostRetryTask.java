package com.gallano.djdriver.report.activity;

 /**
  * Posted to the UI thread after a failed cost query: a second later the network is checked,
  * and when offline the driver is offered the settings or a retry.
  */
 class CostRetryTask implements Runnable {

    final CostQueryListener2 parent;

    CostRetryTask(CostQueryListener2 listener) {
        parent = listener;
    }

    @Override
    public void run() {
        parent.activity.delayedRefresh();
    }
}
