package com.gallano.djdriver.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

/**
 * Saves the given title and body through ProtocolUtil when a dialog button is clicked, then
 * notifies an optional handler with an empty message.
 */
class DialogClickListener implements DialogInterface.OnClickListener {
    private final Context appContext;
    private final String titleText;
    private final String bodyText;
    private final Handler callbackHandler;

    DialogClickListener(Context context, String title, String body, Handler handler) {
        this.appContext = context;
        this.titleText = title;
        this.bodyText = body;
        this.callbackHandler = handler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The button index i is not examined, so this runs for whichever button the listener is
        // attached to.
        ProtocolUtil.saveProtocol(this.appContext, this.titleText, this.bodyText);
        if (this.callbackHandler != null) {
            this.callbackHandler.sendEmptyMessage(311);
        }
    }
}
