/*
 * Downloads the share QR image and the share picture, one after the other, from the URLs in the
 * fragment's shareInfo into its qrBitmap and shareBitmap. It sets imagesLoaded only after both
 * calls return.
 */
package com.gallano.djdriver.hongbao;

import com.gallano.djdriver.util.HttpUtil;

class LoadShareDataTask implements Runnable {
    final TuiGuangFragment fragment;

    LoadShareDataTask(TuiGuangFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.qrBitmap = HttpUtil.downloadBitmap(fragment.shareInfo.ewmImg);
        fragment.shareBitmap = HttpUtil.downloadBitmap(fragment.shareInfo.shareImg);
        fragment.imagesLoaded = true;
    }
}
