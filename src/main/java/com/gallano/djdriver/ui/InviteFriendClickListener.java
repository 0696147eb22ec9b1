/*
 * Dispatches taps on the invite screen by view id: the select-all icon toggles every contact, and
 * the invite button opens the SMS. Other ids are ignored.
 */
package com.gallano.djdriver.ui;

import android.view.View;

import com.gallano.djmb.R;

class InviteFriendClickListener implements View.OnClickListener {
	final InviteFriendFragment owner;
	InviteFriendClickListener(InviteFriendFragment pOwner) {
		this.owner = pOwner;
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sel_all) {
			owner.toggleSelectAll();
		} else if (v.getId() == R.id.invite_friend) {
			owner.sendInvite();
		}
	}
}
