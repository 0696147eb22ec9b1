/*
 * Keeps every link tapped in the WebView inside that same view: it loads the URL itself and
 * returns true so the system does not hand the URL elsewhere.
 */
package com.gallano.djdriver.report.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class BcSelfReportGetCarSignActWebViewClient extends WebViewClient {

    final BcSelfReportGetCarSignAct activity;

    BcSelfReportGetCarSignActWebViewClient(
            BcSelfReportGetCarSignAct activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
