package com.gallano.djdriver.activity;

import android.view.View;

/**
 * 当前页面后退监听器
 * 
 */
class ActivitiesBackClickListener implements View.OnClickListener {
	final Activities activity;

	ActivitiesBackClickListener(Activities act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		// Once the pay page was visited, finish() is called, and the web history check below still runs.
		if (activity.payPageVisited) {
			activity.finish();
		}

		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		} else {
			activity.finish();
		}
	}
}
