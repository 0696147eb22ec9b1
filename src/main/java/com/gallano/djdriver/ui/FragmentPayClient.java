/*
 * Routes the navigation, title and error events of the fragment's WebView. Pay links are parsed
 * into an order number and amount, then handed to payRunnable on the shared thread pool while
 * loadingDialog shows. Mailto, geo and tel links go to an external activity, and all other links
 * load in place and send message 100 to reveal the close button. errorFlag is cleared when a page
 * starts, set on a load error, and read when a page finishes to decide whether sharing shows.
 */
package com.gallano.djdriver.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class FragmentPayClient extends WebViewClient {
    final WebViewFragment fragment;

    FragmentPayClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("pay")) {
            System.out.println(url);
            // pay URL: ':'-separated parts, the third one ends at '|'
            fragment.orderNo = url.split("\\:")[2].split("\\|")[0];
            // Example: pay:a:N1|x:9.9 splits on ':' into pay, a, N1|x and 9.9, giving orderNo N1
            // and payAmount 9.9.
            fragment.payAmount = url.split("\\:")[3];
            if (fragment.orderNo != null && fragment.payAmount != null) {
                fragment.loadingDialog.show();
                fragment.app.appState.threadPool.execute(fragment.payRunnable);
            }
        } else {
            if (url.indexOf("http://m.driver.example/m/pay/index.php") >= 0) {
                fragment.payPageVisited = true;
            }
            if (url.startsWith("mailto:") || url.startsWith("geo:")
                    || url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                fragment.startActivity(intent);
            } else {
                fragment.currentUrl = url;
                view.loadUrl(fragment.currentUrl);
                fragment.progressHandler.sendEmptyMessage(100);
            }
        }
        // Returning true for every URL means the WebView never navigates by itself; each branch
        // above does the load or the hand-off.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            String newTitle = view.getTitle();
            // Titles beginning with http are treated as a bare address and ignored, so pageTitle
            // keeps its previous value.
            if (!newTitle.startsWith("http")) {
                fragment.pageTitle = view.getTitle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to the menu entry's title when no page title has been kept.
        if (TextUtils.isEmpty(fragment.pageTitle)) {
            fragment.titleView.setText(fragment.activity.leftMenuFragment.pageTitle);
        } else {
            fragment.titleView.setText(fragment.pageTitle);
        }
        if ((!fragment.errorFlag) && fragment.activity.leftMenuFragment.showTitle){
            fragment.shareButton.setVisibility(View.VISIBLE);
        }
        // The bundled error page hides sharing even if the check above showed it.
        if ("file:///android_asset/error.html".equals(url)){
            fragment.shareButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        fragment.errorFlag = false;
        fragment.titleView.setText("加载中...");
        fragment.shareButton.setVisibility(View.INVISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Failures on pay URLs leave the current page untouched; every other failure swaps in the
        // bundled error page with errorFlag set.
        if (!failingUrl.startsWith("pay")) {
            view.stopLoading();
            view.clearView();
            fragment.errorFlag = true;
            fragment.titleView.setText("加载失败");
            fragment.shareButton.setVisibility(View.INVISIBLE);
            fragment.webView.loadUrl("file:///android_asset/" + "error.html");
        }
    }
}
