/*
 * Turns the pending-order reply into a handler message. It sends 65851020 when the request code is
 * not 408, the status is not 200, or the coupon list is non-empty, and 65851021 when the list is
 * empty. A null coupon list sends nothing.
 */
package com.gallano.djdriver.order2;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;

class OrderQueryListener implements ResultListener {
	OrderQueryListener(final OrderHelper helper) {
        this.helper = helper;
    }

    final OrderHelper helper;

    @Override
    public void onCoreMsg(ResultData param) {
        if ((param.requestCode != 408 || param.statusCode != 200)) {
        	helper.handler.sendEmptyMessage(65851020);
            return;
        }
        final OrderState data = (OrderState) param.data;
        if (data.couponList != null) {
            if (data.couponList.size() > 0) {
            	helper.handler.sendEmptyMessage(65851020);
            } else {
            	helper.handler.sendEmptyMessage(65851021);
            }
        }
    }
}
