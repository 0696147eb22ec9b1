/*
 * Handles a platform tap in WebViewCAct's share board by sharing the current URL with the given
 * image. The page title is used as both text and title, or the app's webTitle when the page title
 * is empty, and results go to the activity's shareListener.
 */
package com.gallano.djdriver.ui;

import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

class WebViewShareBoardListener implements ShareBoardlistener {
    final WebViewCAct activity;
    private final UMImage image;

    WebViewShareBoardListener(WebViewCAct activity, UMImage image) {
        this.activity = activity;
        this.image = image;
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        String title = TextUtils.isEmpty(activity.title) ? activity.app
                .appState.webTitle : activity.title;
        new ShareAction(activity).withText(title).withTitle(title)
                .withMedia(image).withTargetUrl(activity.currentUrl)
                .setPlatform(share_media).setCallback(activity.shareListener)
                .share();
    }
}
