/*
 * Shows a fixed API address as a long toast each time the bound view is clicked, using the
 * invitation activity's context.
 */
package com.gallano.djdriver.activity;

import android.view.View;
import android.widget.Toast;

class ApiAddressClickListener implements View.OnClickListener {
	final InvitationActivity activity;

	ApiAddressClickListener(InvitationActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(activity.context, "http://m.service.example/api/data.php", Toast.LENGTH_LONG).show();
	}
}
