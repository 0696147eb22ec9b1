/*
 * Runs in the background to resend the invite text cached in preferences through a text request,
 * with the reply going to the More screen's result callback.
 */
package com.gallano.djdriver.activity;

import com.app.net.api.RequestDispatcher;

class InviteTextShareTask implements Runnable {
    final TabMore owner;

    InviteTextShareTask(TabMore tabMore) {
        this.owner = tabMore;
    }

    public void run() {
        // An empty string is sent when nothing is cached.
        String text = this.owner.prefs.getString("invite_text", "");
        RequestDispatcher.getInstance().getText(this.owner.coreMsgCallback, this.owner.app.deviceInfo, text);
    }
}
