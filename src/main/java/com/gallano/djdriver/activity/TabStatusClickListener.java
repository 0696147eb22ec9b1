/*
 * Handles clicks on the status screen. Balance, income, score and price open web pages through
 * Activities; balance and income open the same income page under the same key. The activity button
 * zeroes and saves the promotion count before opening the notice page. The update button shows a
 * waiting message and requests a new location fix.
 */
package com.gallano.djdriver.activity;

import android.content.Intent;
import android.view.View;

import com.gallano.djdriver.util.NoticeConfig;
import com.gallano.djmb.R;
import com.driver.info.model.DriverInfo;

class TabStatusClickListener implements View.OnClickListener {
    final TabStatus owner;

    TabStatusClickListener(TabStatus tabStatus) {
        this.owner = tabStatus;
    }

    public void onClick(View v) {
        Intent intent;
        DriverInfo info;
        switch (v.getId()) {
            case R.id.driver_balance_tv:
                intent = new Intent(this.owner, Activities.class);
                intent.putExtra("income_detail_url", "http://www.ridehost.example/m/w/income.php?source=ZD");
                this.owner.startActivity(intent);
                return;
            case R.id.driver_score_tv:
                intent = new Intent(this.owner, Activities.class);
                intent.putExtra("score_detail_url", "http://www.ridehost.example/m/w/score.php");
                this.owner.startActivity(intent);
                return;
            case R.id.driver_income_tv:
                intent = new Intent(this.owner, Activities.class);
                intent.putExtra("income_detail_url", "http://www.ridehost.example/m/w/income.php?source=ZD");
                this.owner.startActivity(intent);
                return;
            case R.id.activity_btn:
                info = this.owner.app.getAppState().getPromotion();
                // The count is reset and stored before the notice page starts, as in the More
                // screen's activity entry.
                info.promotionCount = 0;
                this.owner.app.getAppState().setPromotion(this.owner, info);
                intent = new Intent(this.owner, Activities.class);
                intent.putExtra("notice_url", NoticeConfig.getNoticeUrl(this.owner.app));
                this.owner.startActivity(intent);
                return;
            case R.id.update_btn:
                // The label keeps this waiting text until something else updates it; this handler
                // does not.
                this.owner.positionTv.setText("正在更新，请稍等...");
                // The client is started first when needed, so the request never goes to a stopped
                // client; a client that is already running is not restarted.
                if (!this.owner.app.appState.locationClient.isStarted()) {
                    this.owner.app.appState.locationClient.start();
                }
                this.owner.app.appState.locationClient.requestLocation();
                return;
            case R.id.price_btn:
                intent = new Intent(this.owner, Activities.class);
                intent.putExtra("price_url", "http://www.ridehost.example/m/w/client_pricelist.php?");
                this.owner.startActivity(intent);
                return;
            default:
                return;
        }
    }
}
