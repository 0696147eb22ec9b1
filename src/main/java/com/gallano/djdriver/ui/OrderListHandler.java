/*
 * Runs order-list UI updates on this handler's thread. Message 100 fills the position spinner from
 * a list of parking spots, 101 closes the progress dialog and reapplies the filters, 102 shows a
 * load-failure toast, and other codes are ignored.
 */
package com.gallano.djdriver.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.driver.info.model.ParkingSpot;

import java.util.ArrayList;

class OrderListHandler extends Handler {
    final OrderListFragment owner;

    OrderListHandler(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                owner
                        .populatePositions((ArrayList<ParkingSpot>) msg.obj);
                break;
            case 101:
                owner.loadingDialog.dismiss();
                owner.applyFilter();
                break;
            case 102: {
                Toast.makeText(owner.context,
                        "加载订单失败", Toast.LENGTH_SHORT).show();
            }
            break;
            default:
                break;
        }
    }

}
