/*
 * Dispatches title-bar and agreement clicks to the fragment by view id; back, close, refresh and
 * share each map to a fragment method.
 */
package com.gallano.djdriver.ui;

import android.view.View;

import com.gallano.djdriver.util.ProtocolUtil;
import com.gallano.djmb.R;

class TitleClickListener implements View.OnClickListener{
    final WebViewFragment fragment;

    TitleClickListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            fragment.handleBack();
        } else if (v.getId() == R.id.title_close) {
            fragment.openHomePage();
        } else if (v.getId() == R.id.title_refresh) {
            fragment.reloadPage();
        } else if (v.getId() == R.id.title_share) {
            fragment.openShareBoard();
        } else if (v.getId() == R.id.aggre_agreement) {
            // Accepting clears the pending flag before handleBack, so back walks the WebView
            // history instead of finishing the activity. Acceptance is stored for this phone
            // number and the menu page URL.
            fragment.app.appState.agreementPending = false;
            fragment.app.appState.agreementAccepted = true;
            fragment.app.appState.agreementUpdated = true;
            ProtocolUtil.saveProtocol(
                    fragment.context,
                    fragment.app.appState.driverAccount.phone,
                    ((MainAct) fragment.context).leftMenuFragment.pageUrl);
            fragment.handleBack();
        }
    }
}
