/*
 * Finishes the upload on the handler's thread. Both results dismiss the progress dialog and show
 * the message text as a short toast.
 */
package com.gallano.djdriver.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.gallano.djdriver.app.MainApp;

class ReportResultHandler extends Handler {
    
    final OrderReport report;
    
    ReportResultHandler(final OrderReport report) {
        this.report = report;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                report.submitDialog.dismiss();
                Toast.makeText(
                        report,
                        (String) msg.obj,
                        Toast.LENGTH_SHORT).show();
                // On success, Main is set to tab 2 and TabOrder to tab 1, and the app state flags
                // the orders as changed. The report is then closed.
                Main.currentTab = 2;
                TabOrder.currentTab = 1;
                ((MainApp) report.getApplication()).appState.ordersChanged = true;
                report.finish();
                break;
            // On failure the screen stays open with the entered values, so the report button can
            // be pressed again.
            case 1:
                report.submitDialog.dismiss();
                Toast.makeText(
                        report,
                        (String) msg.obj,
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }

    }
}
