/*
 * Click handler for one slide that opens the slide's link in WebViewCAct.
 */
package com.gallano.djdriver.widget;

import android.content.Intent;
import android.view.View;

import com.driver.info.api.data.AccountInfo;
import com.gallano.djdriver.ui.WebViewCAct;

class SlideClickListener implements View.OnClickListener {
    final SlideShowView.SlideItem owner;
    /**
     * Captured at construction; the item at this index is read when the slide is clicked.
     */
    private final int position;

    SlideClickListener(SlideShowView.SlideItem owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public void onClick(View view) {
        // An empty list makes the click do nothing.
        if(owner.slideShowView.items.size() > 0) {
            owner.slideShowView.mainApp.appState.webTitle = "代驾咪表";
            // The web URL comes from getToken of the AccountInfo at this position. Title, URL and
            // share flag are set in shared app state before the activity starts, because the
            // intent carries no extras.
            owner.slideShowView.mainApp.appState.webUrl = ((AccountInfo) owner.slideShowView.items.get(position)).getToken();
            owner.slideShowView.mainApp.appState.webShareable = true;
            Intent intent = new Intent(owner.slideShowView.context, WebViewCAct.class);
            owner.slideShowView.context.startActivity(intent);
        }
    }
}
