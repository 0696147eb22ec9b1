/*
 * Click handler for the contact button: it either prompts to dial the first primaryItems number or
 * opens the order's group chat and closes the report screen.
 */
package com.gallano.djdriver.report.activity;

import android.content.Intent;
import android.view.View;

import com.gallano.djdriver.model.DriverUtils;
import com.easemob.chatuidemo.activity.ChatActivity;

class ContactClickListener2 implements View.OnClickListener{
	final BaseActivity2 activity;
	
	ContactClickListener2(final BaseActivity2 activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        // With primaryItems present and not empty, the button dials the first entry instead of
        // opening chat.
        if(activity.order.primaryItems != null && !activity.order.primaryItems.isEmpty()){
        	DriverUtils.showDialPrompt(activity.context, activity.order.primaryItems.get(0).mobile);
        }else{
            Intent intent = new Intent(activity.context, ChatActivity.class);
            // groupId is the order's sourceRemark, which bindViews requires to be non-empty before
            // attaching this listener; the order id is passed as a string.
            intent.putExtra("chatType", 2);
            intent.putExtra("groupId", activity.order.sourceRemark);
            intent.putExtra("orderid", String.valueOf(activity.order.orderId));
            intent.putExtra("mobile", activity.order.mobile);
            intent.putExtra("from", 1000);
            activity.context.startActivity(intent);
            // The report screen is finished after the chat starts, so backing out of chat does not
            // return to it.
            activity.finish();        	
        }
	}
}
