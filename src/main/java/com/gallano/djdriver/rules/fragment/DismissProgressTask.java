/*
 * Runnable posted to the UI thread by TemplateCheckCallback to dismiss the fragment's shared
 * progress dialog.
 */
package com.gallano.djdriver.rules.fragment;

class DismissProgressTask implements Runnable {

    final TemplateCheckCallback parent;

    DismissProgressTask(TemplateCheckCallback aParent) { parent = aParent; }

    @Override
    public void run() {
        parent.fragment.progressDialog.dismiss();
    }
}
