/*
 * Runnable that clears the fragment's pendingRefresh flag, dismisses its progress dialog and then
 * calls reloadTemplates.
 */
package com.gallano.djdriver.rules.fragment;

class ResetEstimateTask implements Runnable {
    final FeeTemplateFragment owner;

    ResetEstimateTask(FeeTemplateFragment owner) {
        this.owner = owner;
    }

    public void run() {
        owner.pendingRefresh = false;
        owner.progressDialog.dismiss();
        owner.reloadTemplates();
    }
}
