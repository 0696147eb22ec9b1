/*
 * Hides the given progress bar once the page reports 100 percent, then runs the default handling;
 * lower values leave the bar as it is.
 */
package com.gallano.djdriver.order2;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class ProgressWebChromeClient extends WebChromeClient {
	ProgressWebChromeClient(ProgressBar pB) {
        progressBar = pB;
    }

    private final ProgressBar progressBar;

    @Override
    public void onProgressChanged(WebView param1, int param2) {
        if (param2 == 100) {
            this.progressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(param1, param2);
    }
}
