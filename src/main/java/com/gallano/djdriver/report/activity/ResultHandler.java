/*
 * Main-thread handler for submit results. Both messages dismiss the progress dialog. Success shows
 * a toast, failure also queues finishRunnable, and in both cases the loaded flag lets
 * finishDriving run at most once.
 */
package com.gallano.djdriver.report.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/** submitHandler 消息（ 4=提交成功 finishDriving；5=提交失败）*/
class ResultHandler extends Handler {
    final SelfReportDrivingEDJAct owner;
    ResultHandler(SelfReportDrivingEDJAct o) { owner = o; }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                owner.progressDialog.dismiss();
                Toast.makeText(owner, "提交成功", Toast.LENGTH_SHORT).show();
                // loaded is set before finishDriving, so a repeated or late message 4 or 5 only
                // dismisses the dialog.
                if (!owner.loaded) {
                    owner.loaded = true;
                    owner.finishDriving();
                }
                break;
            case 5:
                owner.progressDialog.dismiss();
                if (!owner.loaded) {
                    owner.app.appState.threadPool.execute(owner.finishRunnable);
                    owner.loaded = true;
                    owner.finishDriving();
                }
                break;
        }
    }
}
