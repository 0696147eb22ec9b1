/*
 * On a 200 response, stores the returned order state and its first route step on the price setting
 * fragment, then posts UpdateFareUiTask to the UI thread. The fields are set before the post, so
 * the task reads the new values; other codes are ignored.
 */
package com.gallano.djdriver.rules.fragment;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;

class QueryResponseListener implements ResultListener {
    final PriceSettingFragment owner;

    QueryResponseListener(PriceSettingFragment owner) {
        this.owner = owner;
    }

    public void onCoreMsg(ResultData result) {
        if (result.statusCode == 200) {
            owner.modeConfig = (OrderState) result.data;
            owner.modeOptions = owner.modeConfig.routeSteps.get(0);
            owner.getActivity().runOnUiThread(new UpdateFareUiTask(this));
        }
    }
}
