/*
 * Provides two pages to a ViewPager. Each fragment is created the first time its position is
 * requested and kept in a public field for reuse. Position 1 gives the ReportedOrderFragment and
 * every other position gives the PendingOrderFragment.
 */
package com.gallano.djdriver.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.gallano.djdriver.order.PendingOrderFragment;
import com.gallano.djdriver.order.ReportedOrderFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Public and null until getItem first requests that page, so outside readers must allow for
     * null.
     */
    public PendingOrderFragment firstFragment;
    public ReportedOrderFragment secondFragment;

    public TabPagerAdapter(final FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(final int position) {

        Fragment result = null;

        // Any position other than 1, including out-of-range ones, returns the first fragment.
        if (position == 1) {
            if (secondFragment == null) {
                secondFragment = new ReportedOrderFragment();
            }
            result = secondFragment;
        } else {
            if (firstFragment == null) {
                firstFragment = new PendingOrderFragment();
            }
            result = firstFragment;
        }
        return result;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
