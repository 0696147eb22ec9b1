/*
 * Switches the screen between the image tab ("tab1") and the video tab. For the chosen tab it sets
 * the title text, the camera button icon and the camera button tag read by the button click
 * listener. It shows that tab's fragment and hides the other in one fragment transaction. It also
 * highlights the chosen tab title and paints the other white.
 */
package com.lordavex;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TabHost;
import android.widget.TextView;

import com.gallano.djmb.R;

class TabChangeListener implements TabHost.OnTabChangeListener{
	final BucketHomeFragmentActivity activity;
	TabChangeListener(BucketHomeFragmentActivity a){
		activity = a;
	}
	
	@Override
	public void onTabChanged(String arg0) {
		FragmentManager m = activity.getSupportFragmentManager();
		ImageTabFragment f = (ImageTabFragment) m
				.findFragmentByTag("tab1");
		VideoTabFragment f2 = (VideoTabFragment) m
				.findFragmentByTag("tab2");
		FragmentTransaction st = m.beginTransaction();
		// The comparison ignores case, and every other tab id falls through to the video branch.
		if (arg0.equalsIgnoreCase("tab1")) {
			activity.titleText.setText(activity.getResources().getString(
					R.string.image));
			activity.setCameraButtonDrawable(activity.getResources().getDrawable(
					R.drawable.selector_camera_button));
			activity.cameraButton.setTag(activity.getResources().getString(
					R.string.image));
			// The fragment is shown only if it already exists, and the other one is hidden only if
			// it exists too.
			if (f != null) {
				if (f2 != null)
					st.hide(f2);
				st.show(f);
			}
			// Tab title views are found by position: child 0 is the image tab and child 1 the
			// video tab.
			TextView tv = (TextView) activity.tabHost
					.getTabWidget().getChildAt(0)
					.findViewById(android.R.id.title);
			tv.setTextColor(activity.getResources().getColor(
					R.color.headerbar_selected_tab_color));
			tv = (TextView) activity.tabHost.getTabWidget()
					.getChildAt(1).findViewById(android.R.id.title);
			tv.setTextColor(Color.WHITE);
		} else {
			activity.titleText.setText(activity.getResources().getString(
					R.string.video));
			activity.setCameraButtonDrawable(activity.getResources().getDrawable(
					R.drawable.selector_video_button));
			activity.cameraButton.setTag(activity.getResources().getString(
					R.string.video));
			if (f2 != null) {
				if (f != null)
					st.hide(f);
				st.show(f2);
				// The video grid is told to redraw on every switch to its tab.
				if (f2.getAdapter() != null)
					f2.getAdapter()
							.notifyDataSetChanged();
			}
			TextView tv = (TextView) activity.tabHost
					.getTabWidget().getChildAt(0)
					.findViewById(android.R.id.title);
			tv.setTextColor(Color.WHITE);
			tv = (TextView) activity.tabHost.getTabWidget()
					.getChildAt(1).findViewById(android.R.id.title);
			tv.setTextColor(activity.getResources().getColor(
					R.color.headerbar_selected_tab_color));
			
		}
		// Committed even when no fragment was shown or hidden.
		st.commit();		
	}
}
