/*
 * Switches the location screen between list and map views when the radio selection changes. The
 * checked button turns white and the other takes the menu click colour. The driver pager is shown
 * for list and removed from the layout for map.
 */
package com.gallano.djdriver.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.gallano.djmb.R;

class ListMapCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final TabLocationEx owner;

    ListMapCheckedListener(TabLocationEx tabLocationEx) {
        this.owner = tabLocationEx;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.list_rb:
                this.owner.listRadioButton.setTextColor(this.owner.context.getResources().getColor(R.color.white));
                this.owner.mapRadioButton.setTextColor(this.owner.context.getResources().getColor(R.color.menu_click_bg));
                this.owner.driverViewPager.setVisibility(View.VISIBLE);
                return;
            case R.id.map_rb:
                this.owner.mapRadioButton.setTextColor(this.owner.context.getResources().getColor(R.color.white));
                this.owner.listRadioButton.setTextColor(this.owner.context.getResources().getColor(R.color.menu_click_bg));
                this.owner.driverViewPager.setVisibility(View.GONE);
                return;
            // Any other checked id, including -1 when the group is cleared, changes nothing.
            default:
                return;
        }
    }
}
