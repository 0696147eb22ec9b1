/*
 * Click handler that parses the clicked view's tag as a URI and starts an ACTION_VIEW intent for
 * it. The tag must be set before any click arrives.
 */
package com.gallano.djdriver.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenUrlClickListener implements View.OnClickListener {
	private final Context context;

	OpenUrlClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		Uri uri = Uri.parse(v.getTag().toString());
		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		context.startActivity(intent);
	}

}
