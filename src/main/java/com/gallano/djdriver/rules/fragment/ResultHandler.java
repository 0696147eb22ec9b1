/*
 * Runs the fragment's UI updates on the handler's looper. It dismisses the shared progress dialog
 * for each of the three message codes. On success it also shows a toast and resets the activity.
 * If a switch-and-delete is pending, it then sends the second step, the delete of
 * currentTemplateId. A failure shows msg.obj, which holds the server's errorMsg string, as a
 * toast.
 */
package com.gallano.djdriver.rules.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.gallano.djdriver.model.DriverUtils;

/**
 * Runs fragment UI updates. 3232001 redraws the list from appState.priceTemplates. 1 and 2 must equal
 * statusOk and statusFail.
 */
class ResultHandler extends Handler {

    final FeeTemplateFragment fragment;

    ResultHandler(FeeTemplateFragment parent) { fragment = parent; }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 3232001:
                fragment.progressDialog.dismiss();

                // Assigns the same list reference that refreshList assigns, then re-sets the
                // adapter on the list.
                fragment.adapter.items = fragment.app.appState.priceTemplates;
                fragment.refreshList();

                break;
            case 1:
                fragment.progressDialog.dismiss();

                Toast.makeText(fragment.context, "保存成功", Toast.LENGTH_SHORT).show();

                fragment.activity.reset();

                // This is the second step of onCheckResult. The delete is only sent after the new
                // default has been confirmed.
                if ( fragment.pendingRefresh ) {
                    fragment.requestDelete(
                        fragment.currentTemplateId,
                        fragment.app.appState.driverAccount.uid);
                }

                break;
            case 2:
                fragment.progressDialog.dismiss();
                DriverUtils.showShortToast(fragment.getActivity(), (String) msg.obj);
                break;
        }
    }
}
