/*
 * Handles share-info results on the thread whose Looper it was created with. What 1 starts the
 * fragment's image loading, what 2 shows a short failure toast, and any other code is ignored.
 */
package com.gallano.djdriver.hongbao;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ShareHandler extends Handler {
    final TuiGuangFragment fragment;

    ShareHandler(TuiGuangFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                fragment.loadImages();
                break;
            case 2:
                Toast.makeText(fragment.context, "获取分享失败，请返回重试!", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
