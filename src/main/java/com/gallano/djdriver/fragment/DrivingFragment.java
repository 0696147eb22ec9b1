/*
 * Inflates the driving screen layout and caches the application object when the fragment is
 * created. The view setup method is empty, so no widgets are bound and no data is loaded.
 */
package com.gallano.djdriver.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djmb.R;

public class DrivingFragment extends Fragment {

    final String tag = getClass().getSimpleName();

    MainApp app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_driving, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    private void initData(){
        // Runs in onCreate, when the fragment is already attached, so getActivity is available for
        // the cast to MainApp.
        app = (MainApp) getActivity().getApplication();
    }

    private void initViews(View v){

    }
}
