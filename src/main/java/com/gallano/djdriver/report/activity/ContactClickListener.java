/*
 * Handles a tap on the report screen's contact button, which bindViews wires up only when the
 * order's sourceRemark is non-empty; it either opens the dial prompt or opens a group chat for the
 * order and closes the report screen.
 */
package com.gallano.djdriver.report.activity;

import android.content.Intent;
import android.view.View;

import com.gallano.djdriver.model.DriverUtils;
import com.easemob.chatuidemo.activity.ChatActivity;

class ContactClickListener implements View.OnClickListener {
	final ReportBaseActivity activity;
	ContactClickListener(ReportBaseActivity act) {
		activity = act;
	}
	@Override
	public void onClick(View v) {
		// When primaryItems holds at least one item, that item's number is dialled instead of
		// opening chat.
		if(activity.order.primaryItems != null && !activity.order.primaryItems.isEmpty()){
			DriverUtils.showDialPrompt(activity.context, activity.order.primaryItems.get(0).mobile);
		}else{
			// The chat is keyed by sourceRemark as the group id, with the order id passed as a
			// string; finish() runs after startActivity, so the chat replaces this report screen.
			final Intent intent = new Intent(activity.context, ChatActivity.class);
			intent.putExtra("chatType", 2);
			intent.putExtra("groupId", activity.order.sourceRemark);
			intent.putExtra("orderid", String.valueOf(activity.order.orderId));
			intent.putExtra("mobile", activity.order.mobile);
			intent.putExtra("from", 1000);
			activity.context.startActivity(intent);
			activity.finish();
		}
	}
}
