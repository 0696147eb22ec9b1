/*
 * Keeps the order screen's radio group and the shared static tab index in step with the pager
 * page, whether the page changed by a swipe or by TabOrderClickListener.
 */
package com.gallano.djdriver.activity;

import android.support.v4.view.ViewPager;

import com.gallano.djmb.R;

class TabOrderPageListener implements ViewPager.OnPageChangeListener {
    final TabOrder owner;

    TabOrderPageListener(TabOrder tabOrder) {
        this.owner = tabOrder;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        if (position == 0) {
            this.owner.switchRg.check(R.id.unreport_rb);
            TabOrder.currentTab = 0;
        } else {
            this.owner.switchRg.check(R.id.reported_rb);
            TabOrder.currentTab = 1;
        }
    }

    public void onPageScrollStateChanged(int state) {
    }
}
