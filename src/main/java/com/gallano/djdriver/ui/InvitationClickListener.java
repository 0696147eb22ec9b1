/*
 * Click listener that starts InvitationActivity from the main activity. The Intent has no extras,
 * so the invitation screen is given no data through it.
 */
package com.gallano.djdriver.ui;

import android.content.Intent;
import android.view.View;

import com.gallano.djdriver.activity.InvitationActivity;

class InvitationClickListener implements View.OnClickListener {

	final HomeFragment fragment;

	InvitationClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent it = new Intent(fragment.mainActivity, InvitationActivity.class);
		fragment.mainActivity.startActivity(it);
	}

}
