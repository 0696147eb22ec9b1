/*
 * Each message, whatever it holds, makes the handler call MainApp.init2 on the handler's thread.
 */
package com.gallano.djdriver.app;

import android.os.Handler;
import android.os.Message;

class MainAppHandler extends Handler {
    final MainApp mainApp;

    MainAppHandler(MainApp mainApp) {
        this.mainApp = mainApp;
    }

    @Override
    public void handleMessage(Message msg) {
        this.mainApp.init2();
    }
}
