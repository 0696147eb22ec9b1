/*
 * Runs on the UI thread after a non-200 cost reply and asks the activity to schedule a retry.
 */
package com.gallano.djdriver.report.activity;

class CostRetryRunnable implements Runnable {
    final CostCoreListener2 owner;
    CostRetryRunnable(CostCoreListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.scheduleRetry();
    }
}
