/*
 * Runnable scheduled by ShareDialogClickListener once the copy dialog is confirmed. It wraps the
 * activity's downloaded QR bitmap in a share image and sends it straight to the WEIXIN_CIRCLE
 * platform, with no share board, reporting through the activity's defaultShareListener.
 */
package com.gallano.djdriver.hongbao;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

class DelayedShareTask implements Runnable {
    private final ShareDialogClickListener shareDialogClickListener;

    DelayedShareTask(ShareDialogClickListener shareDialogClickListener) {
        this.shareDialogClickListener = shareDialogClickListener;
    }

    @Override
    public void run() {
        // The image is kept on the activity's umImage field as well as shared here; qrBitmap is
        // filled by ShareImageLoader, and showCopyDialog's isReady check makes sure that load has
        // finished before this can run.
        shareDialogClickListener.act.umImage = new UMImage(shareDialogClickListener.act, shareDialogClickListener.act.qrBitmap);
        new ShareAction(shareDialogClickListener.act)
                .withMedia(shareDialogClickListener.act.umImage)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareDialogClickListener.act.defaultShareListener).share();
    }
}
