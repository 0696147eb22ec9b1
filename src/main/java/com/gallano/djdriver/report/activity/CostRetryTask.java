package com.gallano.djdriver.report.activity;

 /**
  * Posted to the UI thread after a failed cost query to show the notice dialog.
  */
 class CostRetryTask implements Runnable {

    final CostQueryListener2 parent;

    CostRetryTask(CostQueryListener2 listener) {
        parent = listener;
    }

    @Override
    public void run() {
        parent.activity.showNoticeDialog();
    }
}
