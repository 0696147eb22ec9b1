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
        // An empty coupon list sets the count to 0, which hides the home page's pending notice. The
        // cast requires the content fragment to be a HomeFragment.
        owner.activity.app.appState.unfinishedOrderCount = response.couponList.size();
        ((HomeFragment) owner.activity.contentFragment).updatePendingOrders();
    }
}
