package com.lordavex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentManager;

class ImageCaptureResultTask implements Runnable{
	private final AlertDialog d;
	
	final BucketHomeFragmentActivity activity;
	ImageCaptureResultTask(BucketHomeFragmentActivity a, AlertDialog d){
		activity = a;
		this.d = d;
	}
	
	@Override
	public void run() {
		try {
			SharedPreferences share = activity.context.getSharedPreferences(
					"config", Context.MODE_PRIVATE);
			// A missing key gives an empty path rather than null, so the replace and trim calls
			// cannot fail here.
			String fileName = share.getString("cameri_file_uri", "")
					.replaceFirst("file:///", "/").trim();
			FragmentManager m = activity.getSupportFragmentManager();
			ImageTabFragment f = (ImageTabFragment) m
					.findFragmentByTag("tab1");
			if (f == null) {
				f = new ImageTabFragment();
				f.addImage(fileName);
			} else
				f.addImage(fileName);
			// Reached only when nothing above threw; on any exception the stack trace is printed
			// and the dialog stays open.
			d.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
