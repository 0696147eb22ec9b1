/*
 * On click, opens the shared dial prompt for the mobile number of the group member captured when
 * the listener was built, using the adapter's context.
 */
package com.gallano.djdriver.adapter;

import android.view.View;

import com.gallano.djdriver.model.DriverUtils;
import com.driver.info.model.OrderInfo.GroupMember;

class GroupMemberClickListener implements View.OnClickListener {
    final OrderListAdapter2 adapter;
    private final GroupMember info;

    GroupMemberClickListener(OrderListAdapter2 adapter, GroupMember info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        DriverUtils.showDialPrompt(adapter.context, this.info.mobile);
    }
}
