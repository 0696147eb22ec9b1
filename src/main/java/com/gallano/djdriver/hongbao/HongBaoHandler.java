/*
 * Main-thread handler for HongBaoAct's share data: message 1, sent after a 200 reply, starts the
 * image downloads; message 2, sent on any other status, shows a retry toast. The errorMsg passed
 * as obj is never read.
 */
package com.gallano.djdriver.hongbao;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class HongBaoHandler extends Handler {
    final HongBaoAct act;

    HongBaoHandler(HongBaoAct act) {
        this.act = act;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                act.loadImages();
                break;
            case 2:
                Toast.makeText(act, "获取分享失败，请返回重试!", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
