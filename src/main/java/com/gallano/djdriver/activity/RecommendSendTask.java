/*
 * Runnable that asks the shared RequestDispatcher for the recommendation rule, with action
 * "recommend_partner" for the Driver type and "recommend_user" for any other type.
 */
package com.gallano.djdriver.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class RecommendSendTask implements Runnable {
    final Recommend activity;

    RecommendSendTask(Recommend activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.recommendType == Recommend.RecommendType.Driver)
            RequestDispatcher.getInstance().getRule(activity, activity.app.deviceInfo, DriverUtils.buildActionParams("recommend_partner"));
        else
            RequestDispatcher.getInstance().getRule(activity, activity.app.deviceInfo, DriverUtils.buildActionParams("recommend_user"));
    }
}
