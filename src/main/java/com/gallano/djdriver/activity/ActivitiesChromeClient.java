package com.gallano.djdriver.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client used to listen progress status.
 * 
 */
class ActivitiesChromeClient extends WebChromeClient {
	final Activities activities;

	ActivitiesChromeClient(Activities activities) {
		this.activities = activities;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {

		// Only full progress (100) signals handler; intermediate values send nothing.
		if (newProgress == 100) {
			this.activities.handler.sendEmptyMessage(0);
		}

		super.onProgressChanged(view, newProgress);
	}
}
