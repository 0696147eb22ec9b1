/*
 * Starts the photo bucket picker for one order after recording in MainApp's shared state that a
 * pick is in progress, which order it is for and that it is not done.
 */
package com.gallano.djdriver.adapter;

import android.content.Intent;
import android.view.View;

import com.lordavex.BucketHomeFragmentActivity;

class PhotoPickClickListener implements View.OnClickListener {
	final ReportedOrderAdapter adapter;

	PhotoPickClickListener(ReportedOrderAdapter outerClass) {
		this.adapter = outerClass;
	}

	@Override
	public void onClick(View v) {
		adapter.app.appState.pickMode = true;
		Intent intent = new Intent(adapter.context,
				BucketHomeFragmentActivity.class);
		// The order id comes from the view's tag; String.valueOf turns a null tag into "null"
		// rather than failing.
		adapter.app.appState.pickOrderId = String.valueOf(v.getTag());
		adapter.app.appState.pickDone = false;
		adapter.context.startActivity(intent);
	}
}
