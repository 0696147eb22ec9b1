package com.gallano.djdriver.hongbao;

import com.gallano.djdriver.util.HttpUtil;

/**
 * Runs on its own thread and needs shareInfo already set. imagesLoaded is set last, so isReady
 * passes only after both downloads return.
 */
class ShareImageLoader implements Runnable {
    private final HongBaoAct act;

    ShareImageLoader(HongBaoAct act) {
        this.act = act;
    }

    @Override
    public void run() {
        // download both share bitmaps, then mark the share data as ready
        act.qrBitmap = HttpUtil.downloadBitmap(act.shareInfo.ewmImg);
        act.shareBitmap = HttpUtil.downloadBitmap(act.shareInfo.shareImg);
        act.imagesLoaded = true;
    }
}
