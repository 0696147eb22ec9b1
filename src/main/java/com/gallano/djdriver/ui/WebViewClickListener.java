/*
 * Click handler for WebViewCAct's title bar: the back, close, refresh and share buttons each call
 * the matching WebViewCAct method, matched by view id.
 */
package com.gallano.djdriver.ui;

import android.view.View;

import com.gallano.djmb.R;

class WebViewClickListener implements View.OnClickListener {

    final WebViewCAct owner;

    WebViewClickListener(WebViewCAct webViewCAct) {
        owner = webViewCAct;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            owner.goBackOrExit();
        } else if (v.getId() == R.id.title_close) {
            owner.goToMain();
        } else if (v.getId() == R.id.title_refresh) {
            owner.reload();
        } else if (v.getId() == R.id.title_share) {
            owner.openShareBoard();
        } else {
            // Any other id takes no action.
            v.getId();
        }
    }
}
