/*
 * Clears the fragment's inUse flag, then passes the clicked view's String tag to checkTemplate, so
 * that call sees the flag as false.
 */
package com.gallano.djdriver.rules.fragment;

import android.view.View;

class ReloadTagClickListener implements View.OnClickListener {
    final FeeTemplateFragment.TemplateAdapter owner;

    ReloadTagClickListener(FeeTemplateFragment.TemplateAdapter owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.fragment.inUse = false;
        owner.fragment.checkTemplate((String) v.getTag());
    }
}
