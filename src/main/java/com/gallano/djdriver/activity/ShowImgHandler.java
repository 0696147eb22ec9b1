/*
 * Handler for the image screen: message 100, the code ImageDownloadTask sends after caching, makes
 * the activity bind its adapter, and other codes are ignored.
 */
package com.gallano.djdriver.activity;

import android.os.Handler;
import android.os.Message;

class ShowImgHandler extends Handler {
    final ShowImgAct activity;

    ShowImgHandler(ShowImgAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 100: // 'd'
            activity.bindAdapter();
            break;

        default:
            break;
        }
    }

}
