/*
 * Runnable that writes the fragment's driverLevel text into moneyText.
 */
package com.gallano.djdriver.ui;

class SubtitleUpdater implements Runnable {

	final HomeFragment fragment;

	SubtitleUpdater(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.moneyText.setText(fragment.driverLevel);
	}

}
