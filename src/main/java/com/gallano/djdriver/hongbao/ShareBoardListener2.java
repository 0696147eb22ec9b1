/*
 * Share-board callback: each platform pick starts a new ShareAction aimed at that platform. The
 * share uses the fragment's shareInfo, with shareTitle as the text, shareSubtitle as the title and
 * shareUrl as the target link, plus the image fixed at construction. The fragment's shareListener
 * receives the result.
 */
package com.gallano.djdriver.hongbao;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

class ShareBoardListener2 implements ShareBoardlistener {
    final TuiGuangFragment fragment;
    private final UMImage image;

    ShareBoardListener2(TuiGuangFragment fragment, UMImage uMImage) {
        this.fragment = fragment;
        this.image = uMImage;
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media) {
        new ShareAction(fragment.getActivity()).withText(fragment.shareInfo.shareTitle).withTitle(fragment.shareInfo.shareSubtitle)
                .withMedia(this.image).withTargetUrl(fragment.shareInfo.shareUrl).setPlatform(media).setCallback(fragment.shareListener).share();
    }
}
