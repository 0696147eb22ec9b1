/*
 * Reports the outcome of a share from the share SDK's callback as a long toast: success, failure
 * with the throwable's message appended, or cancel.
 */
package com.gallano.djdriver.activity;

import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class InvitationShareResultListener implements UMShareListener {
	final InvitationActivity activity;

	InvitationShareResultListener(InvitationActivity act) {
		activity = act;
	}

	@Override
	public void onResult(SHARE_MEDIA platform) {
		Toast.makeText(activity, "成功了", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onError(SHARE_MEDIA platform, Throwable t) {

		// If getMessage() returns null, string concatenation makes the toast read the failure
		// prefix followed by "null".
		Toast.makeText(activity, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {

		Toast.makeText(activity, "取消了", Toast.LENGTH_LONG).show();
	}

}
