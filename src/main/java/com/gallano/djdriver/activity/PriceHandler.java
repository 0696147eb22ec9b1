/*
 * Handler for the price screen's config replies. Every message first ends the loading state.
 * Message 1 carries an OrderState whose lists refresh the activity's city and price lists, and
 * whose non-empty token is written to the city file. It then settles the current city in app state
 * and shows the price list that matches currentType for that city. Message 2 shows a short toast
 * with the error text.
 */
package com.gallano.djdriver.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gallano.djdriver.model.DriverUtils;
import com.driver.info.model.OrderState;

class PriceHandler extends Handler {
    final Price activity;

    PriceHandler(Price activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // These three steps run for every message, so a failure reply also leaves the loading
        // state.
        activity.loadingBar.setVisibility(View.GONE);
        activity.citySwitchButton.setEnabled(true);
        activity.mainScrollView.setVisibility(View.VISIBLE);
        if (message.what == 1) {
            OrderState orderstate = (OrderState)message.obj;
            // A null payload leaves the earlier lists and display as they are.
            if (orderstate != null) {
                // Each list is replaced only when the reply has it, so a partial reply keeps the
                // old values for the rest; the fields map as written, e.g. refunds fill
                // baochePrices.
                if (orderstate.bannerList != null)
                    activity.cities = orderstate.bannerList;
                if (orderstate.extraFees != null)
                    activity.drunkPrices = orderstate.extraFees;
                if (orderstate.refunds != null)
                    activity.baochePrices = orderstate.refunds;
                if (orderstate.discounts != null)
                    activity.longPrices = orderstate.discounts;
                if (orderstate.vouchers != null)
                    activity.trainingPrices = orderstate.vouchers;
                if (orderstate.surcharges != null)
                    activity.businessPrices = orderstate.surcharges;
                // Only a non-empty token is written, so an empty token keeps the existing city
                // file.
                if (orderstate.token != null && orderstate.token.length() > 0)
                    Price.writeFile(orderstate.token, activity.cityFilePath);
                // an unknown current city falls back to the default one
                if (activity.app.getAppState().city != null
                        && !activity.app.getAppState().city.equals("")) {
                    boolean flag = false;
                    int i1 = 0;
                    do {
                        if (i1 == activity.cities.size())
                            break;
                        if (activity.app.getAppState().city.equals(activity.cities.get(i1).name)) {
                            flag = true;
                            break;
                        }
                        i1++;
                    } while (true);
                    // A set city missing from the list is replaced by the fixed name, not by the
                    // saved default_city setting.
                    if (!flag)
                        activity.app.getAppState().city = "\u5317\u4EAC";
                } else {
                    // With no city set, the saved default_city setting is used, or the fixed name
                    // when that setting is absent.
                    activity.app.getAppState().city = activity.settings.getString("default_city", "\u5317\u4EAC");
                }
                // Second search: i stops at the first city whose name equals the settled city, and
                // if none matches, i ends equal to cities.size().
                int i = 0;
                do {
                    if (i == activity.cities.size())
                        break;
                    if (activity.app.getAppState().city.equals(activity.cities.get(i).name)) {
                        // currentType picks the list: 1 drunkPrices, 2 businessPrices, 3
                        // longPrices, 4 baochePrices, 5 trainingPrices; any other value shows
                        // nothing.
                        switch (activity.currentType) {
                        default:
                            break;

                        case 1: // '\001'
                            activity.showPrices(activity.cities.get(i), activity.drunkPrices, 1);
                            break;

                        case 2: // '\002'
                            activity.showPrices(activity.cities.get(i), activity.businessPrices, 2);
                            break;

                        case 3: // '\003'
                            activity.showPrices(activity.cities.get(i), activity.longPrices, 3);
                            break;

                        case 4: // '\004'
                            activity.showPrices(activity.cities.get(i), activity.baochePrices, 4);
                            break;

                        case 5: // '\005'
                            activity.showPrices(activity.cities.get(i), activity.trainingPrices, 5);
                            break;
                        }
                        // Leaving here with i below the size marks a match, which skips the
                        // first-city fallback below.
                        break;
                    }
                    i++;
                } while (true);
                // no city matched: show the first one
                if (i == activity.cities.size() && !activity.cities.isEmpty()) {
                    // Skipped when there is no city, since cities.get(0) on an empty list throws.
                    switch (activity.currentType) {
                    // Same type mapping, applied to the first city; e.g. if the settled city is
                    // absent from a three-city list, i is 3 and city 0 is shown.
                    default:
                        break;

                    case 1: // '\001'
                        activity.showPrices(activity.cities.get(0), activity.drunkPrices, 1);
                        break;

                    case 2: // '\002'
                        activity.showPrices(activity.cities.get(0), activity.businessPrices, 2);
                        break;

                    case 3: // '\003'
                        activity.showPrices(activity.cities.get(0), activity.longPrices, 3);
                        break;

                    case 4: // '\004'
                        activity.showPrices(activity.cities.get(0), activity.baochePrices, 4);
                        break;

                    case 5: // '\005'
                        activity.showPrices(activity.cities.get(0), activity.trainingPrices, 5);
                        break;
                    }
                }
            }
        } else if (message.what == 2)
            DriverUtils.showShortToast(activity, (new StringBuilder()).append("\u83B7\u53D6\u5931\u8D25\uFF1A").append((String)message.obj).toString());
    }
}
