/*
 * Handles a tap on a platform in the fragment's share board by sharing the current page URL with
 * the logo image to that platform, and reports the outcome to the fragment's shareListener.
 */
package com.gallano.djdriver.ui;

import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

class FragmentShareBoardListener implements ShareBoardlistener {
    final WebViewFragment fragment;
    private final UMImage image;

    FragmentShareBoardListener(WebViewFragment fragment, UMImage image) {
        this.fragment = fragment;
        this.image = image;
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        // Uses the app-wide webTitle when the page supplied no title, and uses it as both the
        // title and the text.
        String title = TextUtils.isEmpty(fragment.pageTitle) ? fragment.app
                .appState.webTitle :
                fragment.pageTitle;
        new ShareAction(fragment.getActivity()).withTitle(title).withMedia(
                image).withTargetUrl(fragment.currentUrl).withText(title).setPlatform(
                share_media).setCallback(fragment.shareListener).share();
    }
}
