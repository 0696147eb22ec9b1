/*
 * Runnable that passes the captured video's file path to the video tab fragment, then cancels the
 * given dialog.
 */
package com.lordavex;

import android.app.AlertDialog;
import android.support.v4.app.FragmentManager;

class VideoCaptureResultTask implements Runnable{
	private final AlertDialog d;
	
	final BucketHomeFragmentActivity activity;
	VideoCaptureResultTask(BucketHomeFragmentActivity a, AlertDialog d){
		activity = a;
		this.d = d;
	}
	
	@Override
	public void run() {
		try {
			String fileName = BucketHomeFragmentActivity.captureUri.toString()
					.replaceFirst("file:///", "/").trim();
			FragmentManager m = activity.getSupportFragmentManager();
			VideoTabFragment f2 = (VideoTabFragment) m
					.findFragmentByTag("tab2");
			if (f2 == null) {
				f2 = new VideoTabFragment();
				f2.addVideo(fileName);
			} else
				f2.addVideo(fileName);
			// Reached only if nothing above threw; otherwise the stack trace is printed and the
			// dialog stays open.
			d.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}	
}
