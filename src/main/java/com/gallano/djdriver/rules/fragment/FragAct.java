/*
 * Activity that shows one of two fragments in the content_frame container: a PriceSettingFragment
 * when the launching intent carries type 2, and a FeeTemplateFragment otherwise, including when no
 * type extra is given. Both fragments are created once with the activity, so showOrderFragment and
 * showEstimateFragment swap between the same two instances.
 */
package com.gallano.djdriver.rules.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djmb.R;

public class FragAct extends FragmentActivity {

    private Context context;
    private MainApp app;
    PriceSettingFragment orderFragment = new PriceSettingFragment();
    FeeTemplateFragment estimateFragment = new FeeTemplateFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_frag);
        context = this;
        app = (MainApp) getApplication();
        if (getIntent().getIntExtra("type", 1) == 2) {
            showOrderFragment();
        } else {
            showEstimateFragment();
        }
    }

    public void reset() {
    }

    public void replaceFragment(Fragment newFragment) {
        try {
            // If the transaction throws, for example when it is committed after state is saved,
            // the exception is only printed and the fragment is not swapped.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, newFragment).commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showEstimateFragment() {
        replaceFragment(estimateFragment);
    }

    public void showOrderFragment() {
        replaceFragment(orderFragment);
    }

}
