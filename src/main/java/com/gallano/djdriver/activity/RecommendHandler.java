/*
 * Handler for the recommend screen's replies, keyed by message.what, with arg1 0 taking the
 * success branch. Messages with other codes are ignored.
 */
package com.gallano.djdriver.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djmb.R;
import com.driver.info.api.data.ResultMessage;

class RecommendHandler extends Handler {
    final Recommend activity;

    RecommendHandler(Recommend activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // Rule reply: on arg1 0, obj is a ResultMessage whose text fills the rule view; otherwise
        // obj is an error string shown in a toast and the rule view gets the fixed failure text.
        // The loading bar hides either way.
        if (message.what == 107) {
            activity.loadingBar.setVisibility(View.GONE);
            if (message.arg1 == 0) {
                activity.ruleView.setText(((ResultMessage)message.obj).message);
            } else {
                DriverUtils.showLongToast(activity, (String)message.obj);
                activity.ruleView.setText(activity.getResources().getString(R.string.get_rule_failed_tips));
            }
        } else if (message.what == 105) {
            if (message.arg1 == 0) {
                DriverUtils.showLongToast(activity, (String)message.obj);
                activity.finish();
            } else {
                DriverUtils.showLongToast(activity, (String)message.obj);
            }
        } else if (message.what == 106) {
            if (message.arg1 == 0) {
                DriverUtils.showLongToast(activity, (String)message.obj);
                activity.finish();
            } else {
                DriverUtils.showLongToast(activity, (String)message.obj);
            }
        }
    }
}
