/*
 * Main-thread handler that CommentFragment posts to once comments have loaded. Only messages with
 * what 417 are handled: the handler closes the loading dialog, then shows either the comment list
 * or the empty view. arg1 0 counts as success, and any other value counts as failure, with msg.obj
 * cast to String as the toast text.
 */
package com.gallano.djdriver.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gallano.djdriver.model.DriverUtils;

class ListMessageHandler extends Handler {

    final CommentFragment owner;

    ListMessageHandler(CommentFragment commentFragment) {
        owner = commentFragment;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 417:
                // The null and isShowing checks mean a second 417 message, or a dialog that was
                // never shown, does nothing. The field is cleared so later code sees no dialog.
                if(null != owner.loadingDialog && owner.loadingDialog.isShowing()){
                    owner.loadingDialog.dismiss();
                    owner.loadingDialog = null;
                }
                if (msg.arg1 == 0) {
                    // A successful load with zero comments gets the same empty view as a failure,
                    // but without a toast.
                    if (owner.comments.size() > 0) {
                        owner.noDataView.setVisibility(View.GONE);
                        owner.commentList.setVisibility(View.VISIBLE);
                        owner.adapter.setItems(owner.comments);
                        owner.commentList.setAdapter(owner.adapter);
                    } else {
                        owner.noDataView.setVisibility(View.VISIBLE);
                        owner.commentList.setVisibility(View.GONE);
                    }
                } else {
                    owner.noDataView.setVisibility(View.VISIBLE);
                    owner.commentList.setVisibility(View.GONE);
                    DriverUtils.showLongToast(owner.context, (String) msg.obj);
                }
                break;

            default:
                break;
        }
    }
}
