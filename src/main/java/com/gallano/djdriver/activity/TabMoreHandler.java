/*
 * Handles messages for the More screen on the main thread, fed by TabMoreCoreMsgListener. Message
 * 0 redraws the promotion badge and work number, 2 opens a share chooser with the invite text in
 * obj, and 3 shows obj as a long toast. Message 1 and unknown codes do nothing.
 */
package com.gallano.djdriver.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class TabMoreHandler extends Handler {
    final TabMore owner;

    TabMoreHandler(TabMore tabMore) {
        this.owner = tabMore;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The text is set in both branches, and the badge is hidden at zero or below:
                // count 0 is hidden, count 4 shows "4".
                if (this.owner.app.getAppState().getPromotion().promotionCount <= 0) {
                    this.owner.activityCountTv.setText(this.owner.app.getAppState().getPromotion().promotionCount + "");
                    this.owner.activityCountTv.setVisibility(View.GONE);
                } else {
                    this.owner.activityCountTv.setText(this.owner.app.getAppState().getPromotion().promotionCount + "");
                    this.owner.activityCountTv.setVisibility(View.VISIBLE);
                }
                this.owner.workNumberTv.setText(this.owner.resultText);
                return;
            case 1:
            default:
                return;
            case 2:
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("text/plain");
                shareIntent.putExtra("android.intent.extra.TEXT", (String) msg.obj);
                this.owner.startActivity(Intent.createChooser(shareIntent, "分享邀请码"));
                return;
            case 3:
                // The toast is stored on the screen, replacing any earlier reference.
                this.owner.toast = Toast.makeText(this.owner, (String) msg.obj, Toast.LENGTH_LONG);
                this.owner.toast.show();
                return;
        }
    }
}
