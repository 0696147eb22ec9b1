/*
 * Sets the owning fragment's inUse flag to true, then passes the clicked view's String tag to its
 * confirmDelete method.
 */
package com.gallano.djdriver.rules.fragment;

import android.view.View;

class ChooseTagClickListener implements View.OnClickListener {
    final FeeTemplateFragment.TemplateAdapter owner;

    ChooseTagClickListener(FeeTemplateFragment.TemplateAdapter owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.fragment.inUse = true;
        owner.fragment.confirmDelete((String) v.getTag());
    }
}
