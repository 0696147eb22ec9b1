/*
 * Handles the server's reply to an add-template request. On status 200 it takes the first route
 * step of the returned OrderState and gives it a generated name and a random id. It appends it to
 * appState.priceTemplates, stores the id in settings with add=true, and posts RefreshDataTask to
 * the UI thread. Other statuses post ShowToastTask with the reply. DismissDialogTask is posted
 * first in every case.
 */
package com.gallano.djdriver.rules.fragment;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;
import com.driver.info.model.ServiceSettings;
import com.gallano.djdriver.order2.OrderModeUtils;

import java.util.Random;

class AddTemplateCallback implements ResultListener {

    final FeeTemplateFragment fragment;

    AddTemplateCallback(FeeTemplateFragment parent) { fragment = parent; }

    @Override
    public void onCoreMsg(ResultData msg) {
        // UI work is posted with runOnUiThread because this callback is not assumed to run on the
        // main thread.
        fragment.activity.runOnUiThread(new DismissDialogTask(this));

        if(msg.statusCode == 200){
            try {
                // A failed cast or an empty routeSteps list throws here and lands in the catch
                // below, so nothing is appended and no refresh is posted.
                OrderState orderState = (OrderState) msg.data;
                ServiceSettings setting = orderState.routeSteps.get(0);
                setting.fareDetail.name = OrderModeUtils.newTemplateName(fragment.app);

                int num1 = new Random().nextInt();
                int num2 = new Random().nextInt();
                // The id is the two remainders written one after the other, with no padding. For
                // example, num1 = -1234567 gives 34567 and num2 = 42 gives 42, so the id is
                // "3456742".
                String identifier = new StringBuilder(String.valueOf(Math.abs(num1) % 100000))
                                            .append(Math.abs(num2) % 100000).toString();
                setting.fareDetail.templateId = identifier;
                fragment.app.appState.priceTemplates.add(setting);
                // add=true, against false in openEditTemplate, marks edit_template_id as a newly
                // added template rather than one being edited.
                fragment.app.appState.settingsPrefs.edit().putString("edit_template_id", identifier).commit();
                fragment.app.appState.settingsPrefs.edit().putBoolean("add", true).commit();

                fragment.activity.runOnUiThread(new RefreshDataTask(this));

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            fragment.activity.runOnUiThread(new ShowToastTask(this, msg));
        }

    }
}
