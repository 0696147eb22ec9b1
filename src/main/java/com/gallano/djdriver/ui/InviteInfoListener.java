package com.gallano.djdriver.ui;

import android.util.Log;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.api.data.ShareContent;

/**
 * Logs every reply's status code under the fragment's tag. It then stores the ShareContent from a
 * successful 111 reply as inviteInfo, which sendInvite uses as the SMS text. Nothing is redrawn.
 */
class InviteInfoListener implements ResultListener {
	final InviteFriendFragment owner;
	InviteInfoListener(InviteFriendFragment pOwner) {
		this.owner = pOwner;
	}
	@Override
	public void onCoreMsg(ResultData result) {
		Log.e(owner.tag, "mListener " + result.statusCode);
		if (result.requestCode == 111) {
			if (result.statusCode == 200) {
				owner.inviteInfo = (ShareContent) result.data;
			}
		}
	}

}
