/*
 * Turns a network result for request code 417 into a message on the CommentFragment's handler;
 * results with other request codes are ignored.
 */
package com.gallano.djdriver.ui;

import android.os.Message;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;

class CoreMessageForwarder implements ResultListener {

	final CommentFragment owner;

	CoreMessageForwarder(CommentFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCoreMsg(ResultData result) {
		Message m = new Message();
		if (result.requestCode == 417) {
			m.what = 417;
			// arg1 0 means success, and the comments are stored on the fragment before the message
			// is sent; arg1 1 carries the error text in obj.
			if (result.statusCode == 200) {
				m.arg1 = 0;
				OrderState os = (OrderState) result.data;
				owner.comments = os.messages;
			} else {
				m.arg1 = 1;
				m.obj = result.errorMsg;
			}
			owner.handler.sendMessage(m);
		}

	}

}
