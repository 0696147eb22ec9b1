/*
 * Sets the title's right text to "signed in" in half-transparent white when loaded is true, or to
 * "sign in" in opaque white otherwise. In both cases the view ends up hidden.
 */
package com.gallano.djdriver.ui;

import android.view.View;

class SignInButtonUpdater implements Runnable {

	final HomeFragment fragment;

	SignInButtonUpdater(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.loaded) {
			fragment.titleRightText.setText("已签到");
			fragment.titleRightText.setTextColor(0x7FFFFFFF);
		} else {
			fragment.titleRightText.setText("签到");
			fragment.titleRightText.setTextColor(0xFFFFFFFF);
		}
		fragment.titleRightText.setVisibility(View.GONE);
	}

}
