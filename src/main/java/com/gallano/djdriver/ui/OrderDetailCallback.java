/*
 * Handles the order detail reply. On status 200 it takes the first route step's fare settings,
 * gives them a new template name and sends them as a priceTemplate request with the driver's uid
 * and user id. Other statuses do nothing. Any exception, such as from an empty routeSteps list, is
 * printed and swallowed.
 */
package com.gallano.djdriver.ui;

import java.util.HashMap;

import com.app.net.api.RequestDispatcher;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;
import com.driver.info.model.ServiceSettings;
import com.driver.info.model.TimePrice;
import com.gallano.djdriver.order2.OrderModeUtils;

class OrderDetailCallback implements ResultListener {

	final HomeFragment fragment;

	OrderDetailCallback(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCoreMsg(ResultData result) {
		int status = result.statusCode;

		try {
			if (status == 200) {
				OrderState os = (OrderState) result.data;
				ServiceSettings ss = os.routeSteps.get(0);

				ss.fareDetail.name = OrderModeUtils.newTemplateName(fragment.app);

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("uid", "" + fragment.app.appState.driverAccount.uid);
				params.put("user_id", "" + fragment.app.appState.driverAccount.userId);
				// qb joins the time,price pairs with "|" and then cuts the trailing "|". For
				// example, the pairs (10,20) and (30,40) give "10,20|30,40", and an empty list
				// gives an empty string.
				String qbParams = "";
				for (TimePrice tp : ss.timePrices) {
					qbParams += tp.time + "," + tp.price + "|";
				}
				if (qbParams.length() > 0) {
					qbParams = qbParams.substring(0, qbParams.length() - 1);
				}
				params.put("qb", qbParams);
				params.put("plus", ss.fareDetail.plus);
				params.put("qb_distance", ss.fareDetail.qbDistance + "");
				params.put("distance_plus", ss.fareDetail.distancePlus + "");
				params.put("wait", ss.fareDetail.waitFee);
				params.put("wait_minute", ss.fareDetail.waitMinute);
				params.put("taxi_income", ss.fareDetail.commission + "");
				// 模版名称
				params.put("name", ss.fareDetail.name);

				params.put("modeType", os.payStatus);

				RequestDispatcher.getInstance().priceTemplate(fragment, fragment.app.deviceInfo,
						params);
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

}
