/*
 * Inflates the same order layout as the reservation fragment with no parent and binds no views or
 * data.
 */
package com.gallano.djdriver.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallano.djmb.R;

public class RetOrderFragment extends Fragment {

	public RetOrderFragment() {
		super();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null root, layout parameters declared on the top element of act_order are ignored
		// during inflation.
		View v = inflater.inflate(R.layout.act_order, null);
		return v;
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {

	}

}
