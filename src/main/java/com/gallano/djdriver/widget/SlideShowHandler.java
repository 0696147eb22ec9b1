/*
 * Handler that moves the slide pager to owner.currentItem whenever any message arrives; the
 * message contents are ignored.
 */
package com.gallano.djdriver.widget;

import android.os.Handler;
import android.os.Message;

class SlideShowHandler extends Handler {
    final SlideShowView owner;

    SlideShowHandler(SlideShowView owner) {
        super();
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        owner.viewPager.setCurrentItem(owner.currentItem);
    }
}
