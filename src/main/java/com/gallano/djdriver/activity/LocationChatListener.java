/*
 * Click handler on the location screen with two exclusive roles, chosen by shared app state. If a
 * chat message is pending, it opens the chat screen for it. Otherwise, if the screen was asked to
 * close, it finishes, first launching a Drunk-category self report when one is flagged. Each flag
 * is cleared before acting, so a second click does not repeat the action, and with neither flag
 * set the click does nothing.
 */
package com.gallano.djdriver.activity;

import android.content.Intent;
import android.view.View;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.util.ReportLauncher;
import com.gallano.djdriver.util.TrackStore;
import com.driver.info.model.BaseModel;
import com.easemob.chatuidemo.activity.ChatActivity;

class LocationChatListener implements View.OnClickListener {
    final TabLocationEx activity;

    LocationChatListener(TabLocationEx activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.app.appState.chatInfo.hasNewMessage) {
            activity.app.appState.chatInfo.hasNewMessage = false;
            Intent intent = new Intent(activity, ChatActivity.class);
            intent.putExtra("orderid", ((MainApp)activity.getApplication()).getAppState().chatInfo.orderId);
            intent.putExtra("chatType", ((MainApp)activity.getApplication()).getAppState().chatInfo.chatType);
            // Chat type 2 passes the target as groupId and any other type as userId, the same
            // split ChatOpenListener uses.
            if (((MainApp)activity.getApplication()).getAppState().chatInfo.chatType == 2)
                intent.putExtra("groupId", ((MainApp)activity.getApplication()).getAppState().chatInfo.targetId);
            else
                intent.putExtra("userId", ((MainApp)activity.getApplication()).getAppState().chatInfo.targetId);
            activity.startActivity(intent);
        } else
        if (activity.app.appState.needClose) {
            activity.app.appState.needClose = false;
            if (activity.app.appState.needSelfReport) {
                activity.app.appState.needSelfReport = false;
                OrderInfo orderinfo = new OrderInfo();
                orderinfo.category = BaseModel.OrderType.Drunk;
                // The order id comes from the driving order id that TrackStore holds for this
                // context.
                orderinfo.orderId = Integer.valueOf(TrackStore.getDrivingOrderId(activity.context));
                ReportLauncher.startSelfReport(activity.context, activity.app, orderinfo, false);
            }
            // The screen finishes whether or not a self report was started.
            activity.finish();
        }
    }
}
