/*
 * Runnable that calls showOrderFragment on the activity held by the callback's fragment.
 */
package com.gallano.djdriver.rules.fragment;

class RefreshDataTask implements Runnable {
    final AddTemplateCallback owner;

    RefreshDataTask(AddTemplateCallback owner) {
        this.owner = owner;
    }

    public void run() {
        owner.fragment.activity.showOrderFragment();
    }
}
