/*
 * Serves two fixed pages to a ViewPager, with both fragments created when the fields are
 * initialised. Titles come from tabTitles by position. getItemPosition reports every page as
 * changed, so refresh makes the pager ask for its items again.
 */
package com.gallano.djdriver.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.gallano.djdriver.order.DjDriverFragment;
import com.gallano.djdriver.order.JsDriverFragment;

public class DriverPagerAdapter extends FragmentPagerAdapter {

    /**
     * Indexed by page position; getPageTitle returns "" for any position outside 0 to 1.
     */
    final String[] tabTitles = { "代驾司机", "接车司机" };

    DjDriverFragment driverFragment = new DjDriverFragment();
    JsDriverFragment bookFragment = new JsDriverFragment();

    public DriverPagerAdapter(final FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(final int position) {

        // Positions other than 0 and 1 reach default and return null.
        Fragment result = null;

        switch (position) {

        case 0: {
            // The fields are filled at construction, so a new fragment is made here only if the
            // field has since been set to null.
            if (driverFragment == null) {
                driverFragment = new DjDriverFragment();
            }
            result = driverFragment;
        }

        break;

        case 1: {

            if (bookFragment == null) {
                bookFragment = new JsDriverFragment();
            }
            result = bookFragment;
        }

        break;

        default:
            break;
        }
        return result;
    }

    @Override
    public int getItemPosition(final Object object) {
        // Returning POSITION_NONE for every object makes notifyDataSetChanged treat each page as
        // removed, so the pager rebuilds its pages.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return position >= 0 && position < 2 ? tabTitles[position] : "";
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
