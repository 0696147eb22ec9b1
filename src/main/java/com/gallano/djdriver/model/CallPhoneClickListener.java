/*
 * Dialog button handler that places a phone call. onClick builds a tel: URI from the stored number
 * and starts an ACTION_CALL intent through the stored context, which needs the CALL_PHONE
 * permission.
 */
package com.gallano.djdriver.model;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallPhoneClickListener implements DialogInterface.OnClickListener {
	
	private final Context context;
	private final String phoneNumber;

	CallPhoneClickListener(String num, Context context) {
		this.phoneNumber = num;
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + this.phoneNumber));
		context.startActivity(intent);
	}

}
