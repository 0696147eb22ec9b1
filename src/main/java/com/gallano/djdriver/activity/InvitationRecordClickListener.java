/*
 * Opens the invitation-records web page. On click it writes the page title, the URL and a no-share
 * flag into the shared app state, then starts WebViewCAct from the activity's context.
 */
package com.gallano.djdriver.activity;

import android.content.Intent;
import android.view.View;

import com.gallano.djdriver.ui.WebViewCAct;

class InvitationRecordClickListener implements View.OnClickListener {
	final InvitationActivity activity;

	InvitationRecordClickListener(InvitationActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		// The page reaches WebViewCAct only through app.appState, because the intent carries no
		// extras.
		activity.app.appState.webTitle = "邀请记录";
		activity.app.appState.webUrl = "http://www.service.example/m/w/invite_solution.php";
		activity.app.appState.webShareable = false;
		Intent intent = new Intent(activity.context, WebViewCAct.class);
		activity.context.startActivity(intent);
	}
}
