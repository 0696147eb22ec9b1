package com.gallano.djdriver.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Handles message 100 from InviteRewardListener by calling refreshSelection, so a new reward per
 * person reaches the labels on the handler's thread; other codes are ignored.
 */
class InviteFriendHandler extends Handler {
	final InviteFriendFragment owner;
	
	InviteFriendHandler(InviteFriendFragment pOwner) {
		this.owner = pOwner;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			owner.refreshSelection();
			break;
		default:
			break;
		}
	}
}
