/*
 * Applies title-bar and progress changes on the thread that created the fragment, for messages
 * sent by its WebView clients: 100 shows the close button and 101 hides the progress bar.
 */
package com.gallano.djdriver.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class FragmentUiHandler extends Handler {
    final WebViewFragment fragment;

    FragmentUiHandler(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                fragment.closeButton.setVisibility(View.VISIBLE);
                break;
            case 101:
                fragment.progressBar.setVisibility(View.GONE);
                break;
        }
    }

}
