/*
 * Watches page load progress for the fragment's WebView and, once loading reaches 100 percent,
 * sends message 101 so FragmentUiHandler hides the progress bar.
 */
package com.gallano.djdriver.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class FragmentChromeClient extends WebChromeClient {
    final WebViewFragment fragment;

    FragmentChromeClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            fragment.progressHandler.sendEmptyMessage(101);
        }
        super.onProgressChanged(view, newProgress);
    }
}
