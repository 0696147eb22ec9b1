/*
 * Runs in the background to ask the server for text for the current driver and today's date, with
 * the reply delivered to the More screen's result callback.
 */
package com.gallano.djdriver.activity;

import android.text.format.DateFormat;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class DateQueryTask implements Runnable {
    final TabMore owner;

    DateQueryTask(TabMore tabMore) {
        this.owner = tabMore;
    }

    public void run() {
        // The date is eight digits: year, month, day. Concatenating with an empty string turns the
        // returned CharSequence into a String.
        String date = "" + DateFormat.format("yyyyMMdd", System.currentTimeMillis());
        RequestDispatcher.getInstance().getText(this.owner.coreMsgCallback, this.owner.app.deviceInfo, DriverUtils.buildTextParams(this.owner.app.appState.driverAccount.uid, date));
    }
}
