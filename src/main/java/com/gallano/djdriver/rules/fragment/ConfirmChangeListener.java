/*
 * Handles the positive button of the confirmation dialog. It reaches the fragment through the task
 * and callback chain and takes the same branch as TemplateCheckCallback's success path. With inUse
 * it runs the switch-and-delete flow in onCheckResult, otherwise it opens the editor for
 * currentTemplateId.
 */
package com.gallano.djdriver.rules.fragment;

import android.content.DialogInterface;

class ConfirmChangeListener implements DialogInterface.OnClickListener {

    final ConfirmChangeDialogTask parent;

    ConfirmChangeListener(ConfirmChangeDialogTask aParent) { parent = aParent; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if ( parent.parent.fragment.inUse )
            parent.parent.fragment.onCheckResult(parent.parent.fragment.currentTemplateId);
        else
            parent.parent.fragment.openEditTemplate(parent.parent.fragment.currentTemplateId);
    }
}
