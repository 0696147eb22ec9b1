/*
 * Inflates the order layout with no parent and binds nothing, so the screen is static.
 */
package com.gallano.djdriver.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallano.djmb.R;

public class ResOrderFragment extends Fragment {

	public ResOrderFragment() {
		super();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null root, layout parameters declared on the layout's top element are not applied
		// until the fragment manager attaches the view.
		View v = inflater.inflate(R.layout.act_order, null);
		return v;
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
	}

}
