/*
 * Routes the navigation, title and error events of WebViewCAct's WebView. Pay links are split into
 * shareTitle and shareContent, and reloadTask starts on the shared thread pool while
 * progressDialog shows. Mailto, geo and tel links open externally, and all other links load in
 * place and send message 100 to the activity's handler. The shared flag is cleared when a page
 * starts, set on a load error, and checked together with webShareable when a page finishes to
 * decide whether the share button shows.
 */
package com.gallano.djdriver.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewPayClient extends WebViewClient {
    final WebViewCAct activity;

    WebViewPayClient(WebViewCAct activity) {
        this. activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("pay")) {
            System.out.println(url);
            // pay URL: ':'-separated parts, the third one ends at '|'
            activity.shareTitle = url.split("\\:")[2].split("\\|")[0];
            // Example: pay:a:N1|x:9.9 yields shareTitle N1 and shareContent 9.9.
            activity.shareContent = url.split("\\:")[3];
            if (activity.shareTitle != null && activity.shareContent != null) {
                activity.progressDialog.show();
                activity.app.appState.threadPool.execute(activity.reloadTask);
            }
        } else {
            if (url.indexOf("http://m.driver.example/m/pay/index.php") >= 0) {
                activity.loadFailed = true;
            }
            if (url.startsWith("mailto:") || url.startsWith("geo:")
                    || url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            } else {
                activity.currentUrl = url;
                view.loadUrl(activity.currentUrl);
                activity.handler.sendEmptyMessage(100);
            }
        }
        // Always consumes the URL, so the WebView never follows links on its own.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            String newTitle = view.getTitle();
            // Titles beginning with http are ignored, leaving the previous title in place.
            if (!newTitle.startsWith("http")) {
                activity.title = view.getTitle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(activity.title)) {
            // When no title has been kept, the app-wide webTitle is shown.
            activity.titleText.setText(activity.app.appState.webTitle);
        } else {
            activity.titleText.setText(activity.title);
        }
        if (!activity.shared && activity.app.appState.webShareable){
            activity.shareButton.setVisibility(View.VISIBLE);
        }
        if ("file:///android_asset/error.html".equals(url)){
            activity.shareButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.shared = false;
        activity.titleText.setText("加载中...");
        activity.shareButton.setVisibility(View.INVISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Every failure, pay URLs included, replaces the page with the bundled error page and sets
        // shared, which keeps the share button hidden.
        view.stopLoading();
        view.clearView();
        activity.shared = true;
        activity.titleText.setText("加载失败");
        activity.shareButton.setVisibility(View.INVISIBLE);
        activity.webView.loadUrl("file:///android_asset/"+"error.html");
    }
}
