/*
 * Handles the activity's camera, done and back buttons. The camera button launches system photo or
 * video capture, chosen by the tag the tab listener sets. It stores the output Uri in the static
 * captureUri for the result tasks. Done broadcasts the selected paths from the tab fragments and
 * closes the activity.
 */
package com.lordavex;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Toast;

import com.gallano.djmb.R;

class MediaButtonClickListener implements View.OnClickListener{
	final BucketHomeFragmentActivity activity;
	MediaButtonClickListener(BucketHomeFragmentActivity a){
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		if (v == activity.cameraButton) {
			// The tag holds the video string only while the video tab is active; any other tag
			// launches photo capture.
			if (v.getTag().toString().equals(activity.getResources().getString(R.string.video))) {
				Intent i = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
				BucketHomeFragmentActivity.captureUri = activity.getOutputMediaFileUri(2);
				i.putExtra(MediaStore.EXTRA_OUTPUT, BucketHomeFragmentActivity.captureUri);
				// Request codes 200 and 100 let the activity tell video results from photo
				// results.
				activity.startActivityForResult(i, 200);
			} else {
				Intent i = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				BucketHomeFragmentActivity.captureUri = activity.getOutputMediaFileUri(1);
				i.putExtra(MediaStore.EXTRA_OUTPUT, BucketHomeFragmentActivity.captureUri);
				activity.startActivityForResult(i, 100);
			}
		} else if (v == activity.doneButton){
			FragmentManager fmgr = activity.getSupportFragmentManager();
			ImageTabFragment itf = (ImageTabFragment)fmgr.findFragmentByTag("tab1");
			VideoTabFragment vtf = (VideoTabFragment) fmgr.findFragmentByTag("tab2");
			// With neither tab fragment present, a toast is shown and the activity stays open.
			if(vtf == null && itf == null) {
				Toast.makeText(activity, activity.getString(R.string.plaese_select_file),
						Toast.LENGTH_SHORT).show();
			} else {
				// Each media type is broadcast separately under its own action, and only when it
				// has at least one selection.
				if(vtf != null && vtf.getSelectedVideos() != null && vtf.getSelectedVideos().size() > 0){
					Intent re = new Intent();
					re.setAction("lNc_videoSelectedAction");
					re.putStringArrayListExtra("list", vtf.getSelectedVideos());
					activity.sendBroadcast(re);
				}
				if (itf != null && itf.getSelectedImages() != null && itf.getSelectedImages().size() > 0) {
					Intent re = new Intent();
					re.setAction("lNc_imageSelectedAction");
					re.putStringArrayListExtra("list", itf.getSelectedImages());
					activity.sendBroadcast(re);
				}
				activity.finish();
			}
		} else if (v == activity.backButton) {
			activity.finish();
		}
	}
}
