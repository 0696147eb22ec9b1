/*
 * Maps the selected tab id to the static Main.currentTab: Status 0, Location 1, Order 2, More 3;
 * ids not listed leave the index as it was.
 */
package com.gallano.djdriver.activity;

import android.widget.TabHost;

class MainTabChangeListener implements TabHost.OnTabChangeListener {
    final Main main;

    MainTabChangeListener(Main main) {
        this.main = main;
    }

    @Override
    public void onTabChanged(String tabId) {
        if (tabId.equals("Status")) {
            Main.currentTab = 0;
        } else if (tabId.equals("Location")) {
            Main.currentTab = 1;
        } else if (tabId.equals("Mileage")) {
            // the Mileage tab keeps the previous index
        } else if (tabId.equals("Order")) {
            Main.currentTab = 2;
        } else if (tabId.equals("More")) {
            Main.currentTab = 3;
        }

    }
}
