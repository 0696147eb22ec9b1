package com.gallano.djdriver.ui;

import com.driver.info.model.OrderState;

class UpdateOrderCountTask implements Runnable {
    final OrderMessageHandler2 owner;
    private final OrderState response;

    UpdateOrderCountTask(OrderMessageHandler2 handler, OrderState state) {
        owner = handler;
        response = state;
    }

    @Override
    public void run() {
        // An empty coupon list leaves the count and the home page as they are. The cast requires
        // the content fragment to be a HomeFragment.
        if (response.couponList.size() > 0) {
            owner.activity.app.appState.unfinishedOrderCount = response.couponList.size();
            ((HomeFragment) owner.activity.contentFragment).updatePendingOrders();
        }
    }
}
