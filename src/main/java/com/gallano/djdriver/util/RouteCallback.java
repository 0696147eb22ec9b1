/*
 * Forwards network results to the owner's handler. Status 200 becomes message what 1 and any other
 * status what 2, with errorMsg as the message object in both cases.
 */
package com.gallano.djdriver.util;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class RouteCallback implements ResultListener {
    final RouteRequester owner;

    RouteCallback(RouteRequester owner) {
        this.owner = owner;
    }

    @Override
    public void onCoreMsg(ResultData resultData) {
        if (resultData.statusCode == 200) {
            this.owner.callbackHandler.obtainMessage(1, resultData.errorMsg).sendToTarget();
        } else {
            this.owner.callbackHandler.obtainMessage(2, resultData.errorMsg).sendToTarget();
        }
    }
}
