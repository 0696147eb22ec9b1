/*
 * Fragment that inflates the left_drivingt_fram layout for a sliding menu. onCreate caches the
 * application, the hosting activity and its context. It implements OnClickListener, but no view is
 * registered with it here.
 */
package com.gallano.djdriver.cui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djmb.R;

/**
 * The annotation tells lint to check this class against API level 5.
 */
@TargetApi( 5 )
public class LeftDrivingAtSlidingMenuFragment extends Fragment implements View.OnClickListener {

	private MainAct mainActivity;
	private Context context;
	private MainApp app;
	
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		this.app = (  MainApp ) getActivity().getApplication();
		mainActivity = ( MainAct ) getActivity();
		this.context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate( R.layout.left_drivingt_fram, container, false );
	    return view;
	}
	
	/**
	 * The body is empty, so a click routed here has no effect.
	 */
	@Override
	public void onClick(View v) {
		
	}
}
