/*
 * Handles clicks on the order screen. The two tab buttons recolour themselves and move the orders
 * pager, and the back view returns to the main screen. The add button opens order creation unless
 * an order is still unfinished. The stop button switches off self-reporting.
 */
package com.gallano.djdriver.activity;

import android.content.Intent;
import android.view.View;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djmb.R;

class TabOrderClickListener implements View.OnClickListener {
    final TabOrder owner;

    TabOrderClickListener(TabOrder tabOrder) {
        this.owner = tabOrder;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reported_rb:
                this.owner.unreportRb.setTextColor(this.owner.context.getResources().getColor(R.color.menu_click_bg));
                this.owner.reportedRb.setTextColor(this.owner.context.getResources().getColor(R.color.white));
                // Scrolls smoothly to page 1; TabOrderPageListener then checks the matching radio
                // button and records the tab.
                this.owner.ordersPager.setCurrentItem(1, true);
                return;
            case R.id.unreport_rb:
                this.owner.unreportRb.setTextColor(this.owner.context.getResources().getColor(R.color.white));
                this.owner.reportedRb.setTextColor(this.owner.context.getResources().getColor(R.color.menu_click_bg));
                this.owner.ordersPager.setCurrentItem(0, true);
                return;
            case R.id.title_left:
                this.owner.returnToMain();
                return;
            case R.id.add_btn:
                // Any unfinished order blocks creation with a short toast; a count of 0 opens
                // OrderAdd.
                if (this.owner.app.appState.unfinishedOrderCount > 0) {
                    DriverUtils.showShortToast(this.owner, "您有未完成订单，不能再次创建订单");
                    return;
                }
                Intent intent = new Intent(this.owner, OrderAdd.class);
                intent.putExtra("sub_act_type", 3);
                this.owner.startActivity(intent);
                return;
            case R.id.tab_order_stop_reoprt_btn:
                // Only stored flags change here; this handler stops nothing directly.
                TrackStore.setSelfReporting(this.owner, false);
                TrackStore.setDrivingTimeTaskRunning(this.owner, false);
                return;
            default:
                return;
        }
    }
}
