package com.gallano.djdriver.ui;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;

/**
 * On a successful 432 reply, copies evaluation.inviteFanli into the fragment's rewardPerPerson and
 * sends message 100, so the handler recomputes the reward label. Other replies change nothing.
 */
class InviteRewardListener implements ResultListener {
	final InviteFriendFragment owner;
	
	InviteRewardListener(InviteFriendFragment pOwner) {
		this.owner = pOwner;
	}
	@Override
	public void onCoreMsg(ResultData result) {
		OrderState response;
		if (result.requestCode == 432) {
			if (result.statusCode == 200) {
				response = (OrderState) result.data;
				owner.rewardPerPerson = response.evaluation.inviteFanli;
				owner.handler.sendEmptyMessage(100);
			}
		}
	}
}
