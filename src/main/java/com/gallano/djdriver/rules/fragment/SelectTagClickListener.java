/*
 * Stores the clicked view's String tag as the fragment's selectedId, then calls
 * notifyDataSetChanged so the adapter rebinds its rows with the new selection.
 */
package com.gallano.djdriver.rules.fragment;

import android.view.View;

class SelectTagClickListener implements View.OnClickListener {
    final FeeTemplateFragment.TemplateAdapter owner;

    SelectTagClickListener(FeeTemplateFragment.TemplateAdapter owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.fragment.selectedId = (String) v.getTag();
        owner.notifyDataSetChanged();
    }
}
