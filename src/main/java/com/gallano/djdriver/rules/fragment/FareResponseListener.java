/*
 * On a 200 response, takes the first route step of the returned order state as the fare settings
 * and gives it a freshly generated template name. It then posts those settings as a price template
 * through priceTemplate, with the fragment's callbackListener receiving the reply. Other status
 * codes are ignored and leave the progress dialog showing. Any exception is only printed.
 */
package com.gallano.djdriver.rules.fragment;

import java.util.HashMap;

import com.app.net.api.RequestDispatcher;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.gallano.djdriver.order2.OrderModeUtils;
import com.driver.info.model.OrderState;
import com.driver.info.model.ServiceSettings;
import com.driver.info.model.TimePrice;

class FareResponseListener implements ResultListener {
    final PriceSettingFragment owner;

    FareResponseListener(PriceSettingFragment owner) {
        this.owner = owner;
    }

    public void onCoreMsg(ResultData result) {
        int code = result.statusCode;
        try {
            if (code == 200) {
                owner.progressDialog.dismiss();
                OrderState state = (OrderState) result.data;
                // get(0) throws if routeSteps is empty, and the catch below then swallows the
                // error.
                ServiceSettings estimate = state.routeSteps.get(0);
                estimate.fareDetail.name = OrderModeUtils.newTemplateName(owner.app);
                HashMap param = new HashMap();
                param.put("uid", owner.app.appState.driverAccount.uid + "");
                param.put("user_id", owner.app.appState.driverAccount.userId + "");
                String priceText = "";
                // Each slot adds a "time,price|" pair; for example, two slots give "t1,p1|t2,p2|"
                // before the trailing bar is cut.
                for (TimePrice price : estimate.timePrices) {
                    priceText += price.time + "," + price.price + "|";
                }
                // The length check keeps an empty slot list from calling substring(0, -1).
                priceText = priceText.length() > 0 ? priceText.substring(0, priceText.length() - 1) : priceText;
                param.put("qb", priceText);
                param.put("plus", estimate.fareDetail.plus);
                param.put("qb_distance", estimate.fareDetail.qbDistance + "");
                param.put("distance_plus", estimate.fareDetail.distancePlus + "");
                param.put("wait", estimate.fareDetail.waitFee);
                param.put("wait_minute", estimate.fareDetail.waitMinute);
                param.put("taxi_income", estimate.fareDetail.commission + "");
                param.put("name", estimate.fareDetail.name);
                RequestDispatcher.getInstance().priceTemplate(owner.callbackListener, owner.app.deviceInfo, param);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
