/*
 * Receives results for the More screen's server requests. Replies are dropped unless volumeReady
 * is false, which the click handler sets before starting a request. Code 424 updates money,
 * promotion data and the work number, then posts message 0 to TabMoreHandler. Code 432 handles the
 * invite text: it shares the text via message 2, queues syncRunnable when a cached text exists, or
 * shows an error via message 3.
 */
package com.gallano.djdriver.activity;

import android.content.Intent;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;

class TabMoreCoreMsgListener implements ResultListener {
    final TabMore owner;

    TabMoreCoreMsgListener(TabMore tabMore) {
        this.owner = tabMore;
    }

    public void onCoreMsg(ResultData resultData) {
        if (!this.owner.volumeReady) {
            // The progress dialog is closed for every accepted reply, whatever its code or status.
            this.owner.progressDialog.dismiss();
            if (resultData.requestCode == 424) {
                if (resultData.statusCode == 200) {
                    OrderState os = (OrderState) resultData.data;
                    // Adds the locally held promotion count to the server's before the result
                    // replaces the stored promotion, e.g. 2 unseen locally plus 3 from the server
                    // gives 5.
                    os.priceDetail.promotionCount += this.owner.app.getAppState().getPromotion().promotionCount;
                    this.owner.app.getAppState().setMoney(this.owner, os.priceDetail.money);
                    this.owner.app.getAppState().loadAll(this.owner);
                    this.owner.sendBroadcast(new Intent("driver_status_update_action"));
                    this.owner.app.getAppState().setPromotion(this.owner, os.priceDetail);
                    this.owner.resultText = os.priceDetail.driverId;
                    this.owner.handler.sendEmptyMessage(0);
                    return;
                }
                // A non-200 reply to request 424 only closes the dialog.
                return;
            } else if (resultData.requestCode != 432) {
                return;
            } else {
                if (resultData.statusCode == 200) {
                    OrderState os2 = (OrderState) resultData.data;
                    // A missing evaluation or empty invite text falls back to the cache: with
                    // nothing cached the user sees a parse error, otherwise syncRunnable is
                    // queued.
                    if (os2.evaluation == null || os2.evaluation.inviteText == null || os2.evaluation.inviteText.equals("")) {
                        if (this.owner.prefs.getString("invite_text", "").equals("")) {
                            this.owner.handler.obtainMessage(3, "数据解析错误").sendToTarget();
                            return;
                        } else {
                            this.owner.app.appState.threadPool.execute(this.owner.syncRunnable);
                            return;
                        }
                    }
                    this.owner.prefs.edit().putString("invite_text", os2.token).commit();
                    this.owner.handler.obtainMessage(2, os2.evaluation.inviteText).sendToTarget();
                    return;
                } else if (this.owner.prefs.getString("invite_text", "").equals("")) {
                    this.owner.handler.obtainMessage(3, resultData.errorMsg).sendToTarget();
                    return;
                } else {
                    this.owner.app.appState.threadPool.execute(this.owner.syncRunnable);
                    return;
                }
            }
        }
    }
}
