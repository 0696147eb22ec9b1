/*
 * Handler for WebViewCAct's view changes: what 100 shows the close button, 101 hides the progress
 * bar, and other values do nothing.
 */
package com.gallano.djdriver.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WebViewMessageHandler extends Handler {

    final WebViewCAct owner;

    WebViewMessageHandler(WebViewCAct webViewCAct) {
        owner = webViewCAct;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                owner.closeButton.setVisibility(View.VISIBLE);
                break;
            case 101:
                owner.progressBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
