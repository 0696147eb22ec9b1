/*
 * Handles the price-template response. On status 200 it stores the returned route steps as the
 * app's price templates and the note as the price note, then sends message 3232001 to the handler.
 * Any other status is ignored and nothing is sent.
 */
package com.gallano.djdriver.order2;

import android.os.Handler;

import com.gallano.djdriver.app.MainApp;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;

 class ModeDataListener implements ResultListener {
    ModeDataListener(final MainApp app, final Handler handler) {
        this.app = app;
        this.handler = handler;
    }

    private final MainApp app;
    private final Handler handler;

    @Override
    public void onCoreMsg(ResultData param) {
        if (param.statusCode == 200) {

            final OrderState data = (OrderState) param.data;
            try {
                app.appState.priceTemplates = data.routeSteps;
                app.appState.priceNote = data.note;
                handler.sendEmptyMessage(3232001);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
