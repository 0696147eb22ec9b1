/*
 * Handles the reply to the template check. It posts DismissProgressTask first. On 200 it continues
 * at once: it runs the delete flow when inUse, otherwise it opens the editor. Any other status
 * posts ConfirmChangeDialogTask, so the same action runs only after the user confirms it.
 */
package com.gallano.djdriver.rules.fragment;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class TemplateCheckCallback implements ResultListener {

    final FeeTemplateFragment fragment;

    TemplateCheckCallback(FeeTemplateFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onCoreMsg(ResultData result) {
        fragment.activity.runOnUiThread(new DismissProgressTask(this));

        if ( result.statusCode == 200 ) {
            // On this path onCheckResult and openEditTemplate are called on the callback's own
            // thread, not through runOnUiThread.
            if ( fragment.inUse ) fragment.onCheckResult(fragment.currentTemplateId);
            else fragment.openEditTemplate(fragment.currentTemplateId);
        } else {
            fragment.activity.runOnUiThread(new ConfirmChangeDialogTask(this));
        }
    }
}
