/*
 * Runnable that opens the reservation tab through the activity's left menu fragment; MainAct posts
 * it with a one-second delay.
 */
package com.gallano.djdriver.ui;

class DelayedTabReload implements Runnable {
    final MainAct activity;

    DelayedTabReload(MainAct act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.leftMenuFragment.openYuyue();
    }
}
