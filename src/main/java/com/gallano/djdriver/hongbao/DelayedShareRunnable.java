/*
 * Runs 800 ms after the share dialog's click. It wraps the fragment's downloaded QR bitmap in a
 * UMImage and stores it in the fragment's umImage. It then shares that image to the WEIXIN_CIRCLE
 * platform, and the fragment's defaultShareListener receives the outcome.
 */
package com.gallano.djdriver.hongbao;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

class DelayedShareRunnable implements Runnable {
    final ShareDialogClickListener2 listener;

    DelayedShareRunnable(ShareDialogClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.umImage = new UMImage(listener.fragment.getActivity(), listener.fragment.qrBitmap);
        new ShareAction(listener.fragment.getActivity())
                .withMedia(listener.fragment.umImage)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(listener.fragment.defaultShareListener)
                .share();
    }
}
