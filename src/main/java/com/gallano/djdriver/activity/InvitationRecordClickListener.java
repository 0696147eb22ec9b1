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
		// The page reaches WebViewCAct only through app.model, because the intent carries no
		// extras.
		activity.app.model.title = "邀请记录";
		activity.app.model.url = "http://www.service.example/m/w/invite_solution.php";
		activity.app.model.showShare = false;
		Intent intent = new Intent(activity.context, WebViewCAct.class);
		activity.context.startActivity(intent);
	}
}
