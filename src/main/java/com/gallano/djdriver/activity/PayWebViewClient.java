/*
 * Handles link navigation inside the payment WebView of Activities.
 */
package com.gallano.djdriver.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PayWebViewClient extends WebViewClient {
    
    final Activities activities;
    
    PayWebViewClient(final Activities activities) {
        this.activities = activities;
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Any URL that contains this address, including one with a query string, marks the pay
        // page as visited.
        if (url.indexOf("http://m.driverpay.example/m/pay/index.php") >= 0) {
            activities.payPageVisited = true;
        }
        // mailto, geo and tel links go to another app through ACTION_VIEW. Every other URL loads
        // in this same WebView, and returning true stops the WebView from loading it a second time
        // itself.
        if (url.startsWith("mailto:") || url.startsWith("geo:")
                || url.startsWith("tel:")) {
            final Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            activities.startActivity(intent);
        } else {
            view.loadUrl(url);
        }
        return true;
    }
}
