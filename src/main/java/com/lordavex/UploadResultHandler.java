/*
 * Turns upload task messages into UI feedback. Message 1 dismisses the progress dialog, sets
 * pickDone, shows a success toast and closes the activity. Message 2 dismisses the dialog and
 * shows a failure toast with the message's error text. Other codes are ignored.
 */
package com.lordavex;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UploadResultHandler extends Handler{
	final BucketHomeFragmentActivity activity;
	UploadResultHandler(BucketHomeFragmentActivity a){
		activity = a;
	}
	
	@Override
	public void handleMessage(Message m) {
		switch (m.what) {
		case 1:
			activity.progressDialog.dismiss();
			activity.app.appState.pickDone = true;
			Toast.makeText(activity.context, "上传成功", Toast.LENGTH_SHORT).show();
			activity.finish();
			break;
		case 2:
			activity.progressDialog.dismiss();
			Toast.makeText(activity.context, "上传失败，" + m.obj, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
