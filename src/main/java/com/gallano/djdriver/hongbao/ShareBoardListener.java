/*
 * Handles a pick on HongBaoAct's share board: it builds a new ShareAction for the chosen platform,
 * with shareInfo's title as text, its subtitle as title, the prepared image as media and shareUrl
 * as the target link.
 */
package com.gallano.djdriver.hongbao;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

class ShareBoardListener implements ShareBoardlistener {
    private final UMImage image;
    final HongBaoAct act;

    ShareBoardListener(HongBaoAct act, UMImage image) {
        this.act = act;
        this.image = image;
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA shareMedia) {
        // act.shareListener is set by shareImage just before the board opens, so the weak listener
        // reports this share's outcome.
        new ShareAction(act).withText(act.shareInfo.shareTitle).withTitle(act.shareInfo.shareSubtitle)
                .withMedia(image)
                .withTargetUrl(act.shareInfo.shareUrl).setPlatform(shareMedia)
                .setCallback(act.shareListener).share();
    }
}
