/*
 * Runnable that dismisses the progress dialog of the fragment held by the given callback.
 */
package com.gallano.djdriver.rules.fragment;

class DismissDialogTask implements Runnable {
    final AddTemplateCallback owner;

    DismissDialogTask(AddTemplateCallback owner) {
        this.owner = owner;
    }

    public void run() {
        owner.fragment.progressDialog.dismiss();
    }
}
